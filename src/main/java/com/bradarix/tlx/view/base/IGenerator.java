/*
 * Creates view holders of type T, either by inflating into a parent or by wrapping a given view,
 * and reports their view type and holder class; generators are Parcelable.
 */
package com.bradarix.tlx.view.base;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.library.framework.mvp.view.IViewHolder;

public interface IGenerator<T extends IViewHolder> extends Parcelable{
    T generate(LayoutInflater layoutInflater, ViewGroup viewGroup);

    T generate(View view);

    int getViewType();

    Class<T> getHolderClass();
}
