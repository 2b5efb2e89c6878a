/*
 * Range calendar for flights that restricts which days can be tapped, using per-day inventory and
 * the progress of the range selection.
 */
package com.bradarix.tlx.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class FlightRangeCalendarView extends RangeCalendarView{
    public FlightRangeCalendarView(Context context) {
        super(context);
    }

    public FlightRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRangeCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlightRangeCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isDateAvailable(long day) {
        boolean available = false;
        // Days are looked up by their day-of-year in UTC (1–366). With no data array every day
        // passes this check; otherwise the day needs an entry whose inventory is non-zero.
        if (entitySparseArray == null
                || (entitySparseArray.get(new DateTime(day, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null)
                && entitySparseArray.get(new DateTime(day, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory != 0) {
            // With no start picked, any stocked day is allowed. Once a start exists and no end,
            // only days at or after the start are allowed. When both ends are set, every day
            // returns false.
            if (mStartCalendar == null) {
                available = true;
            } else if ((mStartCalendar != null) && (mEndCalendar == null)) {
                available = day >= mStartCalendar.getTimeInMillis();
            }
        }
        return available;

    }



}
