/*
 * Draws a month calendar in which the user picks a date span, and marks each day's stock, holidays
 * and booking-length rules. setData records the current date and an optional start and end,
 * swapping them if they are reversed. setProductData stores the price/stock and holiday maps, both
 * keyed by UTC day of year, then builds the paints and installs InternalDateDrawer. The overridden
 * isDateAvailable, isDateSelected and isDateInRange answer per-day questions from that shared
 * state. The drawer reuses those answers to pick text paints, a span background drawable, a
 * sold-out label and a rest/work corner badge.
 */
package com.bradarix.tlx.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.calendar.draw.DataDrawer;
import com.bradarix.tlx.library.widget.calendar.draw.Drawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class RangeCalendarView extends CalendarView {


    /**
     * Corner badge text for holiday entries whose dateType is 1; type 2 uses the next constant.
     */
    private final static String STR_HOLIDAY_TYPE_REST = "休";
    private final static String STR_HOLIDAY_TYPE_WORK = "班";
    /**
     * Bottom label drawn under a day that has a price entry whose inventory is zero.
     */
    private final static String STR_SOLD_OUT = "售罄";


    /**
     * 当前日期
     */
    protected Calendar mSelectCalendar;

    /**
     * 区间选择，起始时间
     */
    protected Calendar mStartCalendar;

    /**
     * 区间选择终止时间
     */
    protected Calendar mEndCalendar;

    /**
     * Holiday entries keyed by the UTC day of year. It stays null until setProductData, and
     * isHoliday, getHolidayText and getHolidayType treat null or empty as no holidays.
     */
    private SparseArray<HolidayEntity> holidaySparseArray;

    private float mCornerSize;

    /**
     * Scratch label overwritten for each drawn day that has a price entry, so no value carries
     * over between cells.
     */
    private String mStrBottom = "";

    private String mStrLeftCorner = "";

    private float mBottomSize;

    private Paint mLeftCornerPaint;

    /**
     * Uses STROKE style, so drawRoundRect with it outlines the badge square instead of filling it.
     */
    private Paint mLeftCornerBgPaint;

    private float mLeftCornerRadius;

    /**
     * Half the side of the badge square, which spans plus and minus this around the corner text's
     * centre, so 4.5dp gives a 9dp square.
     */
    private float mLeftCornerSize;

    /**
     * Shared vertical shift of 15dp: the corner rect moves up by it and the sold-out rect moves
     * down by it, relative to the cell.
     */
    private int mBottomOffset;

    private Paint mBottomPaint;

    /**
     * 左上角文字相对日期的水平偏移量
     */
    private int mCornerOffset;

    /**
     * Booking rules consulted only by isDateInRange while a start is set and no end is set.
     * setBookingLimits may replace the list with null, which the check allows for.
     */
    private ArrayList<BookingDayLimitEntity> bookingDayLimits = new ArrayList<>();
    /**
     * When true, isDateInRange also requires stock on every day from the start up to the
     * candidate.
     */
    private boolean isDateRange;

    /**
     * Price and stock per UTC day of year. A null map makes isDateAvailable report every day as
     * available.
     */
    protected SparseArray<ProductPriceEntity> entitySparseArray;
    /**
     * Packed ARGB ints: mBlueColor is the selected background, mDeepBlueColor the selected text
     * and type-1 badge, mGrayColor the sold-out label and type-2 badge.
     */
    private final static int mBlueColor = -2688773;
    private final static int mDeepBlueColor = -15876655;
    private final static int mGrayColor = -5524296;
    private final static int mWhiteColor = 0xffffffff;

    public RangeCalendarView(Context context) {
        super(context);
        // Every constructor ends in init, so the cell size and spacing are set however the view is
        // created.
        init(context);
    }

    public RangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public RangeCalendarView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Sizes cells so seven columns fill the screen less 30dp. For example, on a 1080 px screen at
     * 3x density, (1080 - 90) / 7 + 1 gives a width of about 142 px, and the height is that minus
     * 3dp (9 px). Date spacing is 4dp + 3dp.
     */
    private void init(Context context) {
        setSelectedTextColor(mDeepBlueColor);
        setSelectedBackgroundColor(mBlueColor);
        int space = DimenUtil.dpToPx(4.0F);
        int rowWidth = DimenUtil.dpToPx(3.0F);
        setDateSpace(space + rowWidth);
        float width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30.0F)) / 7 + 1;
        float height = width - rowWidth;
        setDateWidthAndHeight(width, height);
    }

    /**
     * Called only from setProductData, which is also the only place InternalDateDrawer is
     * installed, so these paints exist whenever that drawer runs.
     */
    private void preparePaint() {
        mLeftCornerPaint = new Paint();
        mLeftCornerPaint.setAntiAlias(true);
        mLeftCornerBgPaint = new Paint();
        mLeftCornerBgPaint.setStyle(Paint.Style.STROKE);
        mLeftCornerBgPaint.setAntiAlias(true);
        mBottomPaint = new Paint();
        mBottomPaint.setAntiAlias(true);
        mCornerSize = DimenUtil.dpToPx(8.0F);
        mBottomSize = DimenUtil.dpToPx(10.0F);
        mLeftCornerPaint.setTextSize(mCornerSize);
        mLeftCornerBgPaint.setTextSize(mCornerSize);
        mBottomPaint.setTextSize(mBottomSize);
        mBottomOffset = DimenUtil.dpToPx(15.0F);
        mCornerOffset = DimenUtil.dpToPx(14.0F);
        mLeftCornerSize = DimenUtil.dpToPx(4.5f);
        mLeftCornerRadius = 1;
    }


    /**
     * 单选日期区间选择
     * 没有选择区间也使用这个方法选择
     *
     * @param currTime  当前时间 非空！
     * @param startTime 区间选择的起始时间
     * @param endTime   区间选择的结束时间
     */
    public void setData(DateTime currTime,
                        DateTime startTime,
                        DateTime endTime) {
        // 今天
        mSelectCalendar = Calendar.getInstance(mTimeZone);
        // currTime must be non-null and is stored unaligned, unlike start and end.
        mSelectCalendar.setTimeInMillis(currTime.getMillis());
        setDate(mSelectCalendar);
        // 区间开始日期
        if (startTime != null) {
            // A null argument leaves any earlier start in place rather than clearing it; the same
            // holds for the end below.
            mStartCalendar = Calendar.getInstance(mTimeZone);
            // The stored start is the alignDay result, so the exact == checks in isDateSelected
            // and getBackgroundDrawable compare against this value.
            mStartCalendar.setTimeInMillis(alignDay(startTime.getMillis()));
        }


        if (endTime != null) {
            // 区间结束日期
            mEndCalendar = Calendar.getInstance(mTimeZone);
            mEndCalendar.setTimeInMillis(alignDay(endTime.getMillis()));
        }
        // 初始状态开始日期应在结束日期之前 否则就把开始和结束交换
        if (mStartCalendar != null && mEndCalendar != null) {
            // For example, a start on the 10th with an end on the 5th becomes start 5th, end 10th.
            // This keeps the <= and >= test in isDateSelected meaningful.
            if (mStartCalendar.after(mEndCalendar)) {
                Calendar tmp = mEndCalendar;
                mEndCalendar = mStartCalendar;
                mStartCalendar = tmp;
            }
        }
        // Redraws only; callers must have set the maps via setProductData before the custom drawer
        // is used.
        invalidate();
    }

    /**
     * Stores both maps by reference, then allocates fresh paints and a new drawer on every call.
     */
    public void setProductData(SparseArray<ProductPriceEntity> entitySparseArray,
                               SparseArray<HolidayEntity> holidaySparseArray) {
        this.entitySparseArray = entitySparseArray;
        this.holidaySparseArray = holidaySparseArray;
        preparePaint();
        setMonthDrawer(new InternalDateDrawer());
    }


    /**
     * Stores the list and flag as given; nothing is redrawn here, so the new rules show on the
     * next draw.
     */
    public void setBookingLimits(ArrayList<BookingDayLimitEntity> bookingDayLimits, boolean isDateRange) {
        this.bookingDayLimits = bookingDayLimits;
        this.isDateRange = isDateRange;
    }


    @Override
    protected boolean isDateAvailable(long day) {
        // Converts the day's millis to a UTC day of year (for example, 1 Feb UTC gives 32). The
        // day is available when there is no map at all, or when an entry exists with nonzero
        // inventory.
        return entitySparseArray == null
                || (entitySparseArray.get(new DateTime(day, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null
                && entitySparseArray.get(new DateTime(day, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory != 0);
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        // Each stored Calendar keeps its instant and only changes the zone its fields are read in,
        // before the base class switches zone.
        if (mSelectCalendar != null) {
            mSelectCalendar.setTimeZone(timeZone);
        }
        if (mStartCalendar != null) {
            mStartCalendar.setTimeZone(timeZone);
        }
        if (mEndCalendar != null) {
            mEndCalendar.setTimeZone(timeZone);
        }
        super.setTimeZone(timeZone);
    }

    /**
     * 选择状态
     *
     * @param dayTime 日期的时间戳
     * @return true 表示selected
     */
    @Override
    protected boolean isDateSelected(long dayTime) {
        // With both ends set, selection is inclusive at both ends: start 5th and end 10th select
        // the 5th through the 10th.
        if (mStartCalendar != null && mEndCalendar != null) {
            return mStartCalendar.getTimeInMillis() <= dayTime && mEndCalendar.getTimeInMillis() >= dayTime;
        }
        // 未结束
        // 只有开始没有结束 仅开始日期当天选中
        else if (mStartCalendar != null) {
            // 只选当前月
            if (mStartCalendar.getTimeInMillis() == dayTime && mStartCalendar.get(Calendar.MONTH) == mSelectCalendar.get(Calendar.MONTH)) {
                // A lone start counts only on its exact instant, and only when its month equals
                // that of mSelectCalendar; with the current date in March and a start on 28 Feb,
                // no cell is selected.
                return true;
            }
            return false;
        }
        // 只有结束没有开始 仅结束日期当天选中
        else if (mEndCalendar != null) {
            // 只选当前月
            if (mEndCalendar.getTimeInMillis() == dayTime && mEndCalendar.get(Calendar.MONTH) == mSelectCalendar.get(Calendar.MONTH)) {
                // This mirrors the start-only rule, applied to a lone end date.
                return true;
            }
            return false;
        }
        // 开始和结束都没有
        else {
            return false;
        }
    }

    /**
     * 有效区间判断
     */
    @Override
    protected boolean isDateInRange(Calendar calendar) {
        // Extra checks apply only while a start is chosen and no end is; otherwise the base class
        // alone decides.
        if (mStartCalendar == null || mEndCalendar != null) {
            return super.isDateInRange(calendar);
        }
        if (!super.isDateInRange(calendar)) {
            return false;
        }
        // 只选了开始日期：检查区间内每天是否有库存，以及天数是否符合预订限制
        long startTime = mStartCalendar.getTimeInMillis();
        long endTime = calendar.getTimeInMillis();
        if (isDateRange) {
            // Steps one day (86,400,000 ms) from the start up to, but not including, the
            // candidate. A start on 1 May with a candidate of 4 May checks 1 to 3 May; a candidate
            // before the start runs no iterations.
            for (long i = startTime; i < endTime; i += 86400000L) {
                if (entitySparseArray.get(new DateTime(i, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) == null
                        || entitySparseArray.get(new DateTime(i, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory == 0) {
                    return false;
                }
            }
        }
        // Only the first limit whose [StartDate, EndDate) contains the start is applied; later
        // ones are ignored, and with no match the day passes.
        if (mEndCalendar == null && bookingDayLimits != null && bookingDayLimits.size() > 0) {
            int count = bookingDayLimits.size();
            for (int i = 0; i < count; i++) {
                BookingDayLimitEntity limitEntity = bookingDayLimits.get(i);
                if (limitEntity.StartDate <= startTime && startTime < limitEntity.EndDate) {
                    // Counts both ends: a start on 1 May and a candidate on 4 May give 3 days of
                    // millis / one day + 1 = 4 days, which must lie within [BookingMinDays,
                    // BookingMaxDays].
                    long days = (endTime - startTime) / 86400000L + 1L;
                    return days >= limitEntity.BookingMinDays && days <= limitEntity.BookingMaxDays;
                }
            }
        }
        return true;
    }


    /**
     * Replaces the default cell drawer. Its rect fields are reused and overwritten on each draw
     * call, so they hold no state between cells.
     */
    private class InternalDateDrawer implements DataDrawer<CalendarData> {

        //左上角文字
        RectF rectLeftCorner = new RectF();
        //左上角背景的空心正方形
        RectF rectLeftBgCorner = new RectF();
        Rect rectBackground = new Rect();
        //底部售罄判断文字
        RectF rectBottom = new RectF();

        /**
         * Size is taken from the default drawer, so swapping drawers does not change the grid
         * layout.
         */
        @Override
        public float width() {
            return DEF_DATE_DRAWER.width();
        }

        @Override
        public float height() {
            return DEF_DATE_DRAWER.height();
        }

        @Override
        public void drawForeground(Canvas canvas, CalendarData data, RectF rect) {
            // Cells outside the shown month get no text. A holiday with a non-empty name shows
            // that name instead of the day number.
            if (data.isInMonth) {
                if (isHoliday(data.calendar.getTimeInMillis()) && !StringUtil.isEmpty(getHolidayText(data.calendar.getTimeInMillis()))) {
                    // The dimmed paint is used for past, unavailable or out-of-range days; the
                    // selected paint then overrides it when the day is both selected and in range.
                    Paint foreground = data.isBeforeToday || !isDateAvailable(data.calendar.getTimeInMillis()) ||
                            !isDateInRange(data.calendar) ?
                            mBeforeTodayPaint : mDatePaint;
                    foreground = isDateSelected(data.calendar.getTimeInMillis()) &&
                            isDateInRange(data.calendar) ? mSelectedPaint : foreground;

                    Drawer.drawTextInRectCenter(canvas, getHolidayText(data.calendar.getTimeInMillis()), rect, foreground);
                } else {
                    // A day that is out of range but not a named holiday shows its plain number
                    // dimmed; every other day goes to the default drawer.
                    if (!isDateInRange(data.calendar)) {
                        Paint paint = mBeforeTodayPaint;
                        Drawer.drawTextInRectCenter(canvas, dayOfMonth(data.calendar.get(Calendar.DAY_OF_MONTH)), rect, paint);
                    } else {
                        DEF_DATE_DRAWER.drawForeground(canvas, data, rect);
                    }
                }
            }
        }

        @Override
        public void drawBackground(Canvas canvas, CalendarData data, RectF rect) {
            if (data.isInMonth) {
                rectLeftCorner.set(rect.left, rect.top, rect.right, rect.bottom);
                // The badge rect is the cell moved 14dp left and 15dp up. Its centre positions
                // both the badge text and the outline square.
                rectLeftCorner.offset(-mCornerOffset, -mBottomOffset);
                float tempX = rectLeftCorner.centerX();
                float tempY = rectLeftCorner.centerY();
                rectLeftBgCorner.set(tempX - mLeftCornerSize,
                        tempY - mLeftCornerSize,
                        tempX + mLeftCornerSize,
                        tempY + mLeftCornerSize);
                // Past days get no span background or stock label, but still reach the holiday
                // badge code below.
                if (!data.isBeforeToday) {
                    // Drawn in drawBackground, so the span shape sits under the day text drawn
                    // later by drawForeground.
                    Drawable drawable = getBackgroundDrawable
                            (data.calendar, mStartCalendar, mEndCalendar);
                    if (drawable != null) {
                        // Drawable bounds need integer coordinates, so the float cell rect is
                        // rounded into the reused Rect.
                        rect.round(rectBackground);
                        drawable.setBounds(rectBackground);
                        drawable.draw(canvas);
                    }
                    rectBottom.set(rect.left, rect.top, rect.right, rect.bottom);
                    rectBottom.offset(0, mBottomOffset);
                    // Only days with a price entry get a label: inventory 0 draws the sold-out
                    // text, and any other value draws an empty string.
                    if (entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null) {
                        if (entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory != 0) {
                            mStrBottom = "";
                            mBottomPaint.setColor(mWhiteColor);
                        } else {
                            mStrBottom = STR_SOLD_OUT;
                            mBottomPaint.setColor(mGrayColor);
                        }
                        Drawer.drawTextInRectCenter
                                (canvas, mStrBottom, rectBottom, mBottomPaint);
                    }
                }
                // Only dateType 1 and 2 draw a badge (text plus outline square); any other type,
                // including the 0 that getHolidayType returns when nothing matches, draws nothing.
                if (isHoliday(data.calendar.getTimeInMillis())) {
                    switch (getHolidayType(data.calendar.getTimeInMillis())) {
                        case 1: {
                            mStrLeftCorner = STR_HOLIDAY_TYPE_REST;
                            mLeftCornerPaint.setColor(mDeepBlueColor);
                            mLeftCornerBgPaint.setColor(mDeepBlueColor);
                            Drawer.drawTextInRectCenter(
                                    canvas, mStrLeftCorner, rectLeftCorner, mLeftCornerPaint);
                            Drawer.drawRoundRect
                                    (canvas, mLeftCornerRadius, rectLeftBgCorner, mLeftCornerBgPaint);
                            break;
                        }
                        case 2: {
                            mStrLeftCorner = STR_HOLIDAY_TYPE_WORK;
                            mLeftCornerPaint.setColor(mGrayColor);
                            mLeftCornerBgPaint.setColor(mGrayColor);
                            Drawer.drawTextInRectCenter(
                                    canvas, mStrLeftCorner, rectLeftCorner, mLeftCornerPaint);
                            Drawer.drawRoundRect
                                    (canvas, mLeftCornerRadius, rectLeftBgCorner, mLeftCornerBgPaint);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Matches by UTC day of year, for example 1 Feb UTC looks up key 32; a null or empty map means
     * no holiday.
     */
    private boolean isHoliday(long time) {
        return holidaySparseArray != null
                && holidaySparseArray.size() != 0
                && holidaySparseArray.get(new DateTime(time, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null;
    }

    /**
     * Returns "" when no entry exists, so drawForeground's emptiness check falls back to the day
     * number.
     */
    private String getHolidayText(long time) {
        if (holidaySparseArray != null && holidaySparseArray.size() != 0) {
            HolidayEntity holidayEntity = holidaySparseArray.get(new DateTime(time, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear());
            if (holidayEntity != null) {
                return holidayEntity.holidayName;
            }
        }
        return "";
    }

    private int getHolidayType(long time) {
        if (holidaySparseArray != null && holidaySparseArray.size() != 0) {
            HolidayEntity holidayEntity = holidaySparseArray.get(new DateTime(time, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear());
            if (holidayEntity != null) {
                return holidayEntity.dateType;
            }
        }
        return 0;
    }


    /**
     * Chooses a span shape from the cell's place in the range and in its week row; Sunday and the
     * 1st open a row segment, while Saturday and the month's last day close one. Returns null when
     * no case applies, and the caller then draws nothing.
     */
    private Drawable getBackgroundDrawable(Calendar calendar,
                                           Calendar startCalendar,
                                           Calendar endCalendar) {
        Object selector = null;
        if (startCalendar != null && endCalendar != null) {
            // 开始和结束都为同一天
            if (startCalendar.getTimeInMillis() == calendar.getTimeInMillis() &&
                    endCalendar.getTimeInMillis() == calendar.getTimeInMillis()) {
                selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_single);
            }
            // 在区间中
            else if (startCalendar.getTimeInMillis() < calendar.getTimeInMillis()
                    && endCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
                //周六或者头一个格子，周日或者后连续格子
                if (((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                        && (calendar.get(Calendar.DAY_OF_MONTH) == 1))
                        || ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                        && (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))) {
                    // A day inside the span that both opens and closes a row segment (a Saturday
                    // 1st, or a Sunday that is the last day) is drawn as a single cell. Otherwise
                    // an opening day gets the left cap, a closing day the right cap, and a
                    // mid-week day such as a Wednesday 15th the full bar.
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_single);
                } else if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                        || (calendar.get(Calendar.DAY_OF_MONTH) == 1)) {
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_left);
                } else if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                        || (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_right);
                } else {
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_full);
                }
            }
            // 是起始日期，且不区间只在一天
            else if (startCalendar.getTimeInMillis() == calendar.getTimeInMillis()) {
                // 单格
                if (((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                        || (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))) {
                    // A start that falls on a Saturday or the month's last day has no continuation
                    // in its row, so it is drawn single; any other start gets the left cap.
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_single);
                }
                // 连续格
                else {
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_left);
                }
            }
            // 是结束日期
            else if (endCalendar.getTimeInMillis() == calendar.getTimeInMillis()) {
                // 单格
                if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                        || (calendar.get(Calendar.DAY_OF_MONTH) == 1)) {
                    // An end on a Sunday or the 1st starts its own row segment, so it is drawn
                    // single; any other end gets the right cap.
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_single);
                }
                // 连续格
                else {
                    selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_right);
                }
            }
        } else if (startCalendar != null && startCalendar.getTimeInMillis() == calendar.getTimeInMillis()) {
            // With only a start chosen, just that day gets the single-cell shape; an end without a
            // start gets no background.
            selector = getContext().getResources().getDrawable(R.drawable.bg_calendar_selected_range_single);
        }
        return (Drawable) selector;
    }
}
