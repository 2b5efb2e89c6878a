/*
 * Binds one row of an address-selection list: a title and subtitle, each hidden when empty, plus a
 * selected state shown by the title colour and a check icon.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class SelectRentAddressViewHolder extends ViewHolder {
    private TextView titleView;
    private TextView subtitleView;

    private ImageView checkIcon;

    public SelectRentAddressViewHolder(View itemView) {
        super(itemView);

        this.titleView = (TextView) findView(R.id.tv_title);
        this.subtitleView = (TextView) findView(R.id.tv_subtitle);
        this.checkIcon = (ImageView) findView(R.id.iv_selected);
    }

    /**
     * An empty title or subtitle is set GONE, so it collapses and takes no space. The selection
     * look is applied last, whatever text was given.
     */
    public void bind(String title, String subTitle, boolean isSelect) {

        if (StringUtil.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }

        if (StringUtil.isEmpty(subTitle)) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(subTitle);
        }

        updateSelectedState(isSelect);

    }

    /**
     * When not selected, the check icon is INVISIBLE rather than GONE, so the row keeps its width
     * and the text does not shift between states.
     */
    private void updateSelectedState(boolean isSelected) {
        titleView.setTextColor(getResources().getColor(isSelected ? R.color.color_FF0DBDD1 : R.color.color_FF3A3D50));
        checkIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}
