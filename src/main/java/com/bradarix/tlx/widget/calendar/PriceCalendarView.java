/*
 * Product calendar that draws, under each in-month day, a price and a stock or sold-out label,
 * plus a rest or work badge for holidays. A holiday with a name replaces the day number with that
 * name. setProductData must run before drawing, because it stores the price and holiday arrays,
 * builds the paints and installs InternalDateDrawer. All per-day data is looked up by the cell's
 * day-of-year in UTC, both for availability and for drawing.
 */
package com.bradarix.tlx.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.calendar.draw.DataDrawer;
import com.bradarix.tlx.library.widget.calendar.draw.Drawer;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

/**
 * Description : 产品日历
 */

public class PriceCalendarView extends CalendarView
{
    /**
     * Fixed labels: currency sign, remaining-stock prefix, sold-out text, and the work-day and
     * rest-day badge characters.
     */
    private static final String STR_CNY = "¥";
    private static final String STR_LEFT = "余";
    private static final String STR_SOLD_OUT = "售罄";
    private static final String STR_HOLIDAY_TYPE_WORK = "班";
    private static final String STR_HOLIDAY_TYPE_REST = "休";

    //节假日标记
    private Paint mLeftCornerPaint;
    //底下价钱
    private Paint mBottomPaint;
    //剩余数量
    private Paint mRightCornerPaint;
    //标记图标底色
    private Paint mLeftCornerBgPaint;

    //左上角半径
    private float mLeftCornerRadius;

    //文字大小
    private float mLeftCornerTextSize, mRightCornerTextSize, mBottomSize;
    //距离上面
    private int mBottomOffset;


    /**
     * Scratch strings reused across cells in drawBackground; each holds whatever the last drawn
     * cell set.
     */
    private String mStrBottom = "";
    private String mStrRightCorner = "";
    private String mStrLeftCorner = "";


    //价格，库存
    private SparseArray<ProductPriceEntity> entitySparseArray;
    //假日的种类
    private SparseArray<HolidayEntity> holidaySparseArray;
    //是否显示价格
    private boolean isShowPrice;

    /**
     * Opaque ARGB colours. Blue marks an available price and the rest badge, gray marks sold-out
     * and the work badge, and black marks a stock count.
     */
    private static final int mBlackColor = 0xFF000000;
    private static final int mBlueColor = 0xFF0DBDD1;
    private static final int mGrayColor = 0xFFABB4B8;

    //左上角图标半径
    private float mLeftCornerSize;
    //角标水平偏移距离
    private int mCornerOffset;
    //日历选择的天
    private Calendar mSelectCalendar;

    public PriceCalendarView(Context context)
    {
        super(context);
        init(context);
    }

    public PriceCalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PriceCalendarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only the selection background and date spacing are set here; paints wait for preparePaint.
     */
    private void init(Context context)
    {
        setSelectedBackground(context.getResources().getDrawable(R.drawable.bg_calendar_selected));
        setDateSpace(DimenUtil.dpToPx(4f));
    }

    /**
     * Creates fresh paints on each call, so every setProductData replaces the previous ones. The
     * badge background uses STROKE, so it is drawn as an outline.
     */
    private void preparePaint()
    {
        mLeftCornerPaint = new Paint();
        mLeftCornerPaint.setAntiAlias(true);

        mLeftCornerBgPaint = new Paint();
        mLeftCornerBgPaint.setStyle(Paint.Style.STROKE);
        mLeftCornerBgPaint.setAntiAlias(true);

        mRightCornerPaint = new Paint();
        mRightCornerPaint.setAntiAlias(true);

        mBottomPaint = new Paint();
        mBottomPaint.setAntiAlias(true);

        // Half the badge box side: 4.5dp gives a 9dp square around the badge centre.
        mLeftCornerSize = DimenUtil.dpToPx(4.5f);
        mLeftCornerTextSize = DimenUtil.dpToPx(8f);
        mRightCornerTextSize = DimenUtil.dpToPx(9f);
        mBottomSize = DimenUtil.dpToPx(10f);

        mLeftCornerPaint.setTextSize(mLeftCornerTextSize);
        mLeftCornerBgPaint.setTextSize(mLeftCornerTextSize);
        mRightCornerPaint.setTextSize(mRightCornerTextSize);
        mRightCornerPaint.setColor(mBlackColor);
        mBottomPaint.setTextSize(mBottomSize);

        mBottomOffset = DimenUtil.dpToPx(15f);

        mCornerOffset = DimenUtil.dpToPx(14f);

        // Corner radius in raw pixels, not dp.
        mLeftCornerRadius = 1f;
    }

    public void setProductData(DateTime selectDate, DateTime calendarDate, SparseArray<ProductPriceEntity> priceEntitySparseArray,
                               SparseArray<HolidayEntity> holidayEntitySparseArray, boolean isShow)
    {
        Calendar cal = Calendar.getInstance(mTimeZone);
        cal.setTimeInMillis(calendarDate.getMillis());
        setDate(cal);

        if (selectDate != null)
        {
            mSelectCalendar = Calendar.getInstance(mTimeZone);
            // The selection passes through alignDay before being marked, unlike the displayed
            // month date.
            mSelectCalendar.setTimeInMillis(alignDay(selectDate.getMillis()));
            setSelectDate(mSelectCalendar);
        }

        entitySparseArray = priceEntitySparseArray;
        holidaySparseArray = holidayEntitySparseArray;
        isShowPrice = isShow;

        // Paints must exist before the new drawer draws, since InternalDateDrawer reads them on
        // every cell.
        preparePaint();
        setMonthDrawer(new InternalDateDrawer());
    }

    @Override
    protected boolean isDateAvailable(long mill)
    {
        // && binds tighter than ||, so a null array makes every day available. Otherwise a day
        // needs an entry with non-zero inventory, so -1 counts as available and 0 does not.
        return (entitySparseArray == null) || (entitySparseArray.get(new DateTime(mill, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null) && entitySparseArray.get(new DateTime(mill, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory != 0;
    }

    private boolean isHoliday(long mill)
    {
        // Requires a non-null, non-empty array holding an entry for that day.
        return holidaySparseArray != null && holidaySparseArray.size() != 0 && holidaySparseArray.get(new DateTime(mill, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null;
    }

    private String getHolidayText(long mill)
    {
        if (holidaySparseArray != null && holidaySparseArray.size() != 0)
        {
            HolidayEntity holiday = holidaySparseArray.get(new DateTime(mill, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear());
            if (holiday != null)
                return holiday.holidayName;
        }

        // An empty result lets drawForeground fall back to the default number drawing for holidays
        // without a name.
        return "";
    }

    private int getHolidayType(long mill)
    {
        if (holidaySparseArray != null && holidaySparseArray.size() != 0)
        {
            HolidayEntity holiday = holidaySparseArray.get(new DateTime(mill, new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear());
            if (holiday != null)
                return holiday.dateType;
        }

        // 0 means no entry; drawBackground draws a badge only for 1 (rest) and 2 (work), so any
        // other type shows none.
        return 0;
    }

    @Override
    public void setTimeZone(TimeZone timeZone)
    {
        // Requires a prior setProductData with a non-null selectDate, since mSelectCalendar is
        // otherwise unset.
        mSelectCalendar.setTimeZone(timeZone);
        super.setTimeZone(timeZone);
    }

    /**
     * Reuses the default drawer's cell size and output, adding overlays on top. The four RectFs
     * are reused for every cell instead of being allocated per draw.
     */
    private class InternalDateDrawer implements DataDrawer<CalendarData>
    {

        RectF rectRightCorner = new RectF();
        RectF rectLeftCorner = new RectF();
        RectF rectLeftBgCorner = new RectF();
        RectF rectBottom = new RectF();

        @Override
        public float width()
        {
            return DEF_DATE_DRAWER.width();
        }

        @Override
        public float height()
        {
            return DEF_DATE_DRAWER.height();
        }

        @Override
        public void drawForeground(Canvas canvas, CalendarData data, RectF rect)
        {
            Paint logoPaint;

            // A named holiday replaces the number only for in-month cells. Out-of-month holiday
            // cells get no foreground text at all.
            if ((isHoliday(data.calendar.getTimeInMillis())) && !StringUtil.isEmpty(getHolidayText(data.calendar.getTimeInMillis())))
            {
                if (data.isInMonth)
                {
                    // Past or unavailable days use the dimmed paint, and a selected day overrides
                    // both choices with the selected paint.
                    logoPaint = data.isBeforeToday || !isDateAvailable(data.calendar.getTimeInMillis()) ? mBeforeTodayPaint : mDatePaint;
                    logoPaint = isDateSelected(data.calendar.getTimeInMillis()) ? mSelectedPaint : logoPaint;
                    Drawer.drawTextInRectCenter(canvas, getHolidayText(data.calendar.getTimeInMillis()), rect, logoPaint);
                }
            } else
            {
                DEF_DATE_DRAWER.drawForeground(canvas, data, rect);
            }

        }

        @Override
        public void drawBackground(Canvas canvas, CalendarData data, RectF rect)
        {
            // The default background is drawn first so the labels land on top of it.
            DEF_DATE_DRAWER.drawBackground(canvas, data, rect);
            if (data.isInMonth)
            {
                // The price box sits 15dp below the cell. The corner boxes sit 15dp above it and
                // 14dp to the right or left. For a cell centred at (100,100), the price centres at
                // (100,115), stock at (114,85) and the badge at (86,85).
                rectBottom.set(rect.left, rect.top, rect.right, rect.bottom);
                rectBottom.offset(0, mBottomOffset);

                rectRightCorner.set(rect.left, rect.top, rect.right, rect.bottom);
                rectRightCorner.offset(mCornerOffset, -mBottomOffset);
                rectLeftCorner.set(rect.left, rect.top, rect.right, rect.bottom);
                rectLeftCorner.offset(-mCornerOffset, -mBottomOffset);


                float cx = rectLeftCorner.centerX();
                float cy = rectLeftCorner.centerY();
                rectLeftBgCorner.set(cx - mLeftCornerSize, cy - mLeftCornerSize,
                        cx + mLeftCornerSize, cy + mLeftCornerSize);

                // Past days and days without an entry get neither price nor stock text.
                if (!data.isBeforeToday && entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()) != null)
                {
                    // The int cast keeps only the whole part of the price, so 1299.9 would show as
                    // the currency sign followed by 1299.
                    mStrBottom = STR_CNY + (int) entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).salesPrice;
                    if (entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory != 0)
                    {
                        // An inventory of -1 gives an empty stock label. A positive count shows
                        // the prefix plus the count (5 gives prefix+5), and 0 takes the gray
                        // sold-out branch.
                        mStrRightCorner = entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory == -1 ?
                                "" : STR_LEFT + entitySparseArray.get(new DateTime(data.calendar.getTimeInMillis(), new FixedDateTimeZone("UTC", "UTC", 0, 0)).getDayOfYear()).inventory;
                        mRightCornerPaint.setColor(mBlackColor);
                        mBottomPaint.setColor(mBlueColor);
                    } else
                    {
                        mStrRightCorner = STR_SOLD_OUT;
                        mRightCornerPaint.setColor(mGrayColor);
                        mBottomPaint.setColor(mGrayColor);
                    }

                    Drawer.drawTextInRectCenter(canvas, mStrRightCorner, rectRightCorner, mRightCornerPaint);
                    // Hiding prices blanks only the bottom text; the stock label is still drawn.
                    Drawer.drawTextInRectCenter(canvas, isShowPrice ? mStrBottom : "", rectBottom, mBottomPaint);
                }

                // The badge is drawn independently of date, price and stock state.
                if (isHoliday(data.calendar.getTimeInMillis()))
                {
                    switch (getHolidayType(data.calendar.getTimeInMillis()))
                    {
                        case 1:
                            mStrLeftCorner = STR_HOLIDAY_TYPE_REST;
                            mLeftCornerPaint.setColor(mBlueColor);
                            mLeftCornerBgPaint.setColor(mBlueColor);
                            Drawer.drawTextInRectCenter(canvas, mStrLeftCorner, rectLeftCorner, mLeftCornerPaint);
                            // Draws the badge letter, then an outlined square around it.
                            Drawer.drawRoundRect(canvas, mLeftCornerRadius, rectLeftBgCorner, mLeftCornerBgPaint);
                            break;
                        case 2:
                            mStrLeftCorner = STR_HOLIDAY_TYPE_WORK;
                            mLeftCornerPaint.setColor(mGrayColor);
                            mLeftCornerBgPaint.setColor(mGrayColor);
                            Drawer.drawTextInRectCenter(canvas, mStrLeftCorner, rectLeftCorner, mLeftCornerPaint);
                            Drawer.drawRoundRect(canvas, mLeftCornerRadius, rectLeftBgCorner, mLeftCornerBgPaint);
                            break;
                    }
                }
            }
        }
    }
}
