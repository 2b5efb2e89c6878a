/*
 * Binds a section-header row that shows one initial string, with an optional spacer beneath it.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class V22DepartureInitialViewHolder extends ViewHolder {
    private TextView initialText;
    private View emptyView;

    public V22DepartureInitialViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        this.initialText = (TextView) itemView.findViewById(R.id.tv_initial);
        this.emptyView = itemView.findViewById(R.id.empty);
    }

    public void setInitial(String char_) {
        this.initialText.setText(char_);
    }

    /**
     * VISIBLE shows the spacer; GONE removes it so it takes no space.
     */
    public void setEmptyVisible(boolean show) {
        this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
