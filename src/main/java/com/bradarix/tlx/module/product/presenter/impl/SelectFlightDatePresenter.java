/*
 * Loads a flight-package date calendar for a departure and destination. It gives the view prices
 * keyed by day of year, holidays, a start date and a month count. loadFlightDates forwards to
 * requestCalendar. On success, requestCalendar works out the month span from the server time and
 * choosableDayCount, then fillCalendar rebuilds prices and holidays and calls showDatePrices.
 * Every response, success or failure, first calls showNoData.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.util.SparseArray;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.FlightPackageCalendarResp;
import com.bradarix.tlx.bean.api.flightpackage.FlightPackageDomesticCalendarReq;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.SelectFlightDateInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectFlightDatePresenter<V extends SelectFlightDateInterface.IView> extends BradarixBasePresenter<SelectFlightDateInterface.IView> implements SelectFlightDateInterface.IPresenter{

    /**
     * Number of calendar months from the current server month to the last choosable day, both
     * included.
     */
    private int monthCount;
    private DateTime startDate;
    private SparseArray<ProductPriceEntity> pricesByDay = new SparseArray<>();

    @Override
    public void loadFlightDates(String cityCode, int toCityStateType, String fromCityId, int fromCityType) {
        requestCalendar(cityCode, toCityStateType, fromCityId, fromCityType);
    }

    /**
     * cityCode and cityType describe the departure, and the other pair the destination. routeType
     * is always sent as 0.
     */
    private void requestCalendar(String cityCode, int cityType, String otherCityId, int otherCityType) {
        if (!isViewAttached()) {
            return;
        }
        FlightPackageDomesticCalendarReq request = new FlightPackageDomesticCalendarReq();
        request.routeType = 0;
        request.departureID = cityCode;
        request.departureType = cityType;
        request.destinationID = otherCityId;
        request.destinationType = otherCityType;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<FlightPackageCalendarResp>() {
            @Override
            public void success(FlightPackageCalendarResp result, String s) {
                if (!isViewAttached()) {
                    return;
                }

                // Called before the null check, so a null result leaves only the no-data state.
                // With a result, showDatePrices follows.
                getView().showNoData();
                if (result == null) {
                    return;
                }

                DateTime nowTime = AppDateUtil.getServerTime();
                DateTime lastTime = AppDateUtil.getServerTime().plusDays(result.choosableDayCount);
                // With the server month 11 and the last choosable day in month 2 of the next year,
                // (2-11) + 1*12 + 1 gives 4 months: 11, 12, 1 and 2.
                monthCount = ((lastTime.getMonthOfYear() - nowTime.getMonthOfYear()) + ((lastTime.getYear() - nowTime.getYear()) * 12)) + 1;

                startDate = AppDateUtil.getServerTime();

                fillCalendar(result);
            }

            @Override
            public void failure(TError error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showNoData();
            }
        });
    }

    private void fillCalendar(FlightPackageCalendarResp result) {
        fillPrices(result.goCalendarDetails);
        // Holidays go into a fresh map on each response, while prices reuse the pricesByDay field.
        SparseArray<HolidayEntity> holidaysByDay = new SparseArray<>();
        if (!ListUtil.isEmpty(result.holidays)) {
            for (HolidayEntity holidayEntity : result.holidays){
                holidaysByDay.put(holidayEntity.holidayDate.getDayOfYear(), holidayEntity);
            }
        }
        getView().showDatePrices(this.pricesByDay, holidaysByDay, startDate, monthCount);
    }

    private void fillPrices(List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> priceCalendarDetails) {
        // The map is cleared first, so a response with no details gives an empty price map rather
        // than stale prices.
        pricesByDay.clear();
        if (ListUtil.isEmpty(priceCalendarDetails)) {
            return;
        }

        List<ProductPriceEntity> priceList = new ArrayList<>();
        for (V13PriceCalendarQueryResp.PriceCalendarDetailsEntity calendarDetailsEntity : priceCalendarDetails){
            ProductPriceEntity productPriceEntity = new ProductPriceEntity();
            productPriceEntity.applyDate = calendarDetailsEntity.applyDate;
            productPriceEntity.inventory = calendarDetailsEntity.inventory;
            productPriceEntity.salesPrice = calendarDetailsEntity.minPrice;
            priceList.add(productPriceEntity);
        }
        // Keyed by day of year, so two dates with the same day number in different years keep only
        // the later one in list order.
        for (ProductPriceEntity productPriceEntity : priceList){
            pricesByDay.put(productPriceEntity.applyDate.getDayOfYear(), productPriceEntity);
        }
    }
}
