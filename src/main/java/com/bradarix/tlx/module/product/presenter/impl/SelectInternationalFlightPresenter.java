/*
 * Shows round-trip international flight options for one route and date range, then lets the user
 * filter, sort and pick one. restoreState must run first: it reads the route and dates from a
 * Bundle, draws the route header and sends the search request. The response fills allFlightGroups,
 * the filter option lists and filteredFlightGroups, which is the list the view shows. applyFilter
 * rebuilds filteredFlightGroups from the full list, and sortFlights reorders it in place by price
 * or by one of four departure-time orders, never both at once. setTripType turns the chosen group,
 * together with the carried product choices, into a JSON string for the view.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.AbroadFlightSearchReq;
import com.bradarix.tlx.bean.api.flightpackage.AbroadFlightSearchResp;
import com.bradarix.tlx.bean.api.flightpackage.FlightEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V20SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.h5.V23FlightPackageTravelInfoEntity;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectInternationalFlightInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the search parameters, the raw and displayed result lists, the filter options, the current
 * selections and the active sort mode. Most methods end by resorting filteredFlightGroups and
 * passing it back to the view.
 */
public class SelectInternationalFlightPresenter<V extends SelectInternationalFlightInterface.IView> extends BradarixBasePresenter<SelectInternationalFlightInterface.IView> implements SelectInternationalFlightInterface.IPresenter {

    /**
     * Converted to the Asia/Shanghai zone in restoreState, then used for the header, the request
     * and the detail end date.
     */
    private DateTime startDate;
    private DateTime endDate;
    private String departureId;
    private String destinationId;
    private int destinationType;
    private int departureType;
    private String departureName;
    private String destinationName;
    /**
     * Product choices carried over from the Bundle and copied item by item into the detail JSON;
     * may stay null.
     */
    private ArrayList<ChoosableProductsEntity> choosableProducts;

    /**
     * The unfiltered list from the last successful response; applyFilter always starts from this
     * list.
     */
    private List<AbroadFlightSearchResp.FlightGroupsEntity> allFlightGroups;
    /**
     * The list the view shows; null until the first successful response, then reused and sorted in
     * place.
     */
    private List<AbroadFlightSearchResp.FlightGroupsEntity> filteredFlightGroups;

    private List<String> timeOptions;

    /**
     * These three must stay compile-time constants (final with a literal value), because loadMore
     * uses them as switch case labels.
     */
    private final int unselectedValue = -1;
    private final int sortPriceAscending = 0;  //价格由低到高
    private final int sortPriceDescending = 1; //价格由高到低

    /**
     * Time sort and price sort exclude each other: selectFlight sets priceSortType to -1, and
     * loadMore sets timeSortType to -1.
     */
    private int timeSortType = -1;   //-1:未进行时间排序，0:去程时间从早到晚，1:去程时间从晚到早，2:回程时间从早到晚，3:回程时间从晚到早
    /**
     * Starts at ascending, so the first results arrive sorted by price from low to high.
     */
    private int priceSortType = 0;

    /**
     * Slot strings have the form "HH:MM-HH:MM"; built by addTimeSlot and shown as the filter
     * choices.
     */
    private List<String> goDepTimeSlots;  //去程出发时间段
    private List<String> backDepTimeSlots;  //回程出发时间段
    private List<String> airlineNames;   //航空公司

    /**
     * The user's current selections; applyFilter keeps the caller's list objects themselves, not
     * copies.
     */
    private List<String> goTimeFilters;
    private List<String> backTimeFilters;
    private List<String> airlineFilters;


    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            startDate = (DateTime) bundle.getSerializable("param_startdate");
            endDate = (DateTime) bundle.getSerializable("param_enddate");
            departureId = bundle.getString("param_departure_id");
            departureType = bundle.getInt("param_departure_type");
            departureName = bundle.getString("param_departure_name");
            destinationId = bundle.getString("param_destination_id");
            destinationType = bundle.getInt("param_destination_type");
            destinationName = bundle.getString("param_destination_name");
            choosableProducts = bundle.getParcelableArrayList("param_choosable_product_list");
        }

        // Both dates are moved to one fixed zone, so the header and later day arithmetic read the
        // same calendar day for every device zone.
        startDate = startDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        endDate = endDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        // The weekday text from Locale.CHINA is rewritten by swapping the "星期" prefix for "周", so
        // a weekday prints in the short form.
        getView().showRouteInfo(departureName, destinationName, startDate.toString("yyyy.M.d EE", Locale.CHINA).replace("星期", "周") + " 至 "
                + endDate.toString("yyyy.M.d EE", Locale.CHINA).replace("星期", "周"));
        // The empty state is shown until a response arrives; on a failed request it stays, because
        // failure only hides the loading indicator.
        getView().showNoFlight();

        //请求航班
        requestFlights();
    }

    @Override
    public void loadFlights() {
        // Lazily creates empty selection lists, so the view always gets non-null lists, even
        // before applyFilter has run.
        if (goTimeFilters == null) {
            goTimeFilters = new ArrayList<>();
        }
        if (backTimeFilters == null) {
            backTimeFilters = new ArrayList<>();
        }
        if (airlineFilters == null) {
            airlineFilters = new ArrayList<>();
        }

        // Passes the option lists next to the current selections, so the view can mark what is
        // already chosen.
        getView().showFilterOptions(goDepTimeSlots, backDepTimeSlots, airlineNames, goTimeFilters, backTimeFilters, airlineFilters);
    }

    @Override
    public void refresh() {
        //初始化时间排序选项
        if (ListUtil.isEmpty(timeOptions)) {
            timeOptions = new ArrayList<>();
            timeOptions.add("去程时间 早 — 晚");
            timeOptions.add("去程时间 晚 — 早");
            timeOptions.add("回程时间 早 — 晚");
            timeOptions.add("回程时间 晚 — 早");
        }

        // Passes the current index, which is -1 while price sorting is active.
        getView().showSortSelected(timeOptions, timeSortType);
    }

    @Override
    public void selectFlight(int type) {
        // Chooses a time order (0 to 3) and clears the price order. Any other value leaves the
        // title null, and sortFlights then sorts by neither price nor time.
        priceSortType = unselectedValue;
        timeSortType = type;

        String timeSortTitle = null;

        switch (timeSortType) {
            case 0:
                timeSortTitle = "去程时间 早 — 晚";
                break;
            case 1:
                timeSortTitle = "去程时间 晚 — 早";
                break;
            case 2:
                timeSortTitle = "回程时间 早 — 晚";
                break;
            case 3:
                timeSortTitle = "回程时间 晚 — 早";
                break;
        }

        getView().onRefresh();
        getView().showTitle(timeSortTitle);

        // The sort runs on the current filtered list, so filters already applied stay in effect.
        sortFlights();
        getView().showFlightGroups(filteredFlightGroups);
    }

    @Override
    public int getCurrentPage() {
        // Returns the active time-sort index, or -1 when price sorting is in effect.
        return timeSortType;
    }

    @Override
    public void loadMore() {
        // Each call cycles the price order. From no price order or from descending it goes to
        // ascending; from ascending it goes to descending. Any time order is cleared.
        timeSortType = unselectedValue;

        String priceSortTitle = null;

        switch (priceSortType) {
            case unselectedValue:
                priceSortType = sortPriceAscending;
                priceSortTitle = "价格 低 — 高";
                break;
            case sortPriceAscending:
                priceSortType = sortPriceDescending;
                priceSortTitle = "价格 高 — 低";
                break;
            case sortPriceDescending:
                priceSortType = sortPriceAscending;
                priceSortTitle = "价格 低 — 高";
                break;
        }

        //埋点统计
        StatUtil.trackEvent(BradarixApplication.getInstance().getApplicationContext(), "FlightPackage", "FlightPackage_SearchFilterFlightOrder_order_" + priceSortTitle);


        getView().resetTimeSort();
        // The price title is shown through the view's showError.
        getView().showError(priceSortTitle);

        sortFlights();
        getView().showFlightGroups(filteredFlightGroups);
    }

    @Override
    public void setTripType(int position) {
        // The position is an index into filteredFlightGroups, so it must come from the list the
        // view is showing now.
        getView().showFlightPosition(filteredFlightGroups.get(position).resourceId, position);
        String json = buildDetailJson(position);
        getView().showMessage(json);
    }

    /**
     * Builds the payload for a chosen group: route and dates, every carried product choice, plus
     * one extra item holding the chosen group's resource.
     */
    private String buildDetailJson(int position) {
        V23FlightPackageTravelInfoEntity travelInfo = new V23FlightPackageTravelInfoEntity();
        travelInfo.departureDate = startDate;
        travelInfo.destinationID = destinationId;
        travelInfo.destinationType = destinationType;
        int stayDays = 0;
        // Adds up the day offsets of all return legs. For example, legs with dateDiff 0 and 1 give
        // stayDays 1, so the end date is moved one day later.
        for (FlightEntity backFlight : filteredFlightGroups.get(position).backFlights) {
            stayDays += backFlight.dateDiff;
        }
        // Uses endDate when present, and otherwise startDate, as the base for the offset.
        travelInfo.endDate = endDate == null ? startDate.plusDays(stayDays) : endDate.plusDays(stayDays);
        travelInfo.productMinType = 1601;

        ArrayList<MultiItemsEntity> resourceEntityList = new ArrayList<MultiItemsEntity>();

        // Each carried product keeps only its id and its selected and shown flags.
        if (choosableProducts != null) {
            for (ChoosableProductsEntity choosableProductsEntity : choosableProducts) {
                MultiItemsEntity multiItemsEntity = new MultiItemsEntity();
                multiItemsEntity.productItemId = choosableProductsEntity.productItemId;
                multiItemsEntity.isSelected = choosableProductsEntity.isSelected;
                multiItemsEntity.isShow = choosableProductsEntity.isShow;
                resourceEntityList.add(multiItemsEntity);
            }
        }

        // The chosen flight group goes in as its own item, holding a single selected resource with
        // the group's resourceId.
        MultiItemsEntity multiItemsEntity = new MultiItemsEntity();
        multiItemsEntity.productItemId = -2;
        List<V20SelectedResourcesEntity> v20SelectedResourcesEntities = new ArrayList<>();
        V20SelectedResourcesEntity v20SelectedResourcesEntity = new V20SelectedResourcesEntity();
        v20SelectedResourcesEntity.resourceId = filteredFlightGroups.get(position).resourceId;
        v20SelectedResourcesEntity.resourceType = 1;
        v20SelectedResourcesEntity.startDay = 1;
        v20SelectedResourcesEntity.endDay = 1;
        v20SelectedResourcesEntities.add(v20SelectedResourcesEntity);
        multiItemsEntity.selectedResources = v20SelectedResourcesEntities;
        resourceEntityList.add(multiItemsEntity);

        travelInfo.selectedProductsEntities = resourceEntityList;

        // The serialized travel info is wrapped under the key "data". If put throws, the trace is
        // printed and the object is returned without that key, giving "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", Parser.toJson(travelInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public void applyFilter(List<String> selectedGoTimes, List<String> selectedBackTimes, List<String> selectedAirlines) {
        // The filter runs in three stages, each over the result of the one before: outbound slot,
        // then return slot, then airline. An empty selection at any stage lets every group
        // through.
        goTimeFilters = selectedGoTimes;
        backTimeFilters = selectedBackTimes;
        airlineFilters = selectedAirlines;

        //航班时间筛选
        List<AbroadFlightSearchResp.FlightGroupsEntity> filteredGoTimes = new ArrayList<>();
        List<AbroadFlightSearchResp.FlightGroupsEntity> filteredBackTimes = new ArrayList<>();

        // When there are no results at all, filteredFlightGroups is left as it was, and it is only
        // resorted and shown again.
        if (ListUtil.size(allFlightGroups) > 0) {

            //去程时间筛选
            if (ListUtil.size(selectedGoTimes) > 0) {
                // Only the first outbound leg is tested. Groups without outbound legs are dropped
                // whenever an outbound slot is selected.
                for (AbroadFlightSearchResp.FlightGroupsEntity flightGroups : allFlightGroups) {
                    if (ListUtil.size(flightGroups.goFlights) > 0) {
                        FlightEntity goFlight = flightGroups.goFlights.get(0);

                        for (String timeSlot : selectedGoTimes) {
                            String[] temp = timeSlot.split("-");
                            String[] depTime = goFlight.depTime.split(":");

                            // A time matches a slot if it equals either end, if it is "00:00" and
                            // the slot ends at "24:00", or if its hour lies in [start hour, end
                            // hour). For example, "12:00" matches both "09:00-12:00" and
                            // "12:00-18:00", and "10:30" matches "09:00-12:00" because 9 ≤ 10 <
                            // 12.
                            if (goFlight.depTime.equals(temp[0]) || goFlight.depTime.equals(temp[1]) || ("00:00".equals(goFlight.depTime) && "24:00".equals(temp[1]))
                                    || Integer.valueOf(depTime[0]) >= Integer.valueOf(temp[0].split(":")[0]) && Integer.valueOf(depTime[0]) < Integer.valueOf(temp[1].split(":")[0])) {
                                filteredGoTimes.add(flightGroups);
                                // Stops at the first matching slot, so a group is added at most
                                // once even if it matches several slots.
                                break;
                            }
                        }
                    }
                }
            } else {
                filteredGoTimes.addAll(allFlightGroups);
            }

            //回程时间
            if (ListUtil.size(selectedBackTimes) > 0) {
                // Starts from the outbound result, so both time filters must pass.
                for (AbroadFlightSearchResp.FlightGroupsEntity flightGroups : filteredGoTimes) {
                    if (ListUtil.size(flightGroups.backFlights) > 0) {
                        FlightEntity backFlight = flightGroups.backFlights.get(0);

                        for (String timeSlot : selectedBackTimes) {
                            String[] temp = timeSlot.split("-");
                            String[] depTime = backFlight.depTime.split(":");

                            if (backFlight.depTime.equals(temp[0]) || backFlight.depTime.equals(temp[1]) || ("00:00".equals(backFlight.depTime) && "24:00".equals(temp[1]))
                                    || Integer.valueOf(depTime[0]) >= Integer.valueOf(temp[0].split(":")[0]) && Integer.valueOf(depTime[0]) < Integer.valueOf(temp[1].split(":")[0])) {
                                filteredBackTimes.add(flightGroups);
                                break;
                            }
                        }
                    }
                }
            } else {
                filteredBackTimes.addAll(filteredGoTimes);
            }

            //筛选航空公司
            filteredFlightGroups.clear();
            if (ListUtil.size(selectedAirlines) > 0) {
                for (AbroadFlightSearchResp.FlightGroupsEntity flightGroups : filteredBackTimes) {
                    // A group needs both an outbound and a return leg to be kept. It passes when
                    // the airline of either first leg is one of the selected airlines.
                    if (ListUtil.size(flightGroups.goFlights) > 0 && ListUtil.size(flightGroups.backFlights) > 0) {
                        FlightEntity goFlight = flightGroups.goFlights.get(0);
                        FlightEntity backFlight = flightGroups.backFlights.get(0);
                        if (selectedAirlines.contains(goFlight.airlineShortName) || selectedAirlines.contains(backFlight.airlineShortName)) {
                            filteredFlightGroups.add(flightGroups);
                        }
                    }
                }
            } else {
                filteredFlightGroups.addAll(filteredBackTimes);
            }
        }

        sortFlights();
        getView().showFlightGroups(filteredFlightGroups);
    }

    @Override
    public List<String> getSelectedAirlines() {
        // Returns the stored outbound time selections.
        return goTimeFilters;
    }

    @Override
    public List<String> getSelectedAirports() {
        // Returns the stored airline selections.
        return airlineFilters;
    }

    /**
     * Collects the option lists from the first outbound and first return leg of each group. Groups
     * without an outbound leg add nothing, not even a return slot or airline. The lists are never
     * cleared, and the contains checks in the helpers keep repeated entries out.
     */
    private void buildFilterOptions() {
        if (allFlightGroups != null) {
            for (AbroadFlightSearchResp.FlightGroupsEntity abroadFlightSearchItem : allFlightGroups) {
                if (ListUtil.size(abroadFlightSearchItem.goFlights) > 0) {
                    FlightEntity goFlight = abroadFlightSearchItem.goFlights.get(0);
                    FlightEntity backFlight = ListUtil.size(abroadFlightSearchItem.backFlights) > 0 ? abroadFlightSearchItem.backFlights.get(0) : null;

                    if (!StringUtil.isEmpty(goFlight.depTime)) {
                        addTimeSlot(goDepTimeSlots, goFlight.depTime);
                    }

                    if (backFlight != null && !StringUtil.isEmpty(backFlight.depTime)) {
                        addTimeSlot(backDepTimeSlots, backFlight.depTime);
                    }

                    if (!StringUtil.isEmpty(goFlight.airlineShortName)) {
                        addAirline(goFlight.airlineShortName);
                    }

                    if (backFlight != null && !StringUtil.isEmpty(backFlight.airlineShortName)) {
                        addAirline(backFlight.airlineShortName);
                    }

                    // Sorting after each group leaves the lists in order once the last group is
                    // done. Plain string order works because every slot starts with a zero-padded
                    // hour: "00:00-09:00" < "09:00-12:00" < … < "21:00-24:00".
                    if (goDepTimeSlots.size() > 1) {
                        Collections.sort(goDepTimeSlots);
                    }
                    if (backDepTimeSlots.size() > 1) {
                        Collections.sort(backDepTimeSlots);
                    }
                }
            }
        }
    }

    /**
     * Maps a time to the slots the filter in applyFilter would match. First the hour picks one
     * bucket out of [0,9), [9,12), [12,18), [18,21) and [21,24). Then an exact boundary time also
     * adds the slot that ends there, matching the filter's test for equality with the end.
     */
    private void addTimeSlot(List<String> timeList, String time) {
        String[] temp = time.split(":");

        if (Integer.valueOf(temp[0]) >= 0 && Integer.valueOf(temp[0]) < 9 && !timeList.contains("00:00-09:00")) {
            timeList.add("00:00-09:00");
        }
        if (Integer.valueOf(temp[0]) >= 9 && Integer.valueOf(temp[0]) < 12 && !timeList.contains("09:00-12:00")) {
            timeList.add("09:00-12:00");
        }
        if (Integer.valueOf(temp[0]) >= 12 && Integer.valueOf(temp[0]) < 18 && !timeList.contains("12:00-18:00")) {
            timeList.add("12:00-18:00");
        }
        if (Integer.valueOf(temp[0]) >= 18 && Integer.valueOf(temp[0]) < 21 && !timeList.contains("18:00-21:00")) {
            timeList.add("18:00-21:00");
        }
        if (Integer.valueOf(temp[0]) >= 21 && Integer.valueOf(temp[0]) < 24 && !timeList.contains("21:00-24:00")) {
            timeList.add("21:00-24:00");
        }

        // "00:00" counts as the end of the last slot as well, matching the filter's special case
        // for "00:00" against "24:00".
        if ("00:00".equals(time)) {
            if (!timeList.contains("21:00-24:00")) {
                timeList.add("21:00-24:00");
            }
            if (!timeList.contains("00:00-09:00")) {
                timeList.add("00:00-09:00");
            }
        }

        // For example, "09:00" gets "09:00-12:00" from its hour, and "00:00-09:00" here.
        if ("09:00".equals(time)) {
            if (!timeList.contains("00:00-09:00")) {
                timeList.add("00:00-09:00");
            }
            if (!timeList.contains("09:00-12:00")) {
                timeList.add("09:00-12:00");
            }
        }

        if ("12:00".equals(time)) {
            if (!timeList.contains("09:00-12:00")) {
                timeList.add("09:00-12:00");
            }
            if (!timeList.contains("12:00-18:00")) {
                timeList.add("12:00-18:00");
            }
        }

        if ("18:00".equals(time)) {
            if (!timeList.contains("12:00-18:00")) {
                timeList.add("12:00-18:00");
            }
            if (!timeList.contains("18:00-21:00")) {
                timeList.add("18:00-21:00");
            }
        }

        if ("21:00".equals(time)) {
            if (!timeList.contains("18:00-21:00")) {
                timeList.add("18:00-21:00");
            }
            if (!timeList.contains("21:00-24:00")) {
                timeList.add("21:00-24:00");
            }
        }

        // Hour 24 falls in no bucket above, so these explicit checks are the only way "24:00" gets
        // a slot.
        if ("24:00".equals(time)) {
            if (!timeList.contains("21:00-24:00")) {
                timeList.add("21:00-24:00");
            }
            if (!timeList.contains("00:00-09:00")) {
                timeList.add("00:00-09:00");
            }
        }

    }

    /**
     * Airlines keep the order in which they are first seen, and this list is not sorted.
     */
    private void addAirline(String airline) {
        if (!airlineNames.contains(airline)) {
            airlineNames.add(airline);
        }
    }

    /**
     * The option lists are created once per presenter and then only added to.
     */
    public SelectInternationalFlightPresenter() {
        goDepTimeSlots = new ArrayList<>();
        backDepTimeSlots = new ArrayList<>();
        airlineNames = new ArrayList<>();
    }

    /**
     * Sorts filteredFlightGroups in place using the current modes. Collections.sort is stable, so
     * groups with equal keys keep their previous relative order.
     */
    private void sortFlights() {
        switch (timeSortType) {
            // Price order applies only while no time order is set. If priceSortType is also -1,
            // the list is left as it is.
            case -1:
                switch (priceSortType) {
                    case sortPriceAscending:
                        Collections.sort(filteredFlightGroups, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                            }

                            public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                                if (lhs.resourcePrice > rhs.resourcePrice) {
                                    return 1;
                                } else if (lhs.resourcePrice < rhs.resourcePrice) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        break;
                    case sortPriceDescending:
                        Collections.sort(filteredFlightGroups, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                            }

                            public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                                if (lhs.resourcePrice > rhs.resourcePrice) {
                                    return -1;
                                } else if (lhs.resourcePrice < rhs.resourcePrice) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        break;
                }
                break;

            // Departure times are compared as strings, which follows clock order for zero-padded
            // "HH:MM" values. Groups without an outbound leg come first here.
            case 0: //去程时间 早 — 晚
                Collections.sort(filteredFlightGroups, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                    }

                    public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                        if (ListUtil.size(lhs.goFlights) == 0) {
                            return ListUtil.size(rhs.goFlights) == 0 ? 0 : -1;
                        } else if (ListUtil.size(rhs.goFlights) == 0) {
                            return 1;
                        }

                        return
                                lhs.goFlights.get(0).depTime.compareTo(rhs.goFlights.get(0).depTime);
                    }
                });
                break;
            // The arguments are swapped for descending order, so groups without an outbound leg go
            // last.
            case 1: //去程时间 晚 — 早
                Collections.sort(filteredFlightGroups, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                    }

                    public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                        if (ListUtil.size(lhs.goFlights) == 0) {
                            return ListUtil.size(rhs.goFlights) == 0 ? 0 : 1;
                        } else if (ListUtil.size(rhs.goFlights) == 0) {
                            return -1;
                        }

                        return rhs.goFlights.get(0).depTime.compareTo(lhs.goFlights.get(0).depTime);
                    }
                });
                break;
            // Same as case 0, but keyed on the first return leg.
            case 2: //回程时间 早 — 晚
                Collections.sort(filteredFlightGroups, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                    }

                    public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                        if (ListUtil.size(lhs.backFlights) == 0) {
                            return ListUtil.size(rhs.backFlights) == 0 ? 0 : -1;
                        } else if (ListUtil.size(rhs.backFlights) == 0) {
                            return 1;
                        }

                        return lhs.backFlights.get(0).depTime.compareTo(rhs.backFlights.get(0).depTime);
                    }
                });
                break;
            // Same as case 1, but keyed on the first return leg.
            case 3: //回程时间 晚 — 早
                Collections.sort(filteredFlightGroups, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareFlightGroups((AbroadFlightSearchResp.FlightGroupsEntity) lhs, (AbroadFlightSearchResp.FlightGroupsEntity) rhs);
                    }

                    public int compareFlightGroups(AbroadFlightSearchResp.FlightGroupsEntity lhs, AbroadFlightSearchResp.FlightGroupsEntity rhs) {
                        if (ListUtil.size(lhs.backFlights) == 0) {
                            return ListUtil.size(rhs.backFlights) == 0 ? 0 : 1;
                        } else if (ListUtil.size(rhs.backFlights) == 0) {
                            return -1;
                        }

                        return rhs.backFlights.get(0).depTime.compareTo(lhs.backFlights.get(0).depTime);
                    }
                });
                break;
        }
    }

    /**
     * The request carries only the route and the two dates; the callback applies the results only
     * while the view is still attached.
     */
    private void requestFlights() {
        AbroadFlightSearchReq getFlightsReq = new AbroadFlightSearchReq();
        getFlightsReq.departureID = departureId;
        getFlightsReq.departureType = departureType;
        getFlightsReq.destinationID = destinationId;
        getFlightsReq.destinationType = destinationType;
        getFlightsReq.startDate = this.startDate;
        getFlightsReq.endDate = this.endDate;

        RequestManager.getInstance().sendRequest(getFlightsReq, new RequestManager.OnResponse<AbroadFlightSearchResp>() {

            @Override
            public void success(AbroadFlightSearchResp item, String content) {
                if (isViewAttached()) {
                    getView().hideLoading();

                    // The response list becomes the base for all later filtering.
                    allFlightGroups = item.flightGroups;

                    if (filteredFlightGroups == null) {
                        filteredFlightGroups = new ArrayList<>();
                    }
                    // The results are appended to the existing list, then given filter options and
                    // the current sort before being shown.
                    filteredFlightGroups.addAll(allFlightGroups);
                    buildFilterOptions();

                    sortFlights();
                    getView().showFlightGroups(filteredFlightGroups);
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

}
