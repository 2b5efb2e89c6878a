/*
 * Holds a single text view and sets its text to whatever string the caller gives; the field
 * initializer runs after super(view), so findView already has a view to search.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class CouponCountViewHolder extends ViewHolder {
    private TextView availableCountView = (TextView) findView(R.id.tv_available_count);

    public CouponCountViewHolder(View view) {
        super(view);
    }

    public void setCount(String text) {
        availableCountView.setText(text);
    }
}
