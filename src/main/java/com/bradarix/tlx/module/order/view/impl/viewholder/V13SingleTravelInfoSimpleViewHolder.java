/*
 * Shows a RecyclerView row with two texts, a title and a content line. Each is set directly, and
 * empty or missing values get no special handling.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;

public class V13SingleTravelInfoSimpleViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView content;

    public V13SingleTravelInfoSimpleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        content = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
    public void setContent(String content) {
        this.content.setText(content);
    }
}
