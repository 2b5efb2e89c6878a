/*
 * Shows an order's free-text note: setNote passes View.GONE to setItemVisibility when the note is
 * empty. Otherwise it passes View.VISIBLE and writes the text into the TextView that the
 * constructor looks up once.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class OrderDetailNoteViewHolder extends ViewHolder {
    private TextView note;

    public OrderDetailNoteViewHolder(View parentView) {
        super(parentView);

        note = ((TextView) findView(R.id.tv_order_detail_note));
    }


    public void setNote(String note) {
        if (StringUtil.isEmpty(note)) {
            setItemVisibility(View.GONE);
        } else {
            setItemVisibility(View.VISIBLE);
            this.note.setText(note);
        }
    }
}
