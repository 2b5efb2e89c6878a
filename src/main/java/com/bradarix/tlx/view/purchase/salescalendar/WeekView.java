/*
 * A row of seven DayView cells showing one week of a month calendar, with a price for each day.
 * setBeginDate fills the cells from a start date, shows only the days that fall in the given month
 * and counts them. Clicks on cells are routed by the generated binder to onClickDay, which passes
 * the cell and its date to the listener set with setListener.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;

import java.util.List;

import org.joda.time.DateTime;

public class WeekView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView, in dv_1 to dv_7 order.
     */
    @Bind({R.id.dv_1, R.id.dv_2, R.id.dv_3, R.id.dv_4, R.id.dv_5, R.id.dv_6, R.id.dv_7})
    List<DayView> dvDays;
    private DaySelectedListener listener;

    /**
     * Counts shown cells. setBeginDate increments it and nothing in this class resets it, so
     * repeated calls add up.
     */
    private int displayDayCount;

    public WeekView(Context context) {
        super(context);
        initView(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.week_view_layout, this);
        ButterKnife.bind(this);
    }

    public int displayDayCount() {

        return displayDayCount;
    }

    @OnClick
    void onClickDay(View v) {
        // The tag must hold a DateTime; any other type throws ClassCastException here. With no
        // listener set, the click does nothing.
        DateTime dateTime = (DateTime) v.getTag();
        if (listener != null) {
            listener.onSelectedDay((DayView) v, dateTime);
        }
    }

    // 只显示属于 month 的日期，并累计显示的天数
    public void setBeginDate(int month, DateTime beginDate, SparseArray<ProductPriceEntity> dayPriceList) {
        for (int i = 0; i < dvDays.size(); i++) {
            DayView dayView = dvDays.get(i);
            // Example: if the start date is two days before the month's first day, cells 0 and 1
            // are hidden and cells 2 to 6 are shown, adding 5 to the count.
            DateTime dayDateTime = beginDate.plusDays(i);
            // Prices are keyed by day of year. SparseArray.get returns null for a day with no
            // entry, and that null is passed to the cell.
            dayView.setDate(dayDateTime, dayPriceList.get(dayDateTime.getDayOfYear()));
            if (month == dayDateTime.getMonthOfYear()) {
                displayDayCount++;
                dayView.showContent();
            } else {
                dayView.hideContent();
            }
        }
    }

    public void setListener(DaySelectedListener listener) {
        this.listener = listener;
    }

    public interface DaySelectedListener {
        void onSelectedDay(DayView v, DateTime dateTime);
    }
}
