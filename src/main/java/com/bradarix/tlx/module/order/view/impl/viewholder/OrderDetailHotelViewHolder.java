/*
 * Builds the hotel part of an order detail: a header with hotel name, room types and address, and
 * one OrderHotelItem per room type of every hotel in one shared container. bindHotels walks the
 * hotels and their room types. It composes each item's title from room type, nights, rooms and
 * breakfast, and wraps the room's confirmation number as a one-element ticket list.
 * buildStayDateText makes the check-in/check-out line with both dates enlarged and colored. The
 * header fields are rewritten for each hotel, so with several hotels the last one's name, tags,
 * address and click target remain.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.widget.item.OrderHotelItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class OrderDetailHotelViewHolder extends ViewHolder {
    private TextView hotelNameText;
    private TextView roomInfoText;
    /**
     * Holds the room items of all hotels in order. Its child count is checked against rowCount
     * before each add.
     */
    private LinearLayout roomContainer;
    private LinearLayout hotelNameLayout;
    private TextView hotelAddressText;
    private LinearLayout hotelAddressLayout;

    public OrderDetailHotelViewHolder(View root) {
        super(root);

        hotelNameText = (TextView) findView(R.id.tv_hotel_name);
        roomInfoText = (TextView) findView(R.id.tv_room_info);
        roomContainer = (LinearLayout) findView(R.id.ll_hotel_room_container);
        hotelNameLayout = (LinearLayout) findView(R.id.ll_hotel_name);
        hotelAddressLayout = (LinearLayout) findView(R.id.ll_hotel_address);
        hotelAddressText = (TextView) findView(R.id.tv_hotel_address);
    }

    public void bindHotels(final List<V15BradarixOrderDetailEntity.BradarixHotelEntity> hotelEntities, FragmentManager fragmentManager) {
        if (!ListUtil.isEmpty(hotelEntities)) {
            // Running count of room rows over all hotels; it is not reset per hotel.
            int rowCount = 0;
            for (final V15BradarixOrderDetailEntity.BradarixHotelEntity entity : hotelEntities) {
                // Room index within the current hotel. It sets the item title and flags the first
                // room.
                int i = 0;
                // This hotel's room types joined with a full-width comma; the trailing comma is
                // trimmed after the loop.
                String roomTags = "";
                for (V15BradarixOrderDetailEntity.RoomType roomType : entity.hotelRoomType) {
                    i++;
                    OrderHotelItem item = new OrderHotelItem(getContext());
                    roomTags += roomType.hotelRoomType + "，";
                    StringBuilder text = new StringBuilder(roomType.hotelRoomType);
                    // Set to -1 when either date is missing, so no night count is appended.
                    // Otherwise it is the difference of the DateUtil.toDays values; for example,
                    // 103 - 100 appends " 3晚".
                    int dayRange = entity.hotelDepartureDate == null || entity.hotelArrivalDate == null ? -1 : DateUtil.toDays(entity.hotelDepartureDate.getMillis()) - DateUtil.toDays(entity.hotelArrivalDate.getMillis());
                    // A stay that starts and ends on the same day is still shown as one night.
                    if (dayRange == 0)
                        text.append(" 1晚");
                    else if (dayRange > 0)
                        text.append(" ").append(dayRange).append("晚");
                    if (roomType.numberOfRooms > 0)
                        text.append(" ").append(roomType.numberOfRooms).append("间");
                    if (roomType.breakfastNumber > 0)
                        text.append(" 含早餐");
                    // A room with a confirmation number gets a one-element list, so the item can
                    // show that number like a ticket number. Otherwise the list stays empty.
                    ArrayList<V15QueryOrderDetailResp.TicketNumber> list = new ArrayList<>();
                    if (!StringUtil.isEmpty(roomType.confirmNo)) {
                        V15QueryOrderDetailResp.TicketNumber ticketNumber = new V15QueryOrderDetailResp.TicketNumber();
                        ticketNumber.ticketNumber = roomType.confirmNo;
                        list.add(ticketNumber);
                    }
                    // The title is 酒店 for a hotel with one room type, and 酒店1, 酒店2 and so on
                    // otherwise. i == 1 marks the first room of each hotel.
                    item.setData(ListUtil.size(entity.hotelRoomType) == 1 ? "酒店" : "酒店" + i, text.toString(), buildStayDateText(entity.hotelArrivalDate, entity.hotelDepartureDate), 0, i == 1, true, list, fragmentManager);

                    // The guard caps the children at the rooms counted so far over all hotels. This
                    // keeps a rebind from adding rows again.
                    if (roomContainer.getChildCount() < ++rowCount)
                        roomContainer.addView(item);
                }
                // Drops the trailing comma, so "A，B，" becomes "A，B".
                if (roomTags.length() > 0) roomTags = roomTags.substring(0, roomTags.length() - 1);
                hotelNameText.setText(entity.hotelName);
                if (StringUtil.isEmpty(roomTags)) roomInfoText.setVisibility(View.GONE);
                else {
                    roomInfoText.setVisibility(View.VISIBLE);
                    roomInfoText.setText(roomTags);
                }
                if (StringUtil.isEmpty(entity.hotelAddress))
                    hotelAddressLayout.setVisibility(View.GONE);
                else {
                    hotelAddressLayout.setVisibility(View.VISIBLE);
                    hotelAddressText.setText(entity.hotelAddress);
                }

                // Opens the hotel detail web page built from mobileHost, the hotelDetail path and
                // the hotel's hotelResId as ResourceID. Each hotel in the loop replaces the
                // previous listener.
                hotelNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.hotelDetail + "?ResourceID=" + entity.hotelResId);
                        intent.putExtra("title", "酒店详情");
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Returns null when either date is missing, and the item receives that null as is.
     */
    private SpannableString buildStayDateText(DateTime startDate, DateTime endDate) {
        SpannableString result = null;

        if (startDate != null && endDate != null) {
            String startDateStr = startDate.toString("M.d");
            String endDateStr = endDate.toString("M.d");
            // Produces the start date, then 入住—, then the end date, then 退房, with both dates
            // formatted as M.d.
            String dateRangText = startDateStr + "入住—" + endDateStr + "退房";
            result = new SpannableString(dateRangText);
            // Both dates get a 16dp text size and the same color. Setting one span object twice
            // moves it rather than copying it, so each range needs its own instance.
            AbsoluteSizeSpan startDateTextSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(16.0F));
            AbsoluteSizeSpan endDateTextSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(16.0F));
            ForegroundColorSpan startDateColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3A3D50));
            ForegroundColorSpan endDateColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3A3D50));

            result.setSpan(startDateTextSpan, 0, startDateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The end date starts 3 characters after the start date, which is the length of 入住—.
            // With a 4-character start date, its span covers indices 7 up to 7 plus the end date's
            // length.
            result.setSpan(endDateTextSpan, startDateStr.length() + 3, startDateStr.length() + 3 + endDateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(startDateColorSpan, 0, startDateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(endDateColorSpan, startDateStr.length() + 3, startDateStr.length() + 3 + endDateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }
}
