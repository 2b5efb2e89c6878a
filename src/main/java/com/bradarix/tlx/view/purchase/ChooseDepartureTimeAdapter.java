/*
 * Feeds the departure calendar list: one row per calendar type held by the host activity's
 * presenter, each row built by CalendarViewHolder's generator and bound to that type's start date
 * and the shared price map.
 */
package com.bradarix.tlx.view.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bradarix.tlx.view.purchase.viewholder.CalendarViewHolder;

class ChooseDepartureTimeAdapter extends RecyclerView.Adapter<CalendarViewHolder> {

    /**
     * Host activity, which supplies the presenter data and receives day selections from every row.
     */
    final SelectDepartureTimeActivity activity;

    ChooseDepartureTimeAdapter(SelectDepartureTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CalendarViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()),parent);
    }

    @Override
    public int getItemCount() {
        return activity.getPresenter().getCalendarTypes().size();
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        if (holder != null) {
            holder.setListener(activity);
            holder.setBeginDate(activity.getPresenter().getCalendarTypes().get(position).applyDate,activity.getPresenter().getPriceMap());
        }
    }
}
