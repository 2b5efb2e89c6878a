/*
 * Binds a header row that only displays a title string.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class V22DepartureTitleViewHolder extends ViewHolder {
    private TextView titleText;

    public V22DepartureTitleViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }
}
