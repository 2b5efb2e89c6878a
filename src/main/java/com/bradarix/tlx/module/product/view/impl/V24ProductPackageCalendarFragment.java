/*
 * Shows a price calendar for choosing a package date. Prices, holidays, the date range and the
 * click listener are only stored by their setters; onViewCreated hands whatever has been stored to
 * the PriceCalendarView. Callers therefore set data and the listener before the view is created;
 * later calls only change the fields.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.module.product.V24ProductPackageCalendarInterface;
import com.bradarix.tlx.module.product.presenter.impl.V24ProductPackageCalendarPresenter;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.calendar.PriceCalendarView;

import java.util.Locale;

import org.joda.time.DateTime;

public class V24ProductPackageCalendarFragment extends BradarixBaseFragment implements V24ProductPackageCalendarInterface.IView {
    private PriceCalendarView calendarView;
    /**
     * Applied only if set before onViewCreated; otherwise the calendar gets no listener.
     */
    private CalendarView.OnDateClickListener dateClickListener;
    /**
     * Start as empty arrays so setProductData gets non-null maps when no data was set; the dates
     * stay null in that case.
     */
    private SparseArray<ProductPriceEntity> priceData = new SparseArray<>();
    private SparseArray<HolidayEntity> holidayData = new SparseArray<>();
    private DateTime startDate;
    private DateTime endDate;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    protected V24ProductPackageCalendarInterface.IPresenter initPresenter() {
        return new V24ProductPackageCalendarPresenter();
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "自由行选择套餐日历tab";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.v24_layout_calendar_item;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle b) {
        super.onViewCreated(view, b);
        calendarView = (PriceCalendarView) view.findViewById(R.id.cv);
        // Today is taken from the server's time rather than the device clock, converted with
        // Locale.CHINA.
        calendarView.setToday(AppDateUtil.getServerTime().toCalendar(Locale.CHINA));
        // Passes the values stored by setCalendarData; the view is not updated if that method is
        // called after this point.
        calendarView.setProductData(startDate, endDate, priceData, holidayData, true);
        if (dateClickListener != null) {
            calendarView.setOnDateClickListener(dateClickListener);
        }
    }

    /**
     * Stores references only; no copy is made and nothing is redrawn.
     */
    public void setCalendarData(SparseArray<ProductPriceEntity> priceData, SparseArray<HolidayEntity> holidayData, DateTime start, DateTime end) {
        this.priceData = priceData;
        this.holidayData = holidayData;
        startDate = start;
        endDate = end;
    }

    /**
     * Must be called before the view is created to have any effect.
     */
    public void setOnDateClickListener(CalendarView.OnDateClickListener listener) {
        dateClickListener = listener;
    }
}
