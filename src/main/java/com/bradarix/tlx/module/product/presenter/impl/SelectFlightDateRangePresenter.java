/*
 * Loads a flight-package price calendar for a route and gives the view per-day prices, holidays,
 * the current day and a month span to draw. selectDateRange stores the chosen date and the
 * domestic flag, then sends either the domestic or the abroad calendar request. Both callbacks
 * cache the response, derive today and monthCount from server time, and call applyCalendar.
 * selectStartDate and loadData redraw from that cached response without a new request.
 * applyCalendar shows outbound prices while selectedDate is null and return prices otherwise.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.util.SparseArray;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.FlightPackageAbroadCalendarReq;
import com.bradarix.tlx.bean.api.flightpackage.FlightPackageCalendarResp;
import com.bradarix.tlx.bean.api.flightpackage.FlightPackageDomesticCalendarReq;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.SelectFlightDateRangeInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectFlightDateRangePresenter<V extends SelectFlightDateRangeInterface.IView> extends BradarixBasePresenter<SelectFlightDateRangeInterface.IView>
        implements SelectFlightDateRangeInterface.IPresenter {
    @Override
    public void selectDateRange(DateTime selectedDate, boolean isDomestic, String departureID, int departureType, String destinationID, int destinationType) {
        // a null selectedDate means the departure date is being chosen
        this.selectedDate = selectedDate;
        this.isDomestic = isDomestic;
        if (isDomestic) {
            loadDomesticCalendar(departureID, departureType, destinationID, destinationType);
        } else {
            loadAbroadCalendar(departureID, departureType, destinationID, destinationType);
        }
    }

    @Override
    public void selectStartDate(DateTime selectedDate) {
        // The date is stored only while a view is attached, and the redraw runs only once a
        // calendar response is cached; before that, the stored date is used when the response
        // arrives.
        if (isViewAttached()) {
            this.selectedDate = selectedDate;
            if (this.calendarResp != null) {
                applyCalendar(calendarResp);
            }
        }
    }

    @Override
    public void loadData() {
        // Clearing the date switches the redraw back to outbound prices before the view drops its
        // own selection.
        selectStartDate(null);
        this.getView().resetSelection();
    }

    /**
     * Prices keyed by day of year; the same instance is cleared and refilled on each applyCalendar
     * and handed to the view.
     */
    private SparseArray<ProductPriceEntity> priceMap = new SparseArray<>();
    /**
     * Last non-null calendar response; it stays null until the first successful load, which blocks
     * redraws in selectStartDate.
     */
    private FlightPackageCalendarResp calendarResp;
    private DateTime selectedDate;
    private DateTime today;
    /**
     * Number of calendar months the view should show, derived in the load callbacks.
     */
    private int monthCount;
    private boolean isDomestic;

    private void loadDomesticCalendar(String departureID, int departureType, String destinationID, int destinationType) {
        if (isViewAttached()) {
            FlightPackageDomesticCalendarReq req = new FlightPackageDomesticCalendarReq();
            req.routeType = 1;
            req.departureID = departureID;
            req.departureType = departureType;
            req.destinationID = destinationID;
            req.destinationType = destinationType;
            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<FlightPackageCalendarResp>() {
                @Override
                public void success(FlightPackageCalendarResp o, String attach) {
                    onCalendarLoaded(o, attach);
                }

                private void onCalendarLoaded(FlightPackageCalendarResp resp, String attach) {
                    if (isViewAttached()) {
                        getView().showEmptyState();
                        if (resp != null) {
                            calendarResp = resp;
                            DateTime start = AppDateUtil.getServerTime();
                            // The last choosable day is server time plus choosableDayCount days.
                            DateTime end = AppDateUtil.getServerTime().plusDays(resp.choosableDayCount);
                            // number of calendar months from now through the last choosable day
                            int month = end.getMonthOfYear() - start.getMonthOfYear();
                            int year = end.getYear() - start.getYear();
                            // Example: a start in November and an end in February of the next year
                            // give month = 2 - 11 = -9 and year = 1, so monthCount = -9 + 1 + 12 =
                            // 4 (November through February).
                            monthCount = month + 1 + year * 12;
                            today = AppDateUtil.getServerTime();
                            applyCalendar(resp);
                        }
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().showEmptyState();
                    }
                }
            });
        }
    }

    private void loadAbroadCalendar(String departureID, int departureType, String destinationID, int destinationType) {
        if (isViewAttached()) {
            FlightPackageAbroadCalendarReq req = new FlightPackageAbroadCalendarReq();
            // Unlike the domestic request, no routeType is set here.
            req.departureID = departureID;
            req.departureType = departureType;
            req.destinationID = destinationID;
            req.destinationType = destinationType;
            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<FlightPackageCalendarResp>() {
                @Override
                public void success(FlightPackageCalendarResp o, String attach) {
                    onCalendarLoaded(o, attach);
                }

                private void onCalendarLoaded(FlightPackageCalendarResp resp, String attach) {
                    if (isViewAttached()) {
                        getView().showEmptyState();
                        if (resp != null) {
                            calendarResp = resp;
                            DateTime start = AppDateUtil.getServerTime();
                            DateTime end = AppDateUtil.getServerTime().plusDays(resp.choosableDayCount);
                            // number of calendar months from now through the last choosable day
                            int month = end.getMonthOfYear() - start.getMonthOfYear();
                            int year = end.getYear() - start.getYear();
                            // Same month-span derivation as the domestic callback, so both regions
                            // draw identical grids for the same choosableDayCount.
                            monthCount = month + 1 + year * 12;
                            today = AppDateUtil.getServerTime();
                            applyCalendar(resp);
                        }
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().showEmptyState();
                    }
                }
            });
        }
    }

    private void applyCalendar(FlightPackageCalendarResp resp) {
        // The choice of list follows selectedDate, so one cached response serves both the
        // departure pick and the return pick.
        updatePriceMap(selectedDate == null ? resp.goCalendarDetails : resp.backCalendarDetails);
        SparseArray<HolidayEntity> holidayMap = new SparseArray<>();
        if (!ListUtil.isEmpty(resp.holidays)) {
            for (HolidayEntity holiday : resp.holidays) {
                // Holidays are keyed by day of year; a later holiday with the same key replaces an
                // earlier one.
                holidayMap.put(holiday.holidayDate.getDayOfYear(), holiday);
            }
        }
        // today and monthCount come from the last load callback, not from this call.
        getView().showDateRange(priceMap, holidayMap, today, selectedDate, monthCount, isDomestic);
    }

    private void updatePriceMap(List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> details) {
        // Clearing first means a null or empty list leaves no prices shown.
        priceMap.clear();
        if (!ListUtil.isEmpty(details)) {
            ArrayList<ProductPriceEntity> list = new ArrayList<>();
            for (V13PriceCalendarQueryResp.PriceCalendarDetailsEntity item : details) {
                ProductPriceEntity price = new ProductPriceEntity();
                price.applyDate = item.applyDate;
                price.inventory = item.inventory;
                // The detail's minPrice becomes the sales price the view displays.
                price.salesPrice = item.minPrice;
                list.add(price);
            }
            for (ProductPriceEntity price : list) {
                // Entries whose dates share a day of year overwrite each other, leaving the last
                // one in the list.
                priceMap.put(price.applyDate.getDayOfYear(), price);
            }
        }
    }
}
