package com.bradarix.tlx.widget.cascadingmenu;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies the section headers drawn by {@link StickyHeaderDecoration}. Rows whose letters are
 * equal belong to the same section.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    /**
     * The section letter of the row at position.
     */
    String getLetter(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
