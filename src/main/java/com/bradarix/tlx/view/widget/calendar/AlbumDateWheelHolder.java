/*
 * Drives three wheels that pick a year, a month and a day, and keeps them consistent with a shared
 * Calendar. The year wheel lists a fixed range, while the month and day wheels use cycling
 * adapters that repeat their values without end, so their positions are reduced modulo the cycle
 * length. Every wheel change goes through one listener that rebuilds the date and clamps the day
 * to the month length. It then writes the date into the Calendar and refreshes the adapters and
 * wheel positions. setDate keeps the caller's Calendar object, so later wheel changes are written
 * into that same object.
 */
package com.bradarix.tlx.view.widget.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;

import java.util.Calendar;

/**
 * year / month / day wheel date picker
 */
public class AlbumDateWheelHolder {

    private View root;
    private WheelView yearWheel, monthWheel, dayWheel;

    private IntWheelAdapter yearAdapter;
    CycleWheelAdapter monthAdapter;
    CycleWheelAdapter dayAdapter;
    Calendar calendar;

    int yearBottom;
    private int yearTop;

    /**
     * Last selected year, month (0-based, as in Calendar) and day of month; the listener starts
     * from these and changes only the field of the wheel that moved.
     */
    int year, month, day;

    public AlbumDateWheelHolder(Context context, View view) {
        root = view;
        yearWheel = (WheelView) root
                .findViewById(R.id.srv_pop_data_picker_year);
        monthWheel = (WheelView) root
                .findViewById(R.id.srv_pop_data_picker_month);
        dayWheel = (WheelView) root.findViewById(R.id.srv_pop_data_picker_day);

        yearAdapter = new IntWheelAdapter(context, yearWheel);
        monthAdapter = new AlbumDateWheelHolder.CycleWheelAdapter(context,
                monthWheel);
        dayAdapter = new AlbumDateWheelHolder.CycleWheelAdapter(context,
                dayWheel);

        yearWheel.addChangingListener(changeL);
        monthWheel.addChangingListener(changeL);
        dayWheel.addChangingListener(changeL);

        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearAdapter.setTextSize(18);
        monthAdapter.setTextSize(18);
        dayAdapter.setTextSize(18);

        setYearRange(year - 10, year);
        // Position 10 in a range starting ten years back is the current year.
        yearWheel.setCurrentItem(10);
        updateAdapter();
        updateSelection();
    }

    /**
     * The day count follows the calendar's current month, so the day wheel's cycle length changes,
     * for example from 31 to 28 when February is chosen.
     */
    final void updateAdapter() {
        // update year's adapter
        yearAdapter.notifyDataChangedEvent();

        // update month's adapter
        monthAdapter.setData(1, calendar.getActualMaximum(Calendar.MONTH) + 1,
                2131099672);

        // update day's adapter
        dayAdapter.setData(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                2131099671);
    }

    final void updateSelection() {
        // update select states
        monthWheel.setCurrentItem(month + monthAdapter.getCycle() * 100);
        // Example: day 15 of a 31-day month gives 14 + 3100 = 3114, and the listener turns 3114 %
        // 31 + 1 back into 15.
        dayWheel.setCurrentItem(day - 1 + dayAdapter.getCycle() * 100);
    }

    public void addWheelChangeListener(OnWheelChangedListener leer) {
        yearWheel.addChangingListener(leer);
        monthWheel.addChangingListener(leer);
        dayWheel.addChangingListener(leer);
    }

    public void removeWheelChangeListener(OnWheelChangedListener listener) {
        yearWheel.removeChangingListener(listener);
        monthWheel.removeChangingListener(listener);
        dayWheel.removeChangingListener(listener);
    }

    public void setDate(Calendar calendar) {
        this.calendar = calendar;
        year = this.calendar.get(Calendar.YEAR);
        month = this.calendar.get(Calendar.MONTH);
        day = this.calendar.get(Calendar.DAY_OF_MONTH);
        // 边界检查，防止数组越界
        if (year <= yearTop && year >= yearBottom) {
            yearWheel.setCurrentItem(year - yearBottom);
        }
        updateAdapter();
        updateSelection();
    }

    /**
     * A range whose bottom is not below its top is ignored, and the previous range stays.
     */
    public void setYearRange(int bottom, int top) {
        if (bottom < top) {
            yearTop = top;
            yearBottom = bottom;
            yearAdapter.setData(bottom, top, 2131099673);
        }
    }

    private OnWheelChangedListener changeL = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wv, int oldValue, int newValue) {

            int y = year;
            int m = month;
            int d = day;

            switch (wv.getId()) {
                case R.id.srv_pop_data_picker_year:
                    // The wheel position plus the lowest year gives the year, so position 3 with a
                    // bottom of 1900 gives 1903.
                    y = yearBottom + newValue;
                    break;
                case R.id.srv_pop_data_picker_month:
                    m = newValue % monthAdapter.getCycle();
                    break;
                case R.id.srv_pop_data_picker_day:
                    d = (newValue % dayAdapter.getCycle()) + 1;
                    break;
            }

            // get the max day of date's month
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The day was set to 1 first, so changing the year or month cannot roll a day such as
            // the 31st into the following month before the clamp below.
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // clamp the day to the length of the month
            if (d > maxDays) {
                // Example: day 31 with February 2021 has maxDays 28, so the day becomes 28.
                d = maxDays;
            }
            calendar.set(Calendar.DAY_OF_MONTH, d);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            updateAdapter();
            updateSelection();
        }
    };

    /**
     * Shows consecutive integers from min to max, one per wheel position, and draws the wheel's
     * current item in the highlight colour at 1.3 times the text size.
     */
    public static class IntWheelAdapter extends AbstractWheelTextAdapter {

        private int min = 0;
        private int max = 0;
        private int format;
        private WheelView view;

        private int colorOn;
        private int colorOff;

        public IntWheelAdapter(Context context, WheelView view) {
            super(context);

            this.view = view;

            colorOff = context.getResources().getColor(2131427379);
            colorOn = context.getResources().getColor(2131427372);
        }

        @Override
        protected void configureTextView(TextView view, int index) {
            view.setPadding(0, 0, 0, 0);
            view.setTextColor(index == this.view.getCurrentItem() ? colorOn : colorOff);
            view.setGravity(Gravity.CENTER);
            float size = getTextSize();

            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * (index == this.view.getCurrentItem() ? 1.3f : 1.0f));
            view.setLines(1);
        }

        protected int displayIndex(int index) {
            return min + index;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A positive format resource is filled with the number through getString; zero shows
            // the bare number.
            return format > 0 ? context
                    .getString(format, displayIndex(index)) : String
                    .valueOf(displayIndex(index));
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        public void setData(int min, int max, int format) {
            this.min = min;
            this.max = max;
            this.format = format;
            notifyDataChangedEvent();
        }
    }

    /**
     * Repeats the min-to-max values without end: it reports Integer.MAX_VALUE items and reduces
     * each position modulo the cycle length before display.
     */
    public static class CycleWheelAdapter extends IntWheelAdapter {

        private int cycle;

        public CycleWheelAdapter(Context context, WheelView view) {
            super(context, view);
        }

        @Override
        protected int displayIndex(int index) {
            return super.displayIndex(index % cycle);
        }

        public int getCycle() {
            return cycle;
        }

        @Override
        public int getItemsCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public void setData(int min, int max, int format) {
            // The cycle length is the inclusive item count, for example 12 for months 1 to 12.
            cycle = max - min + 1;
            super.setData(min, max, format);
        }
    }
}
