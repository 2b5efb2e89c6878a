/*
 * Binds one month of a price calendar list. The constructor finds the title, the
 * PriceCalendarView, the divider and the empty view once. setData labels the month, sets today
 * from server time and forwards the dates, the per-day products, the holidays and the isDay flag
 * to the calendar in one call. setEmptyVisible swaps the empty view and the divider.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.calendar.PriceCalendarView;

import java.util.Locale;

import org.joda.time.DateTime;

public class PriceCalendarViewHolder extends ViewHolder {


    private TextView monthTitle;
    private PriceCalendarView calendarView;
    private View divider;
    private View emptyView;


    public PriceCalendarViewHolder(View view) {
        super(view);
        monthTitle= (TextView) findView(R.id.tv_month_title);
        calendarView= (PriceCalendarView) findView(R.id.cv);
        divider=findView(R.id.divider);
        emptyView=findView(R.id.empty);
    }

    public void setDateClickListener(CalendarView.OnDateClickListener listener){
        calendarView.setOnDateClickListener(listener);
    }

    /**
     * The title is taken from the type parameter, not from date. Both dates go to the calendar
     * unchanged along with isDay, and the calendar decides what each means.
     */
    public void setData(DateTime date, DateTime type, SparseArray<ProductPriceEntity> products, SparseArray<HolidayEntity> holidays,boolean isDay) {
        monthTitle.setText(type.toString("yyyy年M月"));
        // Today comes from the server clock with the China locale and is set before the product
        // data.
        calendarView.setToday(AppDateUtil.getServerTime().toCalendar(Locale.CHINA));
        calendarView.setProductData(date,type,products,holidays,isDay);
    }


    /**
     * The empty view and the divider are kept opposite, so an empty month shows no divider.
     */
    public void setEmptyVisible(boolean isVisible){
        emptyView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        divider.setVisibility(isVisible?View.GONE:View.VISIBLE);

    }


}
