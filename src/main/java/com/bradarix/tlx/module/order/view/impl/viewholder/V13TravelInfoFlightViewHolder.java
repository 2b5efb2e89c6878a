/*
 * Shows one flight segment of a trip as a card in a RecyclerView. bind fills the card from a
 * V13FlightInfosEntity: an outbound or return icon, a transfer banner for segments after the first
 * of their direction, and times with placeholders. It also fills the airports with terminals, the
 * city route, a day offset, stopover cities and a title line of date, airline, flight number and
 * cabin class. The caller supplies each direction's starting index and flags for the icon, divider
 * and top line. setItemStyle sets the card background from a position code.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13FlightInfosEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

import java.util.Locale;

public class V13TravelInfoFlightViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    private ImageView direction;
    private LinearLayout card;
    private TextView title, departTime, departAirport, arriveTime, arriveAirport, flightInfo, plusDay, stop, exchangeText;
    private RelativeLayout exchangeLayout;
    private View divider;
    private View topLine;

    public V13TravelInfoFlightViewHolder(View itemView) {
        super(itemView);
        card = (LinearLayout) itemView.findViewById(R.id.ll_card);
        direction = (ImageView) itemView.findViewById(R.id.iv_direction);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        departTime = (TextView) itemView.findViewById(R.id.tv_depart_time);
        departAirport = (TextView) itemView.findViewById(R.id.tv_depart_airport);
        arriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
        arriveAirport = (TextView) itemView.findViewById(R.id.tv_arrive_airport);
        flightInfo = (TextView) itemView.findViewById(R.id.tv_flight_info);
        plusDay = (TextView) itemView.findViewById(R.id.tv_plus_day);
        stop = (TextView) itemView.findViewById(R.id.tv_stop);
        divider = itemView.findViewById(R.id.divider);
        topLine = itemView.findViewById(R.id.topline);
        exchangeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_exchange);
        exchangeText = (TextView) itemView.findViewById(R.id.tv_exchange);
    }

    /**
     * firstIndex and secondIndex are the entity indexes that begin the directionType 1 and
     * directionType 2 legs. A segment whose index differs from its leg's start shows the banner
     * with its arrival city plus 转机, and no divider. The starting segment hides the banner and
     * shows the divider only when isSegement is true. Any other directionType leaves the icon,
     * banner and divider as they were.
     */
    public void bind(V13FlightInfosEntity entity, int firstIndex, int secondIndex, boolean isHide, boolean isSegement, boolean isNeedTopLine) {
        /**
         * 去程或回程
         */
        if (entity.directionType == 2) {
            direction.setBackgroundResource(R.drawable.icon_flight_back);
            if (secondIndex != entity.index) {
                exchangeLayout.setVisibility(View.VISIBLE);
                exchangeText.setText("    " + entity.arrCityName + "转机    ");
                divider.setVisibility(View.GONE);
            } else {
                exchangeLayout.setVisibility(View.GONE);
                divider.setVisibility(isSegement ? View.VISIBLE : View.GONE);
            }
        } else if (entity.directionType == 1) {
            direction.setBackgroundResource(R.drawable.icon_flight_go);
            if (firstIndex != entity.index) {
                exchangeLayout.setVisibility(View.VISIBLE);
                exchangeText.setText("    " + entity.arrCityName + "转机    ");
                divider.setVisibility(View.GONE);
            } else {
                exchangeLayout.setVisibility(View.GONE);
                divider.setVisibility(isSegement ? View.VISIBLE : View.GONE);
            }
        }
        // Empty departure or arrival times are shown as the placeholder --:--.
        String departTimeStr = StringUtil.isEmpty(entity.depTime) ? "--:--" : entity.depTime;
        String arriveTimeStr = StringUtil.isEmpty(entity.arrTime) ? "--:--" : entity.arrTime;
        departTime.setText(departTimeStr);
        // Airport name and terminal are joined with no separator between them.
        departAirport.setText(entity.depAirportName + entity.depTerm);
        arriveTime.setText(arriveTimeStr);
        arriveAirport.setText(entity.arrAirportName + entity.arrTerm);
        flightInfo.setText(entity.depCityName + "-" + entity.arrCityName);
        // A non-zero dateDiff is shown through txt_travel_info_flight_plus_day. A positive value
        // gets a leading +, a negative value carries its own minus sign in the number, and zero
        // hides the label.
        if (entity.dateDiff != 0) {
            plusDay.setVisibility(View.VISIBLE);
            plusDay.setText((entity.dateDiff > 0 ? "+" : "") + BradarixApplication.getInstance().getString(R.string.txt_travel_info_flight_plus_day, entity.dateDiff + ""));
        } else {
            plusDay.setVisibility(View.GONE);
        }

        // Up to two stopover cities are joined with the Chinese enumeration comma. When only the
        // second city is set, no separator is added because overCity is still empty at that point.
        // With neither set, the stop label is hidden.
        String overCity = "";

        if (!StringUtil.isEmpty(entity.overCityName1)) {
            overCity += entity.overCityName1;
        }
        if (!StringUtil.isEmpty(entity.overCityName2)) {
            overCity += (overCity.length() > 0 ? "、" : "") + entity.overCityName2;
        }

        if (overCity.length() > 0) {
            stop.setVisibility(View.VISIBLE);
            stop.setText("经停" + overCity);
        } else {
            stop.setVisibility(View.GONE);
        }
        // The direction icon is shown only on the segment whose index is 1, and only when isHide
        // is true.
        if (entity.index == 1 && isHide) {
            direction.setVisibility(View.VISIBLE);
        } else {
            direction.setVisibility(View.GONE);
        }
        topLine.setVisibility(isNeedTopLine ? View.VISIBLE : View.GONE);

        String date = "";
        // The date is formatted in the Chinese locale and its weekday prefix 星期 is shortened to 周.
        // The " | " separator is appended only when a date exists, so a null depDate leaves the
        // title starting at the airline.
        if (entity.depDate != null) {
            date = entity.depDate.toString("yyyy.M.d EE", Locale.CHINA);
            String dateTmp = date.replace("星期", "周");
            date = dateTmp + " | ";
        }
        String flgType = "";
        // Adds the airline short name followed by a space, or nothing when the name is empty.
        if (!StringUtil.isEmpty(entity.airlineShortName)) {
            flgType = entity.airlineShortName + " ";
        }

        title.setText(date + flgType + entity.flightNo + " | " + entity.cabinClass.getCnName());
    }

    /**
     * Position codes pick the card background: 1 top, 2 middle, 3 bottom, 4 single card; other
     * values keep the current background.
     */
    public void setItemStyle(int cardPosition) {
        switch (cardPosition) {
            case 1:
                card.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2:
                card.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3:
                card.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4:
                card.setBackgroundResource(R.drawable.bg_card_single);
                break;
        }
    }
}
