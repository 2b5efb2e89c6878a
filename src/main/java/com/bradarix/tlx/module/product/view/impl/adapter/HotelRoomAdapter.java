/*
 * Lists a hotel's rooms, either showing all of them or, while collapsed, showing only the first.
 * The caller supplies the rooms and flags through setRooms or setExpanded and receives room taps
 * through a listener that gets the tapped position. Neither setter notifies the recycler, so the
 * caller has to refresh it after changing them.
 */
package com.bradarix.tlx.module.product.view.impl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.view.impl.viewholder.HotelRoomViewHolder;

import java.util.List;

public class HotelRoomAdapter extends RecyclerView.Adapter<HotelRoomViewHolder> {
    private List<HotelEntity.RoomEntity> roomList;
    private boolean isExpanded;
    private HotelRoomViewHolder.IOnHotelRoomClickListener roomClickListener;
    /**
     * When set, only the room at position 0 is bound with the highlight flag.
     */
    private boolean highlightFirstRoom;

    public void setOnRoomClickListener(HotelRoomViewHolder.IOnHotelRoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    public void setRooms(List<HotelEntity.RoomEntity> rooms, boolean isExpanded, boolean highlightFirstRoom) {
        roomList = rooms;
        this.isExpanded = isExpanded;
        this.highlightFirstRoom = highlightFirstRoom;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    @Override
    public HotelRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotelRoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hotel_room, parent, false));
    }

    @Override
    public void onBindViewHolder(final HotelRoomViewHolder holder, final int position) {
        if (highlightFirstRoom && position == 0) {
            // A true second argument marks the highlighted first room; every other row gets false.
            holder.bind(roomList.get(position), true);
        } else {
            holder.bind(roomList.get(position), false);
        }
        holder.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomClickListener != null) {
                    // The position is captured at bind time; with no listener set, taps are
                    // ignored.
                    roomClickListener.onRoomClick(position);
                }
            }
        });
    }

    // A collapsed list with several rooms shows only the first one.
    @Override
    public int getItemCount() {
        // For example, 3 rooms collapsed give 1 row and expanded give 3, while 0 or 1 rooms give
        // that size either way.
        return ListUtil.size(roomList) <= 1 || isExpanded ? ListUtil.size(roomList) : 1;
    }
}
