/*
 * Lays out a month as six WeekView rows and fills them from a start date and a price map.
 * setBeginDateTime walks the rows in order, giving each one the month, the start of its week, the
 * shared prices and the stored day listener. It then hides the rows that display no days.
 * setListener only stores the listener, so it has to be called before setBeginDateTime for the
 * weeks to receive it.
 */
package com.bradarix.tlx.view.purchase.salescalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.product.ProductPriceEntity;
import com.bradarix.tlx.tools.util.DensityUtil;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 用来表示月历
 */
public class MonthView extends LinearLayout {

    private WeekView.DaySelectedListener listener;
    @Bind({R.id.wvWeek1, R.id.wvWeek2, R.id.wvWeek3, R.id.wvWeek4, R.id.wvWeek5, R.id.wvWeek6})
    List<WeekView> wvWeeks;

    public MonthView(Context context) {
        super(context);
        initView(context);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_month, this);
        ButterKnife.bind(this);

        // Each row's height is one seventh of the portrait width, so a 1080-pixel width gives rows
        // 154 pixels tall.
        for (WeekView week : wvWeeks)
            week.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getPortraitWidth() / 7));
    }

    /**
     * 设置指定日期，设置后将清除一个月的UI数据。
     */
    public void setBeginDateTime(DateTime dateTime, SparseArray<ProductPriceEntity> productPrices) {

        //获取第一个week日期
        DateTime week1Datetime = dateTime.minusDays(dateTime.getDayOfWeek());
        //获取month
        int month = dateTime.getMonthOfYear();

        // Joda numbers weekdays from Monday 1 to Sunday 7, so subtracting the weekday always lands
        // on a Sunday. A Wednesday steps back three days to the Sunday before it, and a Sunday
        // steps back a full week. Row i then starts i weeks after that Sunday.
        for (int i = 0; i < wvWeeks.size(); i++) {
            //设置当前week日期
            DateTime weekDatetime = week1Datetime.plusWeeks(i);
            //设置监听
            WeekView currentWeek = wvWeeks.get(i);
            currentWeek.setListener(listener);
            //设置数据
            currentWeek.setBeginDate(month, weekDatetime, productPrices);
            // A row with no days to display is removed from layout with GONE, so a month that
            // needs fewer rows leaves no blank space.
            if (currentWeek.displayDayCount() == 0)
                currentWeek.setVisibility(GONE);
            else
                currentWeek.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置月历中每一个view的监听
     */
    public void setListener(WeekView.DaySelectedListener listener) {
        this.listener = listener;
    }
}
