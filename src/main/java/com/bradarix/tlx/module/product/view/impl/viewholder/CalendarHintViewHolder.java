/*
 * Holds the hint text view of a calendar list row and lets a caller replace its text through
 * setHint.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class CalendarHintViewHolder extends ViewHolder {

    private TextView hintView;

    public CalendarHintViewHolder(View view) {
        super(view);
        hintView= (TextView) findView(R.id.tv_hint);

    }

    public void setHint(String str) {
        hintView.setText(str);
    }
}
