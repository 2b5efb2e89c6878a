/*
 * Fills the search form: an origin and destination city chosen from server city pairs, a travel
 * period from server date ranges, and the search result screen opened once both are set.
 * loadSearchHistory applies cached replies from ApiResponseStore and also requests fresh ones;
 * each source has its own pair of loaded flags, and the view fills only when both halves of a
 * source are in and a city pair exists. Chosen city IDs go to AccountInfoStore so the next load
 * restores the same pair.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.common.DateRangesEntity;
import com.bradarix.tlx.bean.api.common.GetDateRangesReq;
import com.bradarix.tlx.bean.api.common.GetDateRangesResp;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeReq;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.V15SearchFragmentInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ApiResponseStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class V15SearchFragmentPresenter extends BradarixBasePresenter<V15SearchFragmentInterface.IView> implements V15SearchFragmentInterface.IPresenter {

    /**
     * Set by the live replies; together they gate updateViewIfCityReady.
     */
    private boolean dateRangesLoaded = false;
    private boolean cityRangesLoaded = false;
    /**
     * Set by the cached replies; together they gate updateViewIfStoredReady.
     */
    private boolean storedDateRangesLoaded = false;
    private boolean storedCityRangesLoaded = false;
    /**
     * applyDateRanges replaces this with the server list and appends a custom-date sentinel at the
     * end.
     */
    private ArrayList<DateRangesEntity> dateRanges = new ArrayList<> ();
    /**
     * Label of the current period; onSearchViewReady appends a fixed suffix to it.
     */
    private String dateLabel = "";
    //Map<出发城市,目的城市>
    private Map<CityEntity, LinkedList<CityEntity>> cityPairMap = new LinkedHashMap<> ();
    private CityEntity originCity;
    private CityEntity destinationCity;
    private int adultCount = 2;
    private int childCount = 0;
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Mirrors the view's search button, set in the same expression as each setSearchEnabled call.
     */
    private boolean canSearch = false;
    /**
     * Day the custom picker opens on: the exact day, or the middle of a window; null after
     * choosing a preset range.
     */
    private DateTime selectedDate;
    /**
     * False only after a single exact day was picked in setTravelDates.
     */
    private boolean isDateRange = true;

    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();

    @Override
    public void loadSearchHistory() {
        // Cache reads start before the requests; both sources run the same apply methods, so
        // whichever applies later sets the pair and dates.
        loadCachedRanges();
        requestCityRanges();
        requestDateRanges();
    }

    @Override
    public void onSearchViewReady() {
        // Does nothing until search is enabled and a pair and both dates exist.
        if (isViewAttached() && canSearch &&
                originCity != null && destinationCity != null && startDate != null && endDate != null) {
            // Both ends are sent as city destinations; the last argument is true when start and
            // end are the same instant, as after picking an exact day.
            getView().openSearchResult(
                    originCity.addressId,
                    com.bradarix.tlx.tools.network.constant.Enum.DestType.CITY,
                    destinationCity.addressId,
                    com.bradarix.tlx.tools.network.constant.Enum.DestType.CITY,
                    originCity.addressName,
                    destinationCity.addressName,
                    startDate,
                    endDate,
                    adultCount,
                    childCount,
                    dateLabel + "出发",
                    startDate.getMillis() == endDate.getMillis());
        }
    }

    @Override
    public void loadSearchOptions() {
        // originCity is null until a city reply has been applied, so an early call shows nothing.
        if (isViewAttached() && originCity != null)
            getView().showCity(originCity);
    }

    @Override
    public void clearSearchInput() {
        if (isViewAttached())
            getView().showSearchLoading();
    }

    @Override
    public void setCity(CityEntity city) {
        // Takes the new origin and keeps the destination only if the map lists it for that origin;
        // otherwise the destination is cleared and search disabled until one is picked.
        if (isViewAttached()) {
            this.originCity = city;
            if (cityPairMap != null) {
                // An origin absent from the map, as before any city reply, also clears the
                // destination.
                if (cityPairMap.get(city) != null) {
                    boolean contains = false;
                    for (CityEntity temp : cityPairMap.get(city)) {
                        // With no destination set, equals(null) is false, so contains stays false.
                        if (temp.equals(destinationCity)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains)
                        destinationCity = null;
                } else {
                    destinationCity = null;
                }
            }

            if (destinationCity != null) {
                // Both IDs are stored so applyCityRanges restores this pair on the next load.
                accountInfoStore.setChooseDepartureId(city.addressId);
                accountInfoStore.setChooseDestinationId(destinationCity.addressId);
                getView().setSearchEnabled(canSearch = true);
                getView().showDateRangeLabel(city.addressName, destinationCity.addressName);
            } else {
                accountInfoStore.setChooseDepartureId(city.addressId);
                accountInfoStore.setChooseDestinationId("");
                getView().setSearchEnabled(canSearch = false);
                getView().showTitle(StringUtil.getString(R.string.warning_choose_destination));
                getView().showDateRangeLabel(city.addressName, "");
            }
        }
    }

    @Override
    public void setDepartureCity(CityEntity city) {
        // Makes the given city the destination while keeping the current origin, then enables
        // search; originCity must already be set, since its addressId is read first.
        if (isViewAttached()) {
            accountInfoStore.setChooseDepartureId(originCity.addressId);
            accountInfoStore.setChooseDestinationId(city.addressId);
            this.destinationCity = city;
            getView().setSearchEnabled(canSearch = true);
            getView().showDateRangeLabel(originCity.addressName, city.addressName);
        }
    }

    @Override
    public void setDateRanges(DateRangesEntity dateRanges) {
        if (isViewAttached()) {
            // The sentinel added by applyDateRanges carries no dates, so choosing it opens the
            // custom picker at selectedDate instead of changing the period.
            if (dateRanges.name.equals("精确时间")) {
                getView().showDateChanged(selectedDate, isDateRange);
            } else {
                // A preset replaces label and dates and clears any custom day.
                dateLabel = dateRanges.name;
                startDate = dateRanges.startDate;
                endDate = dateRanges.endDate;
                getView().showSearchHint(dateLabel);
                isDateRange = true;
                selectedDate = null;
            }
        }
    }

    @Override
    public void submitSearch() {
        // Only reopens the date picker with the current custom choice; it does not open the
        // results.
        if (isViewAttached())
            getView().showDateChanged(selectedDate, isDateRange);
    }

    @Override
    public void setTravelDates(DateTime start, DateTime end) {
        if (isViewAttached()) {
            startDate = start;
            endDate = end;
            // Equal instants mean one exact day: start and end both on 5 March give a month-day
            // label for 5 March and preselect that day.
            if (start.getMillis() == end.getMillis()) {
                dateLabel = start.toString("M月d日");
                isDateRange = false;
                selectedDate = start;
            } else {
                // Otherwise the window is shown by its middle: start 1 March gives a 4 March label
                // with a ±3 day suffix and preselects 4 March, while endDate keeps the value
                // passed in.
                dateLabel = start.plusDays(3).toString("M月d日") + "±3天";
                isDateRange = true;
                selectedDate = start.plusDays(3);
            }

            getView().showSearchHint(dateLabel);
        }
    }

    /**
     * onFailure does nothing, so a missing cache leaves the stored flags false and only the
     * network replies fill the view.
     */
    private void loadCachedRanges() {
        ApiResponseStore.fetch("key_req_dest_ranges", new ApiResponseStore.OnResponse<GetCityRangeResp>() {
            @Override
            public void onSuccess(GetCityRangeResp getCityRangeResp, String rawJSON) {
                storedCityRangesLoaded = true;
                // Restores the saved pair through the IDs in AccountInfoStore, as the live path
                // does.
                applyCityRanges(getCityRangeResp, accountInfoStore.getChooseDepartureId(), accountInfoStore.getChooseDestinationId());
                updateViewIfStoredReady();
            }

            @Override
            public void onFailure() {

            }
        });

        ApiResponseStore.fetch("key_req_date_ranges", new ApiResponseStore.OnResponse<GetDateRangesResp>() {
            @Override
            public void onSuccess(GetDateRangesResp getDateRangesResp, String rawJSON) {
                storedDateRangesLoaded = true;
                applyDateRanges(getDateRangesResp);
                updateViewIfStoredReady();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void requestCityRanges() {
        GetCityRangeReq req = new GetCityRangeReq();
        req.rangeType = 0;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeResp>() {
            @Override
            public void success(GetCityRangeResp getCityRangeResp, String rawResponse) {
                onCityRangesResult(getCityRangeResp, rawResponse);
            }

            @Override
            public void failure(TError error) {
            }

            public void onCityRangesResult(GetCityRangeResp data, String rawResponse) {
                if (data != null) {
                    cityRangesLoaded = true;
                    applyCityRanges(data, accountInfoStore.getChooseDepartureId(), accountInfoStore.getChooseDestinationId());
                    updateViewIfCityReady();
                    // Saved after applying, under the key loadCachedRanges reads, so the next load
                    // starts from this reply.
                    ApiResponseStore.save("key_req_dest_ranges", rawResponse);
                }
            }
        });
    }

    private void requestDateRanges() {
        GetDateRangesReq req = new GetDateRangesReq();
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetDateRangesResp>() {
            @Override
            public void success(GetDateRangesResp getDateRangesResp, String rawResponse) {
                onDateRangesResult(getDateRangesResp, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onDateRangesResult(GetDateRangesResp data, String rawResponse) {
                if (data != null) {
                    dateRangesLoaded = true;
                    applyDateRanges(data);
                    // Calls the same gate as the city reply, so the view fills after whichever of
                    // the two live replies arrives last.
                    updateViewIfCityReady();
                    ApiResponseStore.save("key_req_date_ranges", rawResponse);
                }
            }
        });
    }

    private void updateViewIfCityReady() {
        if (isViewAttached() && cityRangesLoaded && dateRangesLoaded && originCity != null && destinationCity != null) {
            getView().showDateRanges(dateLabel, dateRanges, originCity.addressName, destinationCity.addressName);
            getView().setSearchEnabled(canSearch = true);
        }
    }

    private void updateViewIfStoredReady() {
        // Mirrors updateViewIfCityReady for cached data; as both gates read the same fields,
        // whichever fires later shows the values applied last.
        if (isViewAttached() && storedCityRangesLoaded && storedDateRangesLoaded && originCity != null && destinationCity != null) {
            getView().showDateRanges(dateLabel, dateRanges, originCity.addressName, destinationCity.addressName);
            getView().setSearchEnabled(canSearch = true);
        }
    }

    /**
     * Chooses the pair in two passes, the later pick winning: the first pair whose origin is the
     * stored location_id, or else the first pair overall; then a pair matching both saved account
     * IDs. It also rebuilds cityPairMap.
     */
    private void applyCityRanges(GetCityRangeResp data, String accountDepartureID, String accountDestinationID) {
        List<GetCityRangeResp.CityPairs> cityPairs = data.cityPairs;
        // An empty pair list changes nothing, keeping the previous pair and map.
        if (!ListUtil.isEmpty(cityPairs)) {
            String locationID = BradarixApplication.getInstance().getLocalStore().getString("location_id");
            boolean isLocationIDExist = false;
            if (!StringUtil.isEmpty(locationID)) {
                for (GetCityRangeResp.CityPairs city : data.cityPairs) {
                    // Only the first pair from the location city counts: pairs [A→B, A→C] with
                    // location A give A→B.
                    if (city.city1.addressId.equals(locationID)) {
                        originCity = city.city1;
                        destinationCity = city.city2;
                        isLocationIDExist = true;
                        break;
                    }
                }
            }

            if (!isLocationIDExist) {
                originCity = cityPairs.get(0).city1;
                destinationCity = cityPairs.get(0).city2;
            }

            // Cleared first so a second call, cached then live, does not append duplicate
            // destinations.
            cityPairMap.clear();
            for (GetCityRangeResp.CityPairs pairs:data.cityPairs){
                if (!cityPairMap.containsKey(pairs.city1)){
                    LinkedList<CityEntity> list = new LinkedList<>();
                    list.add(pairs.city2);
                    cityPairMap.put(pairs.city1,list);
                }else{
                    LinkedList<CityEntity> list = cityPairMap.get(pairs.city1);
                    list.add(pairs.city2);
                    cityPairMap.put(pairs.city1,list);
                }


                // Saved IDs override the default: with pairs [A→B, A→C], location A and saved IDs
                // A and C, the result is A→C.
                if (pairs.city1.addressId.equals(accountDepartureID) && pairs.city2.addressId.equals(accountDestinationID)){
                    originCity = pairs.city1;
                    destinationCity = pairs.city2;
                }
            }

        }

    }

    private void applyDateRanges(GetDateRangesResp data) {
        // The reply's own list is kept and the sentinel is appended to it, not to a copy.
        dateRanges = data.dateRanges;
        // An empty list keeps the previous label and dates, and the list then holds only the
        // sentinel.
        if (!ListUtil.isEmpty(dateRanges)) {
            dateLabel = dateRanges.get(0).name;
            startDate = dateRanges.get(0).startDate;
            endDate = dateRanges.get(0).endDate;
        }
        DateRangesEntity customDate = new DateRangesEntity();
        // setDateRanges compares names against this exact string, so the two literals must match.
        customDate.name = "精确时间";
        dateRanges.add(customDate);
    }

}
