/*
 * Builds the card for one direction of a flight order. It has a direction label, an optional
 * ticket-number entry that opens OrderTicketNumberDialog, one OrderFlightSegmentItem per segment,
 * a divider and an optional more-info row. setData first filters ticket numbers through
 * checkTicketNumberValidate. It then formats each segment's times, airline, flight number, baggage
 * and airports into strings for that segment's item.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.dialog.OrderTicketNumberDialog;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;

import java.util.ArrayList;
import java.util.List;

public class OrderFlightItem extends LinearLayout {

    private TextView tvDirection;
    private TextView tvConfirmNum;
    private LinearLayout llSegmentContainer;
    private LinearLayout llMoreInfo;
    private View mViewDivider;

    public OrderFlightItem(Context context) {
        this(context, null);
    }

    public OrderFlightItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderFlightItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_flight_item, this);
        tvDirection = (TextView) findViewById(R.id.tv_direction);
        tvConfirmNum = (TextView) findViewById(R.id.tv_ticket_num);
        llSegmentContainer = (LinearLayout) findViewById(R.id.ll_segment_container);
        llMoreInfo = (LinearLayout) findViewById(R.id.ll_more_info);
        mViewDivider = findViewById(R.id.view_divider);
    }

    public void setData(RouteType type, String direction, boolean hideDivideLastItem,
                        List<V15BradarixOrderDetailEntity.Segment> list, View.OnClickListener l,
                        ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumberList,
                        final FragmentManager fragmentManager) {
        // A one-way trip shows the direction text as given. A round trip maps G to 去程 and B to 回程,
        // ignoring case. Any other value or route type leaves the previous label in place.
        if (type == RouteType.OW) {
            tvDirection.setText(direction);
        } else if (type == RouteType.RT) {
            if ("G".equalsIgnoreCase(direction)) {
                tvDirection.setText("去程");
            } else if ("B".equalsIgnoreCase(direction)){
                tvDirection.setText("回程");
            }
        }

        final ArrayList<V15QueryOrderDetailResp.TicketNumber> checkedTicketNumbers =
                checkTicketNumberValidate(ticketNumberList);

        // Hiding and showing act on the FrameLayout around tvConfirmNum, so the whole tappable
        // area goes with the text.
        if (ListUtil.isEmpty(checkedTicketNumbers)) {
            FrameLayout parent1 = (FrameLayout) tvConfirmNum.getParent();
            parent1.setVisibility(GONE);
        } else {
            FrameLayout parent1 = (FrameLayout) tvConfirmNum.getParent();
            parent1.setVisibility(VISIBLE);
            FrameLayout parent = (FrameLayout) tvConfirmNum.getParent();
            parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the filtered list and whatever text tvConfirmNum holds when
                    // it is tapped; this method never sets that text.
                    OrderTicketNumberDialog dialog= OrderTicketNumberDialog.newInstance(checkedTicketNumbers,
                            tvConfirmNum.getText().toString());
                    dialog.show(fragmentManager, "ticket_num");
                }
            });
        }

        int i = 0;
        for (V15BradarixOrderDetailEntity.Segment segment : list) {
            i ++;
            // Each segment except the last passes its own arrival city as the transfer city. For
            // segments A→B, B→C and C→D the items get B, C and an empty string, and the empty
            // string hides the transfer line.
            String nextCityName = ListUtil.size(list) == i ? "" : list.get(i -1).flightArrCityName;
            OrderFlightSegmentItem item = new OrderFlightSegmentItem(getContext());

            // Each title part is empty when its source is null and carries its own separator, so a
            // missing part drops out without leaving a stray separator. The weekday is shortened
            // by replacing 星期 with 周.
            String date = segment.flightDepTime == null ? "" : segment.flightDepTime.toString("yyyy.M.d EE").replace("星期", "周") + "｜";
            String airLineShortName = segment.flightAirlineShortName == null ? "" : segment.flightAirlineShortName + "  ";
            String flightNum = segment.flightNo == null ? "" : segment.flightNo + "丨";
            String time = segment.flightDepTime == null ? "" : segment.flightDepTime.toString("HH:mm");
            String time1 = segment.flightArrTime == null ? "" : segment.flightArrTime.toString("HH:mm");
            String title = date + airLineShortName
                    + flightNum + (segment.freeBaggage == null ? "" : segment.freeBaggage);
            String fullTime = time + "－" + time1;
            // The day difference comes from day-of-year values: departing on day 100 and arriving
            // on day 101 gives 1, shown as +1天. A missing time gives 0.
            int crossDays = segment.flightArrTime == null || segment.flightDepTime == null ? 0 : segment.flightArrTime.getDayOfYear() - segment.flightDepTime.getDayOfYear();
            String airportPair = segment.flightDepAirPortTerm + "－" + segment.flightArrAirPortTerm;
            item.setData(title, fullTime, crossDays, segment.flightStopCityName, airportPair, nextCityName);

            // A new item is added only while the container holds fewer children than there are
            // segments, so calling setData again does not grow the container past the list size.
            if (llSegmentContainer.getChildCount() < list.size()) {
                llSegmentContainer.addView(item);
            }

            // This is set on each pass, so only the last iteration counts. After the final segment
            // the divider is INVISIBLE when hideDivideLastItem is false and VISIBLE when it is
            // true. An empty list leaves it unchanged.
            mViewDivider.setVisibility(i == list.size() && !hideDivideLastItem ? INVISIBLE : VISIBLE);
        }

        llMoreInfo.setVisibility(l != null ? VISIBLE : GONE);
        if (l != null) {
            llMoreInfo.setOnClickListener(l);
        }
    }

    /**
     * Returns null for a null or empty list. Null names on each entry are replaced with empty
     * strings in place, which changes the caller's objects. An entry is dropped when a later entry
     * has the same three names and ticket number, so the last copy survives: for A, B and A again,
     * the result is B, A. Entries with an empty ticket number are dropped too.
     */
    private ArrayList<V15QueryOrderDetailResp.TicketNumber> checkTicketNumberValidate(ArrayList<V15QueryOrderDetailResp.TicketNumber> list) {
        ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers;

        if (ListUtil.isEmpty(list)) {
            ticketNumbers = null;
        } else {
            ticketNumbers = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                V15QueryOrderDetailResp.TicketNumber ticketNumber = list.get(i);
                ticketNumber.cnName = ticketNumber.cnName == null ? "" : ticketNumber.cnName;
                ticketNumber.surName = ticketNumber.surName == null ? "" : ticketNumber.surName;
                ticketNumber.givenName = ticketNumber.givenName == null ? "" : ticketNumber.givenName;
                boolean isRepeat = false;
                for (int j = i + 1; j < list.size(); j++) {
                    V15QueryOrderDetailResp.TicketNumber number = list.get(j);
                    if (ticketNumber.cnName.equals(number.cnName)
                            && ticketNumber.surName.equals(number.surName)
                            && ticketNumber.givenName.equals(number.givenName)
                            && (ticketNumber.ticketNumber == null
                                    ? number.ticketNumber == null
                                    : ticketNumber.ticketNumber.equals(number.ticketNumber))) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat && !StringUtil.isEmpty(ticketNumber.ticketNumber)) {
                    ticketNumbers.add(ticketNumber);
                }
            }
        }

        return ticketNumbers;
    }
}
