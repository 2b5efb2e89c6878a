/*
 * Base RecyclerView holder that binds ButterKnife fields against its root view and forwards common
 * View calls to that root.
 */
package com.bradarix.tlx.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public abstract class ViewHolder extends RecyclerView.ViewHolder implements IViewHolder {

    private View root;

    protected ViewHolder(View root) {
        super(root);
        this.root = root;
        // Binding runs in the base constructor, so annotated fields are filled before a subclass
        // constructor body runs.
        ButterKnife.bind(this, this.root);
    }

    public View findViewById(int resId) {
        return this.root.findViewById(resId);
    }

    public Context getContext() {
        return this.root.getContext();
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(this.getContext());
    }

    public Resources getResources() {
        return this.root.getResources();
    }

    public Object getTag() {
        return this.root.getTag();
    }

    @Override
    public View getView() {
        return root;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.root.setOnClickListener(listener);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.root.setPadding(left, top, right, bottom);
    }

    /**
     * Uses the root's plain tag, which is stored apart from keyed tags set through setTag(int,
     * Object).
     */
    public void setTag(Object object) {
        this.root.setTag(object);
    }

    public void setVisibility(int visibility) {
        this.root.setVisibility(visibility);
    }
}
