/*
 * Holds a hint row's title view; it has no bind method, so the text comes from the layout.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class V23SelectRecommendProductHintViewHolder extends ViewHolder {
    private TextView titleText;

    public V23SelectRecommendProductHintViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
