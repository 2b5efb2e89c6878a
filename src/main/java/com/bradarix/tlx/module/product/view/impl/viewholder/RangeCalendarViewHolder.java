/*
 * Binds one month of a date-range calendar list. The constructor finds the title, the
 * RangeCalendarView, the divider and the empty view once. setData labels the month, sets today
 * from server time, then passes the visible month with the selected range, the prices and
 * holidays, and the booking limits in that order. setEmptyVisible swaps the empty view and the
 * divider.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.calendar.RangeCalendarView;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class RangeCalendarViewHolder extends ViewHolder {


    private TextView monthTitle;
    private RangeCalendarView calendarView;
    private View divider;
    private View emptyView;


    public RangeCalendarViewHolder(View view) {
        super(view);
        monthTitle= (TextView) findView(R.id.tv_month_title);
        calendarView= (RangeCalendarView) findView(R.id.cv);
        divider=findView(R.id.divider);
        emptyView=findView(R.id.empty);
    }

    public void setDateClickListener(CalendarView.OnDateClickListener listener){
        calendarView.setOnDateClickListener(listener);
    }

    /**
     * input is the month shown and supplies the title. start and end are the range handed to the
     * calendar with it. The prices and holidays arrive as SparseArrays and are forwarded as given.
     */
    public void setData(DateTime input, DateTime start, DateTime end, SparseArray<ProductPriceEntity> dayPriceEntities, SparseArray<HolidayEntity> holidays, ArrayList<BookingDayLimitEntity> bookingDayLimitEntities) {

        monthTitle.setText(input.toString("yyyy年M月"));
        // Using the server clock keeps "today" independent of the device's time. The China locale
        // governs the Calendar conversion.
        calendarView.setToday(AppDateUtil.getServerTime().toCalendar(Locale.CHINA));
        calendarView.setData(input,start,end);
        calendarView.setProductData(dayPriceEntities,holidays);
        // The flag is true here, where FlightRangeCalendarViewHolder passes false to the same
        // method. The calendar view decides what the flag changes.
        calendarView.setBookingLimits(bookingDayLimitEntities,true);


    }

    /**
     * Exactly one of the empty view and the divider is visible at a time.
     */
    public void setEmptyVisible(boolean isVisible){
        emptyView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        divider.setVisibility(isVisible?View.GONE:View.VISIBLE);

    }


}
