/*
 * Binds one hotel room row: its name, a rounded price, and a single description line built from
 * bed types, a breakfast label and the floor area. bind also retitles the confirm button depending
 * on the isFood flag. The click action itself is supplied from outside through
 * setOnConfirmClickListener.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

public class HotelRoomViewHolder extends ViewHolder {

    private TextView roomName;
    private TextView price;
    private TextView roomDes;

    private Button confirmButton;

    public HotelRoomViewHolder(View view) {
        super(view);
        initViews();
    }

    private void initViews() {
        roomName = (TextView)this.findView(R.id.tv_room_name);
        price     =(TextView)this.findView(R.id.tv_price);
        roomDes =(TextView)this.findView(R.id.tv_room_des);
        confirmButton =(Button)this.findView(R.id.btn_confirm);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
    }

    /**
     * isFood picks one of two button captions. The row's text fields are then set from the room
     * entity.
     */
    public void bind(HotelEntity.RoomEntity entity, boolean isFood) {

        if (isFood) {
            this.confirmButton.setText("改晚数");
        } else {
            this.confirmButton.setText("订");
        }

        this.roomName.setText(entity.roomName);
        this.price.setText(StringUtil.formatInteger(entity.minPrice));

        StringBuilder roomDes = new StringBuilder();
        // Joins bed types with " / " and adds no separator after the last one. For example, two
        // types A and B give "A / B".
        for (int i = 0 ; i < ListUtil.size(entity.bedTypes); i ++) {
            roomDes.append(entity.bedTypes.get(i));
            if (i != ListUtil.size(entity.bedTypes) - 1) {
                roomDes.append(" / ");
            }
        }

        // A " | " goes in only when text already exists and a breakfast label will follow.
        // Breakfast -1 adds no label.
        if (roomDes.length() > 0 && entity.breakfast != -1) {
            roomDes.append(" | ");
        }

        // 0, 1 and 2 map to their own labels. Any other value except -1 gets the "many breakfasts"
        // label, which includes values above 2 and negatives other than -1.
        switch (entity.breakfast) {
            case 0:
                roomDes.append("无早");
                break;
            case 1:
                roomDes.append("含早");
                break;
            case 2:
                roomDes.append("双早");
                break;
            case -1:
                break;
            default:
                roomDes.append("多早");
                break;

        }

        // The same rule applies before the area: a separator only between parts. Types A and B,
        // breakfast 1 and area "30" give "A / B | 含早 | 30㎡".
        if (roomDes.length() > 0 && !StringUtil.isEmpty(entity.area)) {
            roomDes.append(" | ");
        }

        if (!StringUtil.isEmpty(entity.area)) {
            roomDes.append(entity.area).append("㎡");
        }

        this.roomDes.setText(roomDes.toString());

    }


    /**
     * Callback type that reports a room by its position in the list.
     */
    public interface IOnHotelRoomClickListener {
        void onRoomClick(int position);
    }
}
