/*
 * Shows one flight segment: a title, a time range, a day-offset badge, a stop city, an airport
 * pair and a transfer note. setData takes strings the caller has already built and decides, row by
 * row, whether to show each one. An optional row is hidden with GONE when its value is empty.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;

public class OrderFlightSegmentItem extends LinearLayout {

    private TextView tvSegmentTitle;
    private TextView tvSegmentTime;
    private TextView tvCrossDays;
    private TextView tvStopCityName;
    private TextView tvAirplane;
    private TextView tvTransfer;

    public OrderFlightSegmentItem(Context context) {
        this(context, null);
    }

    public OrderFlightSegmentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderFlightSegmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_flight_segment_item, this);
        tvSegmentTitle = (TextView) findViewById(R.id.tv_segment_title);
        tvSegmentTime = (TextView) findViewById(R.id.tv_segment_time);
        tvCrossDays = (TextView) findViewById(R.id.tv_cross_days);
        tvStopCityName = (TextView) findViewById(R.id.tv_stop_city_name);
        tvAirplane = (TextView) findViewById(R.id.tv_airport_pair);
        tvTransfer = (TextView) findViewById(R.id.tv_transfer);
    }

    /**
     * The title is set as given, even when null or empty; only the optional rows below it are ever
     * hidden.
     */
    public void setData(String title, String time, int crossDays, String stopCityName, String airplane, String transfer) {
        tvSegmentTitle.setText(title);
        if (StringUtil.isEmpty(time)) {
            tvSegmentTime.setText("");
        } else {
            tvSegmentTime.setText(time);
        }
        // Zero or a negative day count hides the badge, and 1 shows +1天.
        if (crossDays <= 0) {
            tvCrossDays.setVisibility(GONE);
        } else {
            tvCrossDays.setVisibility(VISIBLE);
            tvCrossDays.setText("+" + String.valueOf(crossDays) + "天");
        }
        // The stop city is prefixed, so X shows as 经停X.
        if (StringUtil.isEmpty(stopCityName)) {
            tvStopCityName.setVisibility(GONE);
        } else {
            tvStopCityName.setVisibility(VISIBLE);
            tvStopCityName.setText("经停" + stopCityName);
        }
        if (StringUtil.isEmpty(airplane)) {
            tvAirplane.setVisibility(GONE);
        } else {
            tvAirplane.setVisibility(VISIBLE);
            tvAirplane.setText(airplane);
        }
        // The transfer city is suffixed, so X shows as X转机. An empty value hides the line, which
        // is how the last segment built by OrderFlightItem leaves it out.
        if (StringUtil.isEmpty(transfer)) {
            tvTransfer.setVisibility(GONE);
        } else {
            tvTransfer.setVisibility(VISIBLE);
            tvTransfer.setText(transfer + "转机");
        }

    }
}
