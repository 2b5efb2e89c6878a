/*
 * Builds price-calendar data for a date picker from two kinds of request: one for a single product
 * item and one for several selected items. Both success paths do the same steps in the same order.
 * fillPriceCalendar records prices and picks the start date, buildMonths turns the accumulated
 * price list into month entries, and fillHolidays indexes holidays; then the view is asked to show
 * the calendar. The view reads the results through the getters, which return the internal
 * collections themselves. Prices and holidays are keyed by day of year.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.util.SparseArray;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemPriceCalendarReq;
import com.bradarix.tlx.bean.api.shopping.MultiItemPriceCalendarResp;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryReq;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryResp;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.SelectDateInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Months;

public class SelectDatePresenter extends BradarixBasePresenter<SelectDateInterface.IView> implements SelectDateInterface.IPresenter{

    /**
     * One entry per calendar month covered by the prices, each set to the 15th of that month at
     * midnight.
     */
    private List<DateTime> months = new ArrayList<>();

    private List<ProductPriceEntity> priceList = new ArrayList<>();
    /**
     * Date of the cheapest day with non-zero inventory, the earliest such date on a tie. When a
     * range selection asks for it, the chosen day takes its place instead.
     */
    private DateTime lowestPriceDate;
    /**
     * Keyed by applyDate.getDayOfYear(), which runs 1 to 366, so a day in another year with the
     * same day number replaces an earlier entry.
     */
    private SparseArray<ProductPriceEntity> pricesByDay = new SparseArray<>();
    private SparseArray<HolidayEntity> holidaysByDay = new SparseArray<>();

    @Override
    public List<DateTime> getAvailableDates() {
        return months;
    }

    @Override
    public SparseArray<ProductPriceEntity> getPriceMap() {
        return pricesByDay;
    }

    @Override
    public DateTime getStartDate() {
        return lowestPriceDate;
    }

    @Override
    public SparseArray<HolidayEntity> getHolidayMap() {
        return holidaysByDay;
    }

    /**
     * startDate is sent as the request start and also passed as the current date with check false,
     * so here it never replaces the lowest-price start date.
     */
    @Override
    public void loadPrices(final int productItemId, final DateTime startDate, DateTime endDate, List<V13SelectedResourcesEntity> selectedResources) {
        V13PriceCalendarQueryReq req = new V13PriceCalendarQueryReq();
        req.productItemId = productItemId;
        req.startDate = startDate;
        req.endDate = endDate;
        req.selectedResources = selectedResources;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<V13PriceCalendarQueryResp>() {
            @Override
            public void success(V13PriceCalendarQueryResp result, String s) {
                if (isViewAttached()) {
                    getView().refreshCalendar();

                    fillPriceCalendar(result.priceCalendarDetails, startDate, false);
                    buildMonths();
                    fillHolidays(result.holidays);

                    getView().showCalendar();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().refreshCalendar();
                    getView().showTip(error.message);
                }
            }
        });
    }

    /**
     * dateTime is the day to keep selected. With check true, and that day in the response with
     * stock, getStartDate returns it instead of the cheapest day.
     */
    @Override
    public void selectDateRange(DateTime startDate, DateTime endDate, List<MultiItemsEntity> selectedItemSns, final DateTime dateTime, final boolean check){
        MultiItemPriceCalendarReq req = new MultiItemPriceCalendarReq();
        req.startDate = startDate;
        req.endDate = endDate;
        req.items = selectedItemSns;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<MultiItemPriceCalendarResp>() {
            @Override
            public void success(MultiItemPriceCalendarResp result, String s) {
                if (isViewAttached()) {
                    getView().refreshCalendar();

                    fillPriceCalendar(result.priceCalendarDetails, dateTime, check);
                    buildMonths();
                    fillHolidays(result.holidays);

                    getView().showCalendar();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().refreshCalendar();
                    getView().showTip(error.message);
                }
            }
        });
    }

    private void fillPriceCalendar(List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> priceCalendarDetails, DateTime currentDate, boolean check){
        if (ListUtil.isEmpty(priceCalendarDetails)){
            return;
        }

        // Zero means no day in stock has been seen yet. Tracing prices 300/stock 5, 200/stock 0,
        // 250/stock 2, then 250/stock 1 on an earlier date gives 300, then 250, then the earlier
        // 250 day; the sold-out 200 day is skipped.
        double lowestPrice = 0d;

        boolean find=false;
        DateTime tempCurrentDate=currentDate;

        for (V13PriceCalendarQueryResp.PriceCalendarDetailsEntity calendarDetailsEntity : priceCalendarDetails){
            ProductPriceEntity productPriceEntity = new ProductPriceEntity();
            productPriceEntity.applyDate = calendarDetailsEntity.applyDate;
            productPriceEntity.inventory = calendarDetailsEntity.inventory;
            productPriceEntity.salesPrice = calendarDetailsEntity.minPrice;
            priceList.add(productPriceEntity);

            // Sold-out days are still added to priceList, so they appear in the calendar, but they
            // are never chosen as the start date.
            if(calendarDetailsEntity.inventory!=0) {
                if (lowestPrice == 0d) {
                    lowestPrice = calendarDetailsEntity.minPrice;
                    lowestPriceDate=calendarDetailsEntity.applyDate;
                } else {
                    if (calendarDetailsEntity.minPrice < lowestPrice) {
                        lowestPrice = calendarDetailsEntity.minPrice;
                        lowestPriceDate = calendarDetailsEntity.applyDate;
                    } else if (calendarDetailsEntity.minPrice == lowestPrice) {
                        if (lowestPriceDate.getMillis() > calendarDetailsEntity.applyDate.getMillis()) {
                            lowestPriceDate = calendarDetailsEntity.applyDate;
                        }
                    }
                }
            }

            if(currentDate!=null) {
                // Days are matched by day of year only; the year is not compared.
                if (currentDate.getDayOfYear() == calendarDetailsEntity.applyDate.getDayOfYear()) {
                    if(calendarDetailsEntity.inventory!=0) {
                        find = true;
                        tempCurrentDate = calendarDetailsEntity.applyDate;
                    }
                }
            }
        }

        if(check){
            if(find){
                lowestPriceDate=tempCurrentDate;
            }
        }

        // Rebuilds the day map from all of priceList; a later entry with the same day of year
        // replaces an earlier one.
        for (ProductPriceEntity productPriceEntity : priceList){
            pricesByDay.put(productPriceEntity.applyDate.getDayOfYear(), productPriceEntity);
        }
    }

    /**
     * Prices from the 10th of one month to the 2nd of the month two months later give
     * monthsBetween of 2, so 3 entries on the 15th of each month. The 15th exists in every month,
     * so plusMonths never has to cut it short.
     */
    private void buildMonths(){
        TreeSet<DateTime> dates = new TreeSet<>();
        for (ProductPriceEntity productPriceEntity : priceList){
            dates.add(productPriceEntity.applyDate);
        }

        if (dates.size() == 0){
            return;
        }

        LocalDate firstDate = new LocalDate(dates.first().getYear(), dates.first().getMonthOfYear(), 1);
        LocalDate secondDate = new LocalDate(dates.last().getYear(), dates.last().getMonthOfYear(), 1);
        Months months2 = Months.monthsBetween(firstDate, secondDate);
        int months = months2.getMonths() + 1;

        DateTime baseDate = new DateTime(dates.first().getYear(), dates.first().getMonthOfYear(), 15, 0, 0);

        for (int i = 0 ; i < months ; i++){
            this.months.add(baseDate.plusMonths(i));
        }
    }

    /**
     * Holidays are keyed by day of year, like prices; when the response has no holidays, the
     * existing map is left unchanged.
     */
    private void fillHolidays(List<HolidayEntity> holidays){
        if (ListUtil.isEmpty(holidays)){
            return;
        }
        for (HolidayEntity holidayEntity : holidays){
            holidaysByDay.put(holidayEntity.holidayDate.getDayOfYear(), holidayEntity);
        }
    }
}
