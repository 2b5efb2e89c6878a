/*
 * Binds one hotel option in a recommendation picker. A used/unused flag switches the status icon
 * and title size, and shows or hides a subtitle that gives the nights covered.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class V23SelectRecommendHotelViewHolder extends ViewHolder {
    private TextView titleText;

    private TextView priceText;

    private TextView subtitleText;

    private ImageView statusIcon;

    public V23SelectRecommendHotelViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.statusIcon = (ImageView) itemView.findViewById(R.id.iv_hotel_status);
        this.titleText = (TextView) itemView.findViewById(R.id.tv_hotel_title);
        this.priceText = (TextView) itemView.findViewById(R.id.tv_hotel_price);
        this.subtitleText = (TextView) itemView.findViewById(R.id.tv_hotel_subtitle);
    }

    public void bind(boolean isUsed,
                     String title,
                     double price,
                     String subtitle,
                     int nights) {
        // Both states set a background resource, so the icon always reflects the current isUsed
        // value on a recycled holder.
        statusIcon.setBackgroundResource(isUsed ? R.drawable.icon_suixinpei_used : R.drawable.icon_suixinpei_unused);

        this.titleText.setText(title);

        // The price is turned into text by StringUtil.formatInteger before display.
        this.priceText.setText(StringUtil.formatInteger(price));

        // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX. A
        // used option gets the smaller 14 size plus the subtitle line.
        if (isUsed) {
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_14));
            this.subtitleText.setVisibility(View.VISIBLE);


            // One night reads "subtitle | 第1晚". Otherwise a range is shown, for example nights = 3
            // gives "subtitle | 1~3晚".
            if (nights == 1)
                subtitleText.setText(subtitle + " | 第1晚");
            else
                subtitleText.setText(subtitle + " | 1~" + nights + "晚");
        } else {
            // An unused option gets the larger 18 size, and its subtitle is removed with GONE.
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_18));
            this.subtitleText.setVisibility(View.GONE);
        }
    }
}
