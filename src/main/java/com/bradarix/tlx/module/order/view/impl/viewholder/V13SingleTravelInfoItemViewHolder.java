/*
 * Shows a RecyclerView row that pairs a title with a CommonSettingItem. The main title, subtitle,
 * subtitle colour and arrow image are forwarded straight to that widget. A tap anywhere on the row
 * calls IItemClick.onItemClick on the listener set through setListener.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.widget.item.CommonSettingItem;

public class V13SingleTravelInfoItemViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private CommonSettingItem item;
    private IItemClick listener;

    public V13SingleTravelInfoItemViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        item = (CommonSettingItem) itemView.findViewById(R.id.csi);

        // The listener is read when the tap happens, so setListener may be called after
        // construction; with no listener set, the tap does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setMainTitle(String mainTitle) {
        this.item.setMainTitle(mainTitle);
    }
    public void setSubTitle(String subTitle) {
        this.item.setSubTitle(subTitle);
    }
    public void setSubTitleColor(@ColorInt int color){
        this.item.setSubTitleColor(color);
    }
    public void setArrowImage(@DrawableRes int drawableRes) {
        this.item.setArrowImage(drawableRes);
    }

    public void setListener(IItemClick listener) {
        this.listener = listener;
    }

    public interface IItemClick {
        void onItemClick();
    }
}
