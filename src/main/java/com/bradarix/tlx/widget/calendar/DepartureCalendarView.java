/*
 * Calendar for choosing a departure date. setData shows the month of one date and optionally marks
 * a preselected day. Both values are converted from Joda DateTime into Calendars in the base
 * class's mTimeZone. Only days at least three days past the day-aligned server time are offered as
 * available.
 */
package com.bradarix.tlx.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class DepartureCalendarView extends CalendarView
{
    private Calendar mSelectCalendar;

    public DepartureCalendarView(Context context)
    {
        super(context);
        init(context);
    }

    public DepartureCalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DepartureCalendarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DepartureCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context)
    {
        setSelectedBackground(context.getResources().getDrawable(R.drawable.bg_calendar_selected));

        setDateSpace(DimenUtil.dpToPx(4f));
    }

    /**
     * calendarDate decides which month is shown. A null selectDate leaves both the selection and
     * mSelectCalendar untouched.
     */
    public void setData(DateTime selectDate, DateTime calendarDate)
    {
        Calendar calendarRef = Calendar.getInstance(mTimeZone);
        calendarRef.setTimeInMillis(calendarDate.getMillis());
        setDate(calendarRef);

        if (selectDate != null)
        {
            mSelectCalendar = Calendar.getInstance(mTimeZone);
            mSelectCalendar.setTimeInMillis(selectDate.getMillis());
            setSelectDate(mSelectCalendar);
        }

    }

    @Override
    protected boolean isDateAvailable(long mill)
    {
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, which still fits in int before being added to the
        // long. If the aligned server day starts at T, any cell at T + 259,200,000 or later
        // qualifies.
        return mill >= alignDay(AppDateUtil.getServerTime().getMillis()) + 3 * 24 * 3600 * 1000;
    }

    @Override
    public void setTimeZone(TimeZone timeZone)
    {
        // Requires mSelectCalendar to have been set by setData with a non-null selectDate, since
        // it is dereferenced before the base time zone is updated.
        mSelectCalendar.setTimeZone(timeZone);
        super.setTimeZone(timeZone);
    }

}
