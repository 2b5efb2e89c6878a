/*
 * Draws a Sunday-first month grid of day numbers, sizes itself to the number of weeks the shown
 * month spans, and lets a tap select a day. The shown month (mDate), the selected day and today
 * are Calendars that share one time zone. CalendarMonth turns them into one CalendarData per grid
 * cell, and calcLayout turns the padded content size into one rectangle per cell; the two lists
 * are matched by row-major index. onDraw passes each pair to a DataDrawer, by default
 * InternalDateDrawer, which reads the view's paints and drawables. A touch is mapped to a cell
 * index, and a tap that neither scrolled nor dragged passes range checks and the optional listener
 * before it changes the selection.
 */
package com.bradarix.tlx.library.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.calendar.draw.DataDrawer;
import com.bradarix.tlx.library.widget.calendar.draw.Drawer;
import com.bradarix.tlx.library.widget.calendar.draw.Touch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Setters that change sizes call requestLayout, and setters that change colours only call
 * invalidate. That is enough because onDraw runs preparePaint again before every draw.
 */
@SuppressWarnings("DefaultFileTemplate")
public class CalendarView extends View {


    /**
     * Grid arithmetic adds whole multiples of MILLS_OF_DAY, so every cell timestamp stays on a UTC
     * day boundary when it starts on one.
     */
    protected final static long MILLS_OF_DAY  = 24 * 60 * 60 * 1000;
    protected final static long MILLS_OF_WEEK = 7 * MILLS_OF_DAY;
    /**
     * With the first day of the week set to Sunday and one minimal day in the first week, a month
     * spans at most 6 weeks. A 31-day month that starts on a Saturday uses all 6, so 6 rows of 7
     * cells cover any month.
     */
    protected final static int  WEEK_COUNT    = 6;
    protected final static int  WEEK_DAY      = 7;

    //静态字段
    private static final String[] dayOfMonthArray = new String[]{
            "88", "1"
            , "2", "3", "4", "5", "6", "7", "8"
            , "9", "10", "11"
            , "12", "13", "14", "15", "16", "17", "18", "19"
            , "20", "21", "22", "23", "24", "25", "26", "27"
            , "28", "29", "30"
            , "31"
    };

    //把时间戳对齐到一天开始的时刻
    protected static long alignDay(long timestamp) {
        // Truncates to a multiple of one day in UTC. For example, 90,000,000 becomes 86,400,000.
        // Because integer division truncates toward zero, timestamps before the epoch round up,
        // not down.
        return (timestamp / MILLS_OF_DAY) * MILLS_OF_DAY;
    }



    //字段
    protected TimeZone mTimeZone = new SimpleTimeZone(0, "GMT+08:00");

    /**
     * Every one of these is created in mTimeZone. Its raw offset of 0 makes the Calendar fields
     * agree with alignDay's UTC day boundaries.
     */
    private Calendar mDate       = Calendar.getInstance(mTimeZone);
    private Calendar mSelectDate = Calendar.getInstance(mTimeZone);
    private Calendar mToday      = Calendar.getInstance(mTimeZone);

    private float mHeadWidth;
    private float mHeadHeight;
    private float mDateWidth;
    private float mDateHeight;
    private float mDateSize;
    private int   mDateTop;
    private int   mDateBottom;
    //两行日期之间的垂直间隔.
    private int mDateSpace;

    private int   mDateColor;
    private int   mBeforeTodayColor;
    private int   mSelectedColor;
    private int   mDividerColor;
    private float mDividerHeight   = 1F;
    /**
     * Holds the x centre of each of the 7 columns in content coordinates, filled by calcLayout
     * through mColumnLayout.
     */
    private float[]  mColumnXCenter = new float[WEEK_DAY];

    /**
     * Holds one rectangle per possible cell, 42 in all, laid out row by row. Months with fewer
     * weeks use only the first weeks*7 entries when drawing.
     */
    private RectF[] mDateLayoutRect = new RectF[WEEK_DAY * WEEK_COUNT];

    protected Paint mDatePaint;
    protected Paint mBeforeTodayPaint;
    protected Paint mSelectedPaint;
    protected Paint mDividerPaint;

    private Drawable mDateBackground;
    private Drawable mDateSelectedBackground;

    private int mSelectedBackgroundColor;
    private int mCalendarBackgroundColor;

    private RectF mDateRect;

    /**
     * Used as the fallback whenever setMonthDrawer receives null.
     */
    protected final DataDrawer<CalendarData> DEF_DATE_DRAWER = new InternalDateDrawer();
    private         ColumnLayout             mColumnLayout   = new EqualSpaceLayout();

    private       int                    mPageWidth;
    private       int                    mPageHeight;
    private       DataDrawer<CalendarData> mMonthDrawer = DEF_DATE_DRAWER;
    /**
     * Contains the cells for the month in mDate, rebuilt through mark whenever the shown date,
     * today or the time zone changes.
     */
    private       CalendarMonth          mPage        = null;
    private       Rect                   mClipRect    = new Rect();
    /**
     * These flags are set at most once per gesture, after the finger moves past touchSlop:
     * inScroll for mostly horizontal movement, inDrag for mostly vertical. Either one suppresses
     * the click on ACTION_UP.
     */
    private       boolean                inScroll     = false;
    private       boolean                inDrag       = false;
    private       MotionEvent            downEvent;
    /**
     * Holds the cell index found at ACTION_DOWN, or -1 when the touch hit no cell.
     */
    private       int                    pressedIndex = -1;
    private       OnDateClickListener    mOnDateClickListener;
    private       Scroller               mScroller         = new Scroller(getContext());
    private       VelocityTracker        mVelocityTracker  = VelocityTracker.obtain();
    /**
     * Used as the movement threshold for gesture classification and as the fallback touch-area
     * size in findPressed.
     */
    private final int                    touchSlop         = ViewConfiguration.get(getContext()).getScaledTouchSlop();


    public CalendarView(Context context) {
        super(context);

        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Field initialisers have already run, so the paints set here are available to preparePaint.
     * mDate must get its week rules and day alignment before CalendarMonth is built from it.
     */
    private void init() {
        mDateSize = DimenUtil.dpToPx(16f);
        mDateTop = DimenUtil.dpToPx(0f);
        mDateBottom = DimenUtil.dpToPx(0f);
        mDateSpace = DimenUtil.dpToPx(0f);
        // Splits the screen width, less 30dp, into seven columns plus one pixel. Square cells
        // follow from setting the height equal to it.
        mDateWidth = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30f)) / 7 + 1;
        mDateHeight = mDateWidth;
        mDateColor = 0xFF3A3D50;
        mBeforeTodayColor = 0xFFABB4B8;
        mSelectedColor = 0xFF3A3D50;
        mDividerColor = 0xFFEBECEE;
        mSelectedBackgroundColor = 0xFF0DBDD1;
        mCalendarBackgroundColor = 0xFFFFFFFF;


        mDatePaint = new Paint();
        mDatePaint.setAntiAlias(true);
        mBeforeTodayPaint = new Paint();
        mBeforeTodayPaint.setAntiAlias(true);
        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);

        mDateBackground = null;
        mDateSelectedBackground = new ColorDrawable(mSelectedBackgroundColor);

        mDateRect = new RectF();

        for (int i = 0, size = mDateLayoutRect.length; i < size; i++) {
            mDateLayoutRect[i] = new RectF();
        }

        preparePaint();
        // Putting Sunday first makes DAY_OF_WEEK - 1 the column index, from 0 for Sunday to 6 for
        // Saturday. A minimal first week of 1 day makes the week holding the 1st count as week 1;
        // CalendarMonth.mark relies on both.
        mDate.setFirstDayOfWeek(Calendar.SUNDAY);
        mDate.setMinimalDaysInFirstWeek(1);
        mDate.setTimeInMillis(alignDay(mDate.getTimeInMillis()));
        mPage = new CalendarMonth(mDate, mToday, mTimeZone);
    }

    public void setOnDateClickListener(OnDateClickListener mOnDateClickListener) {
        this.mOnDateClickListener = mOnDateClickListener;
    }


    public void setDateTop(int mDateTop) {
        this.mDateTop = mDateTop;

        requestLayout();
    }


    public void setDateBottom(int mDateBottom) {
        this.mDateBottom = mDateBottom;

        requestLayout();
    }

    public void setDateSpace(int mDateSpace) {
        this.mDateSpace = mDateSpace;

        requestLayout();
    }

    public void setDateWidthAndHeight(float mDateWidth, float mDateHeight) {
        this.mDateWidth = mDateWidth;
        this.mDateHeight = mDateHeight;

        requestLayout();
    }

    public void setDateTextSize(float mDateSize) {
        this.mDateSize = mDateSize;

        requestLayout();
    }

    public void setDateTextColor(int mDateColor) {
        this.mDateColor = mDateColor;

        invalidate();
    }

    public void setBeforeTodayTextColor(int mBeforeTodayColor) {
        this.mBeforeTodayColor = mBeforeTodayColor;

        invalidate();
    }

    public void setSelectedTextColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;

        invalidate();
    }

    public void setDividerColor(int mDividerColor) {
        this.mDividerColor = mDividerColor;

        invalidate();
    }

    public void setDividerHeight(float mDividerHeight) {
        this.mDividerHeight = mDividerHeight;

        invalidate();
    }

    public void setDateBackground(Drawable mDateBackground) {
        this.mDateBackground = mDateBackground;

        requestLayout();
    }

    public void setSelectedBackground(Drawable drawable) {
        mDateSelectedBackground = drawable;

        requestLayout();
    }

    public void setCalendarBackgroundColor(int color) {
        mCalendarBackgroundColor = color;

        invalidate();
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        mDateSelectedBackground = new ColorDrawable(mSelectedBackgroundColor);

        invalidate();
    }

    /**
     * Replacing the drawer can change what gets drawn in each cell, so layout is requested again.
     */
    public void setMonthDrawer(DataDrawer<CalendarData> drawer) {
        mMonthDrawer = null == drawer ? DEF_DATE_DRAWER : drawer;

        requestLayout();
    }

    /**
     * The time is aligned to the day start so that isDateSelected can compare it for equality
     * against the day-aligned cell timestamps. Null is ignored.
     */
    public void setSelectDate(Calendar date) {
        if (null == date) {
            return;
        }

        mSelectDate.setTimeInMillis(alignDay(date.getTimeInMillis()));

        invalidate();
    }
    public void setDate(Calendar date) {
        if (null == date) {
            return;
        }

        mDate.setTimeInMillis(alignDay(date.getTimeInMillis()));
        // The grid is rebuilt with no range limits. Layout is requested because the new month may
        // span a different number of weeks, and so need a different height.
        mPage.mark(mDate, mToday, mTimeZone, Long.MIN_VALUE, Long.MAX_VALUE);

        requestLayout();
        invalidate();
    }


    /**
     * All three Calendars and the grid move to the new zone together, so month and day fields keep
     * being read in one zone.
     */
    public void setTimeZone(TimeZone zone) {
        mTimeZone = zone;
        mSelectDate.setTimeZone(mTimeZone);
        mDate.setTimeZone(mTimeZone);
        mToday.setTimeZone(mTimeZone);
        mPage.mark(mDate, mToday, mTimeZone, Long.MIN_VALUE, Long.MAX_VALUE);

        invalidate();
    }

    public void setToday(Calendar today) {
        if (null == today) {
            return;
        }
        // The caller's Calendar object itself is kept, not its time. mark reads it at once, and
        // isDateInRange reads it on every click.
        mToday = today;
        mPage.mark(mDate, mToday, mTimeZone, Long.MIN_VALUE, Long.MAX_VALUE);

        invalidate();
    }



    /**
     * Both the day and the month must match. A selection that lies in a different month from the
     * one shown is not highlighted, even if a spill-over cell has the same timestamp.
     */
    protected boolean isDateSelected(long timestamp) {
        return mSelectDate.getTimeInMillis() == timestamp
                && mSelectDate.get(Calendar.MONTH) == mDate.get(Calendar.MONTH);
    }

    /**
     * This hook lets subclasses disable days. Disabled days are drawn with the before-today paint,
     * and clicks on them are ignored.
     */
    protected boolean isDateAvailable(long timestamp) {
        return true;
    }

    /**
     * A date passes only if it is in the shown month and later than one day before today's stored
     * time. Spill-over cells and past days are therefore not clickable.
     */
    protected boolean isDateInRange(Calendar date) {
        return date.get(Calendar.MONTH) == mDate.get(Calendar.MONTH) && date.getTimeInMillis() > mToday.getTimeInMillis() - MILLS_OF_DAY;
    }

    private boolean isLastColumn(Calendar date) {
        return date.getActualMaximum(Calendar.WEEK_OF_MONTH) == date.get(Calendar.WEEK_OF_MONTH) && mDate.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                || mDate.get(Calendar.MONTH) < date.get(Calendar.MONTH);

    }

    /**
     * Sizes come only from fields in this method, so measuring just refreshes the paints.
     */
    private void calcSize() {

        preparePaint();

    }

    private void calcLayout() {

        // The wider of the header and the date cell sets the column spacing passed to the layout.
        float maxWidth = Math.max(mHeadWidth, mDateWidth);
        for (int i = 0, size = mColumnXCenter.length; i < size; i++) {
            // Example: with EqualSpaceLayout and a 1050 px page, column 0 is centred at 75 and
            // column 6 at 975.
            mColumnXCenter[i] = mColumnLayout.layoutColumn(mPageWidth, maxWidth, i, size);
        }

        // Rows are placed below the header height. Each cell is centred on its column, and its top
        // is the row top plus mDateTop.
        float headTop = mHeadHeight;
        mDateRect.set(0, 0, mDateWidth, mDateHeight);
        for (int row = 0, dateIndex = 0; row < WEEK_COUNT; row++) {
            float dateTop = headTop + mDateTop;
            for (int column = 0; column < WEEK_DAY; column++) {

                mDateRect.offsetTo(mColumnXCenter[column] - mDateRect.width() / 2, dateTop);
                mDateLayoutRect[dateIndex].set(mDateRect);

                dateIndex++;

            }
            // The next row's base is this row's cell bottom plus mDateBottom and mDateSpace.
            // Example: if top and bottom are 0, the height is 140 and the space is 10, rows start
            // at 0, 150, 300 and so on. All 6 rows get a rectangle, whatever the month.
            headTop = mDateSpace + dateTop + mDateHeight + mDateBottom;

        }


    }

    /**
     * Copies the current size and colour fields into the four paints, so they always reflect the
     * latest setter calls.
     */
    private void preparePaint() {

        mDatePaint.setTextSize(mDateSize);
        mDatePaint.setColor(mDateColor);
        mBeforeTodayPaint.setTextSize(mDateSize);
        mBeforeTodayPaint.setColor(mBeforeTodayColor);
        mSelectedPaint.setTextSize(mDateSize);
        mSelectedPaint.setColor(mSelectedColor);

        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setColor(mDividerColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        calcSize();

        // The preferred width is seven of the widest cells, rounded up, plus horizontal padding.
        // getDefaultSize then takes the spec size for AT_MOST and EXACTLY, and this value only for
        // UNSPECIFIED.
        int width = (int) Math.ceil(Math.max(mHeadWidth, mDateWidth) * WEEK_DAY) + getPaddingLeft() + getPaddingRight();
        width = getDefaultSize(width, widthMeasureSpec);


        //高度按当月的周数计算.
        int numberOfWeeks = mDate.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Example: 5 weeks of 140 px cells, with no top, bottom or spacing, give 700 px plus the
        // header. The spacing is added only between rows, so 4 gaps for 5 weeks.
        int height = (int) (mHeadHeight + Math.ceil((mDateTop + mDateHeight + mDateBottom) * numberOfWeeks));
        height += (numberOfWeeks - 1) * mDateSpace + getPaddingTop() + getPaddingBottom();

        int preferredHeight = height;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY uses the parent's size and AT_MOST caps the computed height. UNSPECIFIED keeps
        // the computed height, and any unknown mode is treated like EXACTLY.
        switch (heightMode) {
            default:
            case MeasureSpec.EXACTLY:
                preferredHeight = heightSize;
                break;

            case MeasureSpec.AT_MOST:
                preferredHeight = Math.min(heightSize, height);
                break;

            case MeasureSpec.UNSPECIFIED:
                break;
        }
        height = preferredHeight;



        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Cell rectangles are in content coordinates, with padding removed. onDraw and the touch
        // code shift by the padding to match.
        mPageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mPageHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        calcLayout();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Colour setters only invalidate, so the paints are refreshed here before each draw.
        preparePaint();

        canvas.save();
        // The whole view is filled first, padding included. Drawing then moves into content
        // coordinates.
        canvas.drawColor(mCalendarBackgroundColor);
        canvas.translate(getPaddingLeft(), getPaddingTop());

        mClipRect.set(0, 0, mPageWidth, mPageHeight);
        canvas.clipRect(mClipRect);
        // A second clipRect intersects with the first, so cells only show below the header band
        // and inside the content area.
        mClipRect.set(0, (int) mHeadHeight, mPageWidth, mPageHeight);
        canvas.clipRect(mClipRect);


        // Draws the cells in content coordinates.
        drawPage(canvas, mPage, mMonthDrawer);

        canvas.translate(mPageWidth, 0);

        canvas.restore();

    }

    /**
     * Cell i of the page is drawn into layout rectangle i. The background is drawn before the
     * foreground so that the text sits on top. The page has at most 42 cells, which matches the
     * size of the rectangle array.
     */
    private void drawPage(Canvas canvas, CalendarPage page, DataDrawer<CalendarData> drawer) {

        List<CalendarData> dataList = page.getDataList();
        for (int i = 0, size = dataList.size(); i < size; i++) {

            CalendarData data = dataList.get(i);
            drawer.drawBackground(canvas, data, mDateLayoutRect[i]);
            drawer.drawForeground(canvas, data, mDateLayoutRect[i]);
        }

    }


    /**
     * Indexes 1–31 hold the day labels. width() measures the entry at index 0. Any index outside
     * 0–31 throws.
     */
    protected static String dayOfMonth(int day) {
        return dayOfMonthArray[day];
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event is fed to the tracker, which must not be null here. It is recycled on detach
        // and obtained again on attach.
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                // A new touch stops any running scroller animation.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // A copy is kept because the framework reuses the incoming event; it is recycled
                // on ACTION_UP or ACTION_CANCEL.
                downEvent = MotionEvent.obtain(event);
                // The press is resolved once, at down time, in content coordinates. Later moves
                // only decide whether it still counts as a click.
                pressedIndex = findPressed(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
                inScroll = false;
                inDrag = false;

                break;

            case MotionEvent.ACTION_UP:
                // Fires only when the down hit a cell and the gesture was never classified as a
                // scroll or drag.
                if (pressedIndex >= 0 && !inScroll && !inDrag) {
                    clickData(pressedIndex);
                }
                downEvent.recycle();
                downEvent = null;
                break;

            case MotionEvent.ACTION_MOVE:
                // Classification happens once per gesture, the first time the straight-line
                // distance from the down point exceeds touchSlop. If the x and y distances are
                // equal, neither flag is set, and the next move tries again.
                if (!inScroll && !inDrag && Touch.absDistance(downEvent, event) > touchSlop) {
                    float absX = Touch.absDistanceX(downEvent, event);
                    float absY = Touch.absDistanceY(downEvent, event);
                    inScroll = absX > absY;
                    inDrag = absY > absX;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downEvent.recycle();
                downEvent = null;
                break;
        }

        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is recycled and set to null here. onAttachedToWindow obtains a new one when the
     * view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int findPressed(float x, float y) {

        //触摸区域取日期格子之间的间隔大小，过小时使用touchSlop.
        float touchWidth = (mPageWidth - mDateWidth * WEEK_DAY) / WEEK_DAY;
        // The width is the horizontal gap each column leaves around its cell. Example: a 1050 px
        // page with 140 px cells gives (1050 - 980) / 7 = 10 px. If the cells fill or overflow the
        // page, touchSlop is used instead.
        touchWidth = touchWidth > 0 ? touchWidth : touchSlop;

        // The height is the total vertical padding around a row, with the same touchSlop fallback
        // when it is 0 or less.
        float touchHeight = mDateSpace + mDateBottom + mDateTop;
        touchHeight = touchHeight > 0 ? touchHeight : touchSlop;

        RectF touchRect = new RectF(0, 0, touchWidth, touchHeight);
        // Moves the probe rectangle so that it is centred on the touch point.
        touchRect.offset(x - touchRect.centerX(), y - touchRect.centerY());

        RectF intersect = new RectF();
        int maxID = -1;
        // The scan covers all 42 rectangles and keeps the last one, in row-major order, that
        // overlaps the probe with positive area. The result can therefore be an index beyond the
        // month's cells, or -1 if nothing overlaps.
        for (int i = 0, size = mDateLayoutRect.length; i < size; i++) {
            intersect.set(touchRect);
            float s = intersect.intersect(mDateLayoutRect[i]) ? intersect.height() * intersect.width() : 0f;
            if (s > 0) {
                maxID = i;
            }
        }


        return maxID;

    }

    private void clickData(int index) {
        List<CalendarData> dataList = mPage.getDataList();
        // This bounds check rejects indexes from findPressed that fall in rows the current month
        // does not fill.
        if (index >= 0 && index < dataList.size()) {
            CalendarData data = dataList.get(index);
            Calendar date = data.calendar;
            // Clicks on spill-over days, past days and unavailable days do nothing, not even a
            // listener call.
            if (!isDateInRange(date) || !isDateAvailable(date.getTimeInMillis())) {
                return;
            }

            // A listener that returns true consumes the click and the selection is left alone.
            // With no listener, or when it returns false, the tapped day becomes selected.
            if (null == mOnDateClickListener || !mOnDateClickListener.onDateClicked(this, date)) {
                setSelectDate(date);
            }
        }
    }


    private static float max(float... values) {
        int size = null == values ? 0 : values.length;
        // Starting from 0 means negative values are ignored, such as the -1 that a ColorDrawable
        // reports as its intrinsic size. Null or no arguments give 0.
        float max = 0f;
        for(int i = 0; i < size;++i) {
            if (max < values[i]) {
                max = values[i];
            }
        }

        return max;
    }

    /**
     * Reads the view's paints, drawables and selection state directly, so it reflects setter
     * changes on the next draw.
     */
    private class InternalDateDrawer implements DataDrawer<CalendarData> {

        /**
         * This Rect is reused for each cell so that drawing allocates nothing.
         */
        private Rect drawRect = new Rect();

        @Override
        public float width() {
            // Returns the largest of the two backgrounds' intrinsic widths and the text width of
            // the index-0 label in each of the three paints, rounded up to a whole pixel.
            return (float) Math.ceil(max(
                    mDateBackground == null ? 0 : mDateBackground.getIntrinsicWidth(),
                    mDateSelectedBackground == null ? 0 : mDateSelectedBackground.getIntrinsicWidth(),
                    mDatePaint.measureText(dayOfMonth(0)),
                    mBeforeTodayPaint.measureText(dayOfMonth(0)),
                    mSelectedPaint.measureText(dayOfMonth(0))
            ));
        }

        @Override
        public float height() {

            // Uses the same rule as width(), but with each paint's text size standing in for the
            // text height.
            return (float) Math.ceil(max(
                    mDateBackground == null ? 0 : mDateBackground.getIntrinsicHeight(),
                    mDateSelectedBackground == null ? 0 : mDateSelectedBackground.getIntrinsicHeight(),
                    mDatePaint.getTextSize(),
                    mBeforeTodayPaint.getTextSize(),
                    mSelectedPaint.getTextSize()
            ));
        }

        //在背景的更上层进行前景的绘制.
        @Override
        public void drawForeground(Canvas canvas, CalendarData data, RectF rect) {

            // Cells from the neighbouring months are left blank.
            if(!data.isInMonth) {
                return;
            }
            // Past days and unavailable days use the muted paint.
            Paint usefulPaint = (data.isBeforeToday || !isDateAvailable(data.calendar.getTimeInMillis())) ? mBeforeTodayPaint : mDatePaint;
            // The selected paint takes priority over the muted paint. A selected past day is
            // therefore drawn in the selected colour.
            Paint paint = isDateSelected(data.calendar.getTimeInMillis()) ? mSelectedPaint : usefulPaint;

            Drawer.drawTextInRectCenter(canvas, dayOfMonth(data.calendar.get(Calendar.DAY_OF_MONTH)), rect, paint);
        }

        @Override
        public void drawBackground(Canvas canvas, CalendarData data, RectF rect) {
            if(!data.isInMonth) {
                return;
            }
            // The selected background wins; otherwise the plain background is used. That
            // background is null by default, in which case nothing is drawn.
            Drawable background = isDateSelected(data.calendar.getTimeInMillis()) ? mDateSelectedBackground : mDateBackground;
            if (null != background) {
                // Rounds the float cell rectangle to whole pixels because Drawable bounds are
                // integers.
                rect.round(drawRect);
                background.setBounds(drawRect);
                background.draw(canvas);
            }
        }
    }

    /**
     * Fills a list of weeks*7 cells for the month of a given date, starting on the Sunday of the
     * week that holds the 1st.
     */
    public static class CalendarMonth implements CalendarPage {

        /**
         * These are set by mark against its min and max: whether any cell reaches the lower or
         * upper bound, and the index of the first in-month cell inside the range. With unbounded
         * limits, firstInRange is the cell of the 1st.
         */
        private boolean isTouchStart = false;
        private boolean isTouchEnd   = false;
        private int     firstInRange = -1;

        private int year;
        private int month;

        private List<CalendarData> dataList = new ArrayList<>();

        public CalendarMonth(Calendar date, Calendar today, TimeZone timeZone) {
            mark(date, today, timeZone, Long.MIN_VALUE, Long.MAX_VALUE);
        }

        @Override
        public boolean contains(Calendar date) {
            return year == date.get(Calendar.YEAR) && month == date.get(Calendar.MONTH);
        }

        /**
         * The list is cleared and refilled on each call, so CalendarData objects are not reused
         * between calls. date must use the Sunday-first, one-minimal-day week rules so that the
         * offset below lands on a Sunday.
         */
        public void mark(Calendar date, Calendar today, TimeZone timeZone, long min, long max) {
            dataList.clear();
            // Creates 28 to 42 cells, one row for each week the month spans.
            int weekOfMonth = date.getActualMaximum(Calendar.WEEK_OF_MONTH);
            for (int i = 0, size = weekOfMonth * 7; i < size; i++) {
                dataList.add(new CalendarData());
            }


            isTouchStart = false;
            isTouchEnd = false;
            firstInRange = -1;

            year = date.get(Calendar.YEAR);
            month = date.get(Calendar.MONTH);
            // Gives the number of days from the grid's first Sunday to date. Example: for a
            // Wednesday the 10th in week 2, this is 3 + 7 = 10, so the grid starts 10 days
            // earlier, on the Sunday just before the 1st.
            int emptyCount = date.get(Calendar.DAY_OF_WEEK) - 1 + (date.get(Calendar.WEEK_OF_MONTH) - 1) * 7;
            int realMonth = date.get(Calendar.MONTH);
            // Whole-day steps from a day-aligned date keep every cell timestamp on a day boundary.
            long firstInMonth = date.getTimeInMillis() - emptyCount * MILLS_OF_DAY;
            long toDay = alignDay(today.getTimeInMillis());


            for (int i = 0, size = dataList.size(); i < size; i++) {

                CalendarData data = dataList.get(i);

                // The zone is set before the time so that the MONTH and DAY_OF_MONTH fields are
                // computed in the view's zone.
                data.calendar.setTimeZone(timeZone);
                data.calendar.setTimeInMillis(firstInMonth);

                // Compares the cell's start with today aligned to its day start. Today itself is
                // therefore not before today.
                data.isBeforeToday = firstInMonth < toDay;
                data.isInMonth = data.calendar.get(Calendar.MONTH) == realMonth;
                data.isInRange = firstInMonth >= min && firstInMonth <= max;
                // Records the first in-month cell that also falls within min and max.
                if (firstInRange < 0 && data.isInMonth && data.isInRange) {
                    firstInRange = i;
                }
                // Each flag latches on the first cell at or past its bound.
                if (!isTouchStart && firstInMonth <= min) {
                    isTouchStart = true;
                }

                if (!isTouchEnd && firstInMonth >= max) {
                    isTouchEnd = true;
                }

                firstInMonth += MILLS_OF_DAY;
            }


        }

        /**
         * This is the live list, so callers see every change made by the next mark.
         */
        @Override
        public List<CalendarData> getDataList() {
            return dataList;
        }

        /**
         * The list is never empty after mark, because a month always spans at least 4 weeks.
         */
        @Override
        public Calendar getStart() {
            return dataList.get(0).calendar;
        }

        @Override
        public Calendar getEnd() {
            return dataList.get(dataList.size() - 1).calendar;
        }


    }


    /**
     * Implementations return the x centre of column indexInRow, in content coordinates, for a row
     * that is width pixels wide.
     */
    public interface ColumnLayout {
        float layoutColumn(float width, float maxCellWidth,
                           int indexInRow, int numberOfColumn);
    }

    /**
     * A page provides one CalendarData per cell in row-major order, with start and end taken from
     * the first and last cells.
     */
    public interface CalendarPage {
        boolean contains(Calendar calendar);

        List<CalendarData> getDataList();

        Calendar getStart();

        Calendar getEnd();
    }
    /**
     * Returning true means the listener handled the click, and the view does not change its
     * selection.
     */
    public interface OnDateClickListener {
        boolean onDateClicked(CalendarView view, Calendar date);
    }

    public static class EqualSpaceLayout implements ColumnLayout {

        @Override
        public float layoutColumn(float width, float maxCellWidth,
                                  int indexInRow, int numberOfColumn) {

            // Simplifies to width / numberOfColumn * (indexInRow + 0.5), because maxCellWidth
            // cancels out. Columns therefore get equal slots whatever the cell size: 1050 px with
            // 7 columns gives 150 px slots, centred at 75, 225 and so on.
            return ((width - maxCellWidth * numberOfColumn) / numberOfColumn + maxCellWidth) * (indexInRow + 0.5F);

        }
    }

    /**
     * These flags are filled in by CalendarMonth.mark: before today, inside the page's month, and
     * within the bounds given to mark.
     */
    public static class CalendarData {
        public boolean isBeforeToday;
        public boolean isInMonth;
        public boolean isInRange;

        /**
         * mark sets this to the cell's day start in the view's zone.
         */
        public Calendar calendar = Calendar.getInstance();
    }
}
