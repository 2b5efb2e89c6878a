/*
 * Binds one city row in a popup list, showing the city name and a selected state through the text
 * colour and a check icon.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class WifiPopupWindowViewHolder extends ViewHolder {
    private TextView cityNameText;
    private ImageView selectedIcon;

    public WifiPopupWindowViewHolder(View itemView) {
        super(itemView);

        cityNameText = (TextView) findView(R.id.tv_city_name);
        selectedIcon = (ImageView) findView(R.id.iv_selected);
    }

    public void bind(String cityName,boolean selected) {

        // An empty name sets blank text explicitly, so a recycled row does not keep the previous
        // city's name.
        if (StringUtil.isEmpty(cityName)) {
            cityNameText.setText("");

        } else {
            cityNameText.setText(cityName);
        }

        // Selection is shown by two colour resources and the icon. When unselected the icon is
        // INVISIBLE, which keeps its space so the row width stays the same.
        if (selected) {
            cityNameText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
            selectedIcon.setVisibility(View.VISIBLE);
        }else{
            cityNameText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
