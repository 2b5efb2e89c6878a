/*
 * Turns product price entries into month-by-month calendar pages and per-day price lists for
 * choosing a departure date. buildCalendarTypes reads productPrices, and getPricesOnDate reads
 * filteredPrices. This class never fills either list itself, so they must be populated before
 * those methods are used. requestPackagePriceDate sends the price query, and the reply goes to a
 * callback that holds this presenter.
 */
package com.bradarix.tlx.presenter.purchase;

import android.util.SparseArray;

import com.bradarix.tlx.api.product.PackagePriceDateReq;
import com.bradarix.tlx.api.product.ProductPriceEntity;
import com.bradarix.tlx.interfaces.purchase.SelectDepartureTimeInterface$IPresenter;
import com.bradarix.tlx.interfaces.purchase.SelectDepartureTimeInterface$IView;
import com.bradarix.tlx.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Months;

public class SelectDepartureTimePresenter extends BasePresenter<SelectDepartureTimeInterface$IView>
        implements SelectDepartureTimeInterface$IPresenter {

    private List<SelectDepartureTimePresenter$CalendarType> calendarTypes = new ArrayList<>();
    List<ProductPriceEntity> productPrices = new ArrayList<>();
    private ArrayList<ProductPriceEntity> dayPrices = new ArrayList<>();
    List<ProductPriceEntity> filteredPrices = new ArrayList<>();
    SparseArray<ProductPriceEntity> priceMap = new SparseArray<>();

    public SelectDepartureTimePresenter(SelectDepartureTimeInterface$IView view) {
        super(view);
    }

    /**
     * 构造日历类型实例，从最早价格日期所在月份到最晚价格日期所在月份，每月一个，追加到calendarTypes
     */
    final void buildCalendarTypes() {
        // A TreeSet sorts the dates and drops duplicates, so first() and last() give the earliest
        // and latest price dates.
        TreeSet<DateTime> priceDates = new TreeSet<>();
        for (ProductPriceEntity entity : productPrices) {
            priceDates.add(entity.applyDate);
        }

        // With no prices, no pages are added.
        if (priceDates.size() == 0) {
            return;
        }

        // Both ends are moved to the first of their month, so the count includes both months.
        // Prices from 20 Jan to 5 Mar give 2 months between, plus 1, so 3 pages.
        int months = Months.monthsBetween(
                new LocalDate(priceDates.first().getYear(), priceDates.first().getMonthOfYear(), 1),
                new LocalDate(priceDates.last().getYear(), priceDates.last().getMonthOfYear(), 1)
        ).getMonths() + 1;

        DateTime firstPriceDate = new DateTime(priceDates.first().getYear(), priceDates.first().getMonthOfYear(), 1, 0, 0);
        for (int i = 0; i < months; i++) {
            SelectDepartureTimePresenter$CalendarType calendarType = new SelectDepartureTimePresenter$CalendarType(this);
            calendarType.applyDate = firstPriceDate.plusMonths(i);
            // The list is never cleared here, so calling this again appends a second set of pages.
            calendarTypes.add(calendarType);
        }
    }

    /**
     * 生成用于判断是否同一天的日期键
     */
    private int toDateKey(DateTime dateTime) {
        // Day of year is used, not day of month. The month follows from the day of year, and
        // 12*100+366 stays below 10000, so each date still gets its own key. For example, 5 Mar
        // 2016 gives 20160000+300+65=20160365. The time of day is ignored.
        return dateTime.getYear() * 10000 + dateTime.getMonthOfYear() * 100 + dateTime.getDayOfYear();
    }

    public ArrayList<ProductPriceEntity> getPricesOnDate(DateTime day) {
        // dayPrices is one list shared by every call, so clearing it also empties any list this
        // method returned earlier.
        dayPrices.clear();

        for (ProductPriceEntity entity : filteredPrices) {
            if (toDateKey(entity.applyDate) == toDateKey(day)) {
                dayPrices.add(entity);
            }
        }

        return dayPrices;
    }

    public SparseArray<ProductPriceEntity> getPriceMap() {
        return priceMap;
    }

    public List<SelectDepartureTimePresenter$CalendarType> getCalendarTypes() {
        return calendarTypes;
    }

    @Override
    public void requestPackagePriceDate(int productId, int packageId, DateTime beginDate, DateTime endDate) {
        // The query is built from the four arguments and sent asynchronously;
        // PackagePriceDateCallback receives the result along with this presenter.
        PackagePriceDateReq packagePriceDateReq = new PackagePriceDateReq();
        packagePriceDateReq.productId = productId;
        packagePriceDateReq.packageId = packageId;
        packagePriceDateReq.beginDate = beginDate;
        packagePriceDateReq.endDate = endDate;
        packagePriceDateReq
                .setCallback(new PackagePriceDateCallback(this))
                .asyncCall();
    }

}
