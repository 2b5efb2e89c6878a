/*
 * Supplies rows for the nested passenger list. It creates item holders from their generator and
 * fills each one from the passenger at the same position in the owning holder's list, which it
 * reads on each call rather than copying.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.api.order.OrderPassengerEntity;

/**
 * Filename: com.bradarix.tlx.view.routine.viewholder.PassengerAdapter<br/>
 * Function:订单联系人列表(OrderDetailPassengerViewHolder的Adapter)
 */
class PassengerAdapter extends RecyclerView.Adapter<OrderDetailPassengerItemViewHolder> {

    final OrderDetailPassengerViewHolder viewHolder;

    PassengerAdapter(OrderDetailPassengerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public OrderDetailPassengerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderDetailPassengerItemViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(OrderDetailPassengerItemViewHolder holder, int position) {
        if (holder != null) {
            // certType must be non-null, since its name is read directly.
            OrderPassengerEntity orderPassengerEntity = viewHolder.passengerList.get(position);
            holder.setPassengerRight(orderPassengerEntity.passengerName);
            holder.setPassengerPassportName(orderPassengerEntity.certType.getName());
            holder.setPassengerPassportNo(orderPassengerEntity.certNo);
            // The last row hides its separator. getItemCount also reads the owner's list, so both
            // agree with the current data.
            if (holder.getLayoutPosition() == getItemCount() - 1) {
                holder.setBlankLineVisibility(View.INVISIBLE);
            } else {
                holder.setBlankLineVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size comes straight from the owner's passengerList, so the owner must set that list
        // before this adapter is attached.
        return viewHolder.passengerList.size();
    }
}
