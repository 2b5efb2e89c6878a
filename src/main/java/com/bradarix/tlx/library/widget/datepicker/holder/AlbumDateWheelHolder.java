/*
 * Drives three WheelViews, found by id under a root view, as a year, month and day picker that
 * keeps a year/month/day triple in step with a Calendar. The year wheel uses IntWheelAdapter over
 * a finite range. The month and day wheels use CycleWheelAdapter, which reports Integer.MAX_VALUE
 * items and wraps each index modulo its cycle, so these two wheels can keep turning. One shared
 * listener catches a change on any wheel, rebuilds the triple, clamps the day to the new month's
 * length through the calendar, then refreshes the adapters and re-places the month and day
 * selections. setDate and the constructor end with the same updateAdapter-then-updateSelection
 * pair.
 */
package com.bradarix.tlx.library.widget.datepicker.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.widget.datepicker.OnWheelChangedListener;
import com.bradarix.tlx.library.widget.datepicker.WheelView;
import com.bradarix.tlx.library.widget.datepicker.adapter.AbstractWheelTextAdapter;

import java.util.Calendar;

/**
 * 相册日期选择器
 */
public class AlbumDateWheelHolder {
    private View root;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private IntWheelAdapter yearAdapter;
    private CycleWheelAdapter monthAdapter;
    private CycleWheelAdapter dayAdapter;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private int yearTop;
    private int yearBottom;

    /**
     * Starts from the stored triple and replaces only the part for the wheel whose id matches.
     * Wheel indices are turned back into values: the year is offset from yearBottom, the month
     * stays 0-based as Calendar.MONTH expects, and the day gets +1. For example, day cycle 30 and
     * newValue 3004 gives 3004 % 30 = 4, so day 5.
     */
    private OnWheelChangedListener changeL = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            int year = AlbumDateWheelHolder.this.year;
            int month = AlbumDateWheelHolder.this.month;
            int day = AlbumDateWheelHolder.this.day;
            int id = wheel.getId();
            if (id == R.id.year) {
                year = yearBottom + newValue;
            } else if (id == R.id.month) {
                month = newValue % monthAdapter.getCycle();
            } else if (id == R.id.day) {
                day = (newValue % dayAdapter.getCycle()) + 1;
            }

            //如果日为31号，calendar设置月份不会+1
            // 这里在设置month和year后，先将当前月份的日通过maxDay进行一次校正
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // The maximum is taken for the newly set year and month. For example, day 31 with
            // month 1 (February) in a non-leap year gives maxDay 28, so the day is clamped to 28.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day > maxDay) {
                day = maxDay;
            }

            calendar.set(Calendar.DAY_OF_MONTH, day);

            // Reads the values back from the calendar so the fields hold its normalized result,
            // not the raw wheel values.
            AlbumDateWheelHolder.this.year = calendar.get(Calendar.YEAR);
            AlbumDateWheelHolder.this.month = calendar.get(Calendar.MONTH);
            AlbumDateWheelHolder.this.day = calendar.get(Calendar.DAY_OF_MONTH);
            // Rebuilds the day range for the new month length, then moves the month and day wheels
            // to positions that match the corrected values.
            updateAdapter();
            updateSelection();
        }
    };

    public AlbumDateWheelHolder(Context c, View rootView) {
        this.root = rootView;
        this.yearWheel = (WheelView) this.root.findViewById(R.id.year);
        this.monthWheel = (WheelView) this.root.findViewById(R.id.month);
        this.dayWheel = (WheelView) this.root.findViewById(R.id.day);

        // Each adapter keeps its wheel so it can compare an item index with the wheel's current
        // item when styling text.
        this.yearAdapter = new IntWheelAdapter(c, this.yearWheel);
        this.monthAdapter = new CycleWheelAdapter(c, this.monthWheel);
        this.dayAdapter = new CycleWheelAdapter(c, this.dayWheel);

        this.yearWheel.addChangingListener(changeL);
        this.monthWheel.addChangingListener(changeL);
        this.dayWheel.addChangingListener(changeL);

        this.yearWheel.setViewAdapter(this.yearAdapter);
        this.monthWheel.setViewAdapter(this.monthAdapter);
        this.dayWheel.setViewAdapter(this.dayAdapter);

        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.yearAdapter.setTextSize(18);
        this.monthAdapter.setTextSize(18);
        this.dayAdapter.setTextSize(18);
        // Gives 11 years ending at the current year, so item 10 on the next line is the current
        // year.
        setYearRange(year - 10, year);

        this.yearWheel.setCurrentItem(10);

        this.yearAdapter.setEmptyItemResource(-1);

        updateAdapter();
        updateSelection();
    }

    /**
     * 设置年份的范围
     *
     * @param start 年-
     * @param end   年-
     */
    public void setYearRange(int start, int end) {
        // Takes effect only when start < end. Equal or reversed bounds are ignored and the
        // previous range stays.
        if (start < end) {
            this.yearTop = end;
            this.yearBottom = start;
            this.yearAdapter.setData(start, end, R.string.calendar_format_year);
        }
    }

    /**
     * 添加时间变化观察者
     *
     * @param listener 变化监听器
     */
    public void addWheelChangeListener(OnWheelChangedListener listener) {
        this.yearWheel.addChangingListener(listener);
        this.monthWheel.addChangingListener(listener);
        this.dayWheel.addChangingListener(listener);
    }

    /**
     * 移除时间变化观察者
     *
     * @param listener 变化监听器
     */
    public void removeWheelChangeListener(OnWheelChangedListener listener) {
        this.yearWheel.removeChangingListener(listener);
        this.monthWheel.removeChangingListener(listener);
        this.dayWheel.removeChangingListener(listener);
    }

    /**
     * 设置时间显示
     *
     * @param date 日期
     */
    public void setDate(Calendar date) {
        // The caller's Calendar object is kept, and later wheel changes call set on it. The year
        // wheel moves only when the year lies inside the range. Otherwise it stays where it was
        // while the year field holds the out-of-range value.
        this.calendar = date;
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        if (this.year <= this.yearTop && this.year >= this.yearBottom)
            this.yearWheel.setCurrentItem(year - yearBottom);
        updateAdapter();
        updateSelection();
    }

    /**
     * 更新适配器
     */
    private void updateAdapter() {
        // The year data does not change. The notify only redraws it so the highlight follows the
        // current item. The day range is 1 to the length of the calendar's current month.
        this.yearAdapter.notifyDataChangedEvent();
        // 月份总是1~12
        this.monthAdapter.setData(1, calendar.getActualMaximum(Calendar.MONTH) + 1, R.string.calendar_format_month);
        this.dayAdapter.setData(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), R.string.calendar_format_day);
    }

    /**
     * 更新时间选中
     */
    private void updateSelection() {
        // Adding cycle*100 puts the selection far from index 0 so the wheel can still scroll back.
        // For example, month 2 with cycle 12 gives item 1202, and 1202 % 12 = 2.
        this.monthWheel.setCurrentItem(month + monthAdapter.getCycle() * 100);
        this.dayWheel.setCurrentItem(day - 1 + dayAdapter.getCycle() * 100);
    }

    /**
     * Maps item index i to the number min + i. The current item is drawn in colorOn at 1.3 times
     * the text size, and every other item in colorOff.
     */
    public static class IntWheelAdapter extends AbstractWheelTextAdapter {
        private WheelView view;
        private int min = 0, max = 0;
        private int format;

        // 文字颜色
        private int colorOn;
        private int colorOff;

        public IntWheelAdapter(Context context, WheelView view) {
            super(context);
            this.view = view;
            colorOff = context.getResources().getColor(R.color.color_FFAEB6C2);
            colorOn = context.getResources().getColor(R.color.color_FF4B525C);
        }

        public void setData(int min, int max, int format) {
            this.min = min;
            this.max = max;
            this.format = format;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            // Inclusive count: min 1, max 12 gives 12 items.
            return max - min + 1;
        }

        protected int displayIndex(int index) {
            return min + index;
        }

        @Override
        protected void configureTextView(TextView view, int index) {
            view.setPadding(0, 0, 0, 0);
            // Compares the raw index with the wheel's raw current item. For cycle adapters both
            // are the large unwrapped values.
            view.setTextColor(index == this.view.getCurrentItem() ? colorOn : colorOff);
            view.setGravity(Gravity.CENTER);
            float size = super.getTextSize();
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    index == this.view.getCurrentItem() ? size * 1.3f : size);
            view.setLines(1);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // format is a string resource id used as a format pattern. Zero or a negative id falls
            // back to the bare number.
            return format > 0 ?
                    context.getString(format, displayIndex(index)) :
                    String.valueOf(displayIndex(index));
        }
    }

    // 用于满周，如月，日
    public static class CycleWheelAdapter extends IntWheelAdapter {

        private int cycle;

        public CycleWheelAdapter(Context context, WheelView view) {
            super(context, view);
        }

        @Override
        public void setData(int min, int max, int format) {
            // Set before super.setData so the cycle length is already current when observers are
            // notified.
            cycle = max - min + 1;
            super.setData(min, max, format);
        }

        public int getCycle() {
            return cycle;
        }

        @Override
        public int getItemsCount() {
            // A huge count lets the wheel keep scrolling, and displayIndex folds every index back
            // into one cycle.
            return Integer.MAX_VALUE;
        }

        @Override
        protected int displayIndex(int index) {
            // Needs setData to have run, because cycle is 0 until then. Example: min 1, cycle 12,
            // index 1205 gives 1205 % 12 = 5, shown as 6.
            return super.displayIndex(index % cycle);
        }
    }
}
