/*
 * Shows a plain clickable title row. Clicks anywhere on it go to clickListener, which this class
 * never assigns, so a click does nothing unless something sets it.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;

public class V13TravelInfoSimpleHeaderViewHolder extends RecyclerView.ViewHolder {

    private IItemClick clickListener;

    /**
     * Public, so callers can style or read the title view directly.
     */
    public TextView titleView;

    public V13TravelInfoSimpleHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        // Skips the update when the layout has no tv_title view, because findViewById then
        // returned null.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public interface IItemClick {
        void onClick();
    }
}
