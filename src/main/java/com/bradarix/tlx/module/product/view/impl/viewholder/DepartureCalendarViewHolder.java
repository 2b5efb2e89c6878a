/*
 * Binds one month of a departure calendar list. The constructor looks up the month title, the
 * DepartureCalendarView, the divider and the empty view from the row layout once. setData labels
 * the row and passes both dates on to the calendar. setEmptyVisible switches only the empty view.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.widget.calendar.DepartureCalendarView;

import org.joda.time.DateTime;

public class DepartureCalendarViewHolder extends ViewHolder {


    private TextView monthTitle;
    private DepartureCalendarView calendarView;
    private View divider;
    private View emptyView;


    public DepartureCalendarViewHolder(View view) {
        super(view);
        monthTitle= (TextView) findView(R.id.tv_month_title);
        calendarView= (DepartureCalendarView) findView(R.id.cv);
        divider=findView(R.id.divider);
        emptyView=findView(R.id.empty);
    }

    public void setDateClickListener(CalendarView.OnDateClickListener listener){
        calendarView.setOnDateClickListener(listener);
    }


    /**
     * The title comes from date, not start. Both values go unchanged to the calendar view, which
     * decides how to use them.
     */
    public void setData( DateTime start, DateTime date) {
       // The pattern prints a four-digit year and the month number without a leading zero, each
       // followed by its Chinese unit character.
       monthTitle.setText(date.toString("yyyy年M月"));
       calendarView.setData(start,date);
    }


    /**
     * Shows or hides only the empty placeholder, and GONE frees its layout space. The divider is
     * left as it is.
     */
    public void setEmptyVisible(boolean isVisible){
        emptyView.setVisibility(isVisible?View.VISIBLE:View.GONE);

    }


}
