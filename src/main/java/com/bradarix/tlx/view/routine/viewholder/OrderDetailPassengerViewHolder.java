/*
 * An order-details item that holds a nested RecyclerView listing passengers. The constructor
 * installs MyLayoutManager so the inner list sizes itself to its rows. setPassengerList stores the
 * list and attaches a new PassengerAdapter, which reads rows back from this holder's passengerList
 * field.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.order.OrderPassengerEntity;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

import java.util.List;

/**
 * Filename: com.bradarix.tlx.view.routine.viewholder.OrderDetailPassengerViewHolder<br/>
 * Function:订单联系人列表(内含使用PassengerAdapter的RecyclerView)
 */
public class OrderDetailPassengerViewHolder extends ViewHolder {

    public static final IGenerator<OrderDetailPassengerViewHolder> GENERATOR = new LayoutGenerator<>(
            OrderDetailPassengerViewHolder.class, R.layout.order_detail_passenger_viewholder);
    private RecyclerView mRecyclerView;
    /**
     * Package-visible so PassengerAdapter can read it. It must be set before an adapter is
     * attached, and setPassengerList does both in that order.
     */
    List<OrderPassengerEntity> passengerList;

    public OrderDetailPassengerViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_passenger);
        mRecyclerView.setLayoutManager(new MyLayoutManager(this,getContext()));
    }

    public void setPassengerList(List<OrderPassengerEntity> passengerList) {
        this.passengerList = passengerList;
        // A new adapter on every call makes the inner list rebind from scratch for the new data.
        PassengerAdapter adapter = new PassengerAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }
}
