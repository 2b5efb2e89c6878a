package com.bradarix.tlx.library.widget.datepicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

 /**
 * wheel View Adapter interface
 * Represents an adapter for the wheel widget data.
 * Is responsible for providing views that represent certain items in the wheel's data set.
 */
public interface WheelViewAdapter {
    /**
     * 返回view中item的总数
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 返回一个item上显示的view
     * Get a View that displays an item data
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     *
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回一个空白view
     * Get a View that displays the empty item
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     *
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察者
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
