/*
 * Wraps a RecyclerView item view and gives helpers that each act on that single root view: lookups
 * by id, its context and resources, visibility, click listeners and padding.
 */
package com.bradarix.tlx.library.framework.mvp.view.impl;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.library.framework.mvp.view.IViewHolder;

public abstract class ViewHolder extends RecyclerView.ViewHolder implements IViewHolder {
    /**
     * The same view passed to the superclass as itemView, kept here for the helpers.
     */
    private View rootView;

    public View getView() {
        return rootView;
    }

    public ViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Searches only this item's own subtree, so the same id used in other rows does not clash.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public Resources getResources() {
        return rootView.getResources();
    }

    public void setItemVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
    }

    public void setItemLongClickListener(View.OnLongClickListener onLongClickListener) {
        rootView.setOnLongClickListener(onLongClickListener);
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }
}
