/*
 * Drives the screen where the user picks one flight leg of a flight package, for one-way trips or
 * for the outbound or return leg of a round trip. restoreState reads the search parameters from a
 * Bundle, sets the header and starts requestRoutes; the response fills allRoutes, the time and
 * airline filter options and the sorted displayedRoutes list that the view shows. The view's
 * clicks come back through refresh (time sort), loadMore (price sort), applyFilter and setSortType
 * (route picked). The sort state, filter lists and displayedRoutes are shared by these handlers,
 * and all of them depend on restoreState having run first. setSortType either opens the flight
 * detail screen or opens booking with JSON built by buildBookingJson.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.DomesticFlightSearchReq;
import com.bradarix.tlx.bean.api.flightpackage.DomesticFlightSearchResp;
import com.bradarix.tlx.bean.api.flightpackage.DomesticFlightSearchResp.FlightRoutesEntity;
import com.bradarix.tlx.bean.api.flightpackage.FlightEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V20SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.h5.V23FlightPackageTravelInfoEntity;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectOneWayTicketInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一步选具体机票的单程票
 */
public class SelectOneWayTicketPresenter<V extends SelectOneWayTicketInterface.IView> extends BradarixBasePresenter<SelectOneWayTicketInterface.IView> implements
        SelectOneWayTicketInterface.IPresenter {

    /**
     * Search dates, converted to the Asia/Shanghai zone in restoreState; endDate may stay null,
     * and the null checks below fall back to startDate.
     */
    private DateTime startDate;
    private DateTime endDate;
    private String departureId;
    private String destinationId;
    private int departureType;
    private int destinationType;
    private String departureName;
    private String destinationName;
    /**
     * Chooses between the one-way (OW) and round-trip (RT) flow; every handler reads it, so
     * restoreState must set it before any of them runs.
     */
    private RouteType routeType;
    /**
     * Round-trip leg selector read from the Bundle with default 0: 0 means picking the outbound
     * leg, and the branches below treat 1 as picking the return leg.
     */
    private int tripLeg;
    /**
     * Outbound route already chosen on the earlier step; used only on the return leg, for the
     * subtitle, the total price and the first booking resource.
     */
    private FlightRoutesEntity goRoute;
    /**
     * allRoutes keeps the unfiltered response, while displayedRoutes is a separate ArrayList that
     * is filtered and sorted in place, so clearing it never empties allRoutes.
     */
    private List<FlightRoutesEntity> allRoutes;//返回来的所有单程数据
    private List<FlightRoutesEntity> displayedRoutes;
    private ArrayList<ChoosableProductsEntity> choosableProducts;

    /**
     * Current filter selections; null until loadFlights creates empty lists or applyFilter stores
     * the view's lists.
     */
    private List<String> timeFilter;
    private List<String> airlineFilter;

    /**
     * Final fields with constant initializers are compile-time constants, which is what lets the
     * switch statements use them as case labels; time and price reuse the same values but are only
     * compared within their own switch.
     */
    private final int timeSortNone = -1;
    private final int timeSortAsc = 0;
    private final int timeSortDesc = 1;
    private final int priceSortNone = -1;
    private final int priceSortAsc = 0;
    private final int priceSortDesc = 1;
    /**
     * Only one sort is active at a time, because each click handler sets the other order to None;
     * price ascending is the starting order, so the first list comes back cheapest first.
     */
    private int timeSortOrder = timeSortNone;
    private int priceSortOrder = priceSortAsc;
    /**
     * Options collected from the response; entries are added once and never removed.
     */
    private List<String> timeSlotOptions = new ArrayList<>();
    private List<String> airlineOptions = new ArrayList<>();
    /**
     * Set by setSortType and read by clearFilter to scroll back to the chosen row; stays 0 until a
     * row is picked.
     */
    private int selectedIndex;//保存选中行的index

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Without a saved Bundle, the fields keep whatever values they already hold.
        if (savedInstanceState != null) {
            startDate = (DateTime) savedInstanceState.getSerializable("param_startdate");
            endDate = (DateTime) savedInstanceState.getSerializable("param_enddate");
            departureId = savedInstanceState.getString("param_departure_id");
            departureType = savedInstanceState.getInt("param_departure_type");
            departureName = savedInstanceState.getString("param_departure_name");
            destinationId = savedInstanceState.getString("param_destination_id");
            destinationType = savedInstanceState.getInt("param_destination_type");
            destinationName = savedInstanceState.getString("param_destination_name");
            routeType = (RouteType) savedInstanceState.getSerializable("param_route_type");
            tripLeg = savedInstanceState.getInt("param_route_type_in_rt", 0);
            goRoute = savedInstanceState.getParcelable("param_flight_route_go");
            choosableProducts = savedInstanceState.getParcelableArrayList("param_choosable_product_list");
        }

        // 强制转成北京时区
        startDate = startDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        if (null != endDate) {
            endDate = endDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        }

        // The header text depends on the flow: RT leg 0 gets an outbound label, RT leg 1 gets a
        // return label plus a subtitle, and OW gets the date only.
        String title = "";
        String subTitle = "";
        //不同行程类型显示不同的文案
        if (routeType.equals(RouteType.RT)) {
            // On the return leg the departure and destination names are passed in swapped order,
            // so the header reads destination to departure.
            if (tripLeg == 0) {
                //选去程
                title = title + "选去程：";
                if (null != startDate) {
                    // Formats the date with the EE weekday pattern, then replaces 星期 with 周 so the
                    // weekday shows in its short form.
                    title = title + startDate.toString("yyyy.M.d EE").replace("星期", "周");
                }
                getView().showRouteTitle(departureName, destinationName, title, routeType.equals(RouteType.OW), subTitle);
            } else {
                //选回程
                title = title + "选回程：";
                if (null != goRoute) {
                    // The subtitle summarizes the first flight of the chosen outbound route: its
                    // date, departure and arrival times, airline and flight number.
                    String goDateStr = goRoute.flights.get(0).depDate.toString("yyyy.M.d EE").replace("星期", "周");
                    String subStr = goRoute.flights.get(0).depTime + "-" + goRoute.flights.get(0).arrTime
                            + " " + goRoute.flights.get(0).airlineShortName + " " + goRoute.flights.get(0).flightNo;
                    subTitle = "去程：" + goDateStr + " " + subStr;
                }
                if (null != endDate) {
                    title = title + endDate.toString("yyyy.M.d EE").replace("星期", "周");
                }
                getView().showRouteTitle(destinationName, departureName, title, routeType.equals(RouteType.OW), subTitle);
            }
        } else {
            if (null != startDate) {
                title = title + startDate.toString("yyyy.M.d EE").replace("星期", "周");
            }
            getView().showRouteTitle(departureName, destinationName, title, routeType.equals(RouteType.OW), "");
        }

        // Loading stays visible until the request callback calls hideLoading on success or
        // failure.
        getView().showLoading();
        requestRoutes();
    }

    @Override
    public void loadFlights() {
        // Creates the filter lists lazily so the view always gets non-null selections; applyFilter
        // can later replace them with the view's lists.
        if (null == timeFilter) {
            timeFilter = new ArrayList<>();
        }
        if (null == airlineFilter) {
            airlineFilter = new ArrayList<>();
        }
        getView().showFilterOptions(timeSlotOptions, airlineOptions, timeFilter, airlineFilter);
    }

    /**
     * 按时间排序的点击事件
     */
    @Override
    public void refresh() {
        // Handles a tap on the time sort. It turns price sorting off, then cycles None to Asc, Asc
        // to Desc and Desc back to Asc, so the time sort can never return to None.
        priceSortOrder = priceSortNone;
        String eventValue;
        switch (timeSortOrder) {
            case timeSortNone:
                timeSortOrder = timeSortAsc;
                eventValue = "时间 早 — 晚";
                break;
            case timeSortAsc:
                timeSortOrder = timeSortDesc;
                eventValue = "时间 晚 — 早";
                break;
            case timeSortDesc:
                timeSortOrder = timeSortAsc;
                eventValue = "时间 早 — 晚";
                break;
            default:
                eventValue = null;
                break;
        }
        // The event name ends with the same label shown in the title; if timeSortOrder held an
        // unknown value, the label would be null.
        StatUtil.trackEvent(BradarixApplication.getInstance().getApplicationContext(), "FlightPackage",
                "FlightPackage_SearchFilterFlightOrder_order_" + eventValue);
        getView().onRefresh();
        getView().showTitle(eventValue);
        // Sorts displayedRoutes in place before showing it, so the current filter is kept.
        sortRoutes();
        getView().showRoutes(displayedRoutes, routeType.equals(RouteType.OW), tripLeg == 0);
    }

    /**
     * 按价格排序的点击事件
     */
    @Override
    public void loadMore() {
        // Handles a tap on the price sort, the mirror of refresh: time sorting is reset in both
        // the state and the view, and price cycles Asc and Desc in the same way.
        timeSortOrder = timeSortNone;
        String eventValue;
        switch (priceSortOrder) {
            case priceSortNone:
                priceSortOrder = priceSortAsc;
                eventValue = "价格 低 — 高";
                break;
            case priceSortAsc:
                priceSortOrder = priceSortDesc;
                eventValue = "价格 高 — 低";
                break;
            case priceSortDesc:
                priceSortOrder = priceSortAsc;
                eventValue = "价格 低 — 高";
                break;
            default:
                eventValue = null;
                break;
        }

        StatUtil.trackEvent(BradarixApplication.getInstance().getApplicationContext(), "FlightPackage",
                "FlightPackage_SearchFilterFlightOrder_order_" + eventValue);
        getView().resetTimeSort();
        getView().showError(eventValue);
        sortRoutes();
        getView().showRoutes(displayedRoutes, routeType.equals(RouteType.OW), tripLeg == 0);
    }

    /**
     * 处理用户选中航班的事件
     */
    @Override
    public void setSortType(int index) {
        // index refers to a position in displayedRoutes as it is currently filtered and sorted,
        // not to allRoutes.
        selectedIndex = index;
        //进入第二步
        if (routeType.equals(RouteType.OW)) {
            // A one-way pick finishes the selection, so it goes straight to booking.
            getView().openBooking(buildBookingJson(index));
        } else {
            // On RT leg 0 the chosen outbound route and all search parameters go to the flight
            // detail screen instead of booking.
            if (tripLeg == 0) {
                //国内往返的第一步选去程机票
                getView().showFlightDetail(departureId, departureType, departureName, destinationId, destinationType, destinationName, startDate, endDate, routeType, displayedRoutes
                        .get(index), choosableProducts);
            } else {
                //国内往返的第二步选回程机票，直接传booking 页
                getView().openBooking(buildBookingJson(index));
            }
        }
    }

    /**
     * Builds the booking payload for the route at index in displayedRoutes. It is called only for
     * OW, or for RT on the return leg, where goRoute holds the outbound pick.
     */
    private String buildBookingJson(int index) {

        V23FlightPackageTravelInfoEntity bookingEntity = new V23FlightPackageTravelInfoEntity();
        // userSelectEndDate is left unset when no end date exists, while endDate below always gets
        // a value.
        bookingEntity.userSelectDepartureDate = startDate;
        if (null != endDate) {
            bookingEntity.userSelectEndDate = endDate;
        }
        bookingEntity.departureDate = startDate;
        bookingEntity.destinationID = destinationId;
        bookingEntity.destinationType = destinationType;
        if (routeType.equals(RouteType.RT) && tripLeg == 1) {
            //国内往返 并回到选回程页
            int dateDiff = 0;
            // Adds up dateDiff over every flight of the chosen return route. For example, a return
            // date D and a connection whose second flight has dateDiff 1 give an endDate of D plus
            // 1 day.
            for (FlightEntity fe : displayedRoutes.get(index).flights) {
                dateDiff = dateDiff + fe.dateDiff;
            }
            bookingEntity.endDate = endDate == null ? startDate.plusDays(dateDiff) : endDate.plusDays(dateDiff);
        } else {
            // Outside the return leg, the trip end is the search end date, or startDate for
            // one-way searches without one.
            bookingEntity.endDate = endDate == null ? startDate : endDate;
        }
        bookingEntity.productMinType = 1601;

        //处理精选的产品
        ArrayList<MultiItemsEntity> multiItemsEntities = new ArrayList<>();
        // Each selectable product is copied into a MultiItemsEntity that carries only its id,
        // selected flag and shown flag.
        if (null != choosableProducts) {
            for (ChoosableProductsEntity item : choosableProducts) {
                MultiItemsEntity ss = new MultiItemsEntity();
                ss.productItemId = item.productItemId;
                ss.isSelected = item.isSelected;
                ss.isShow = item.isShow;
                multiItemsEntities.add(ss);
            }
        }
        //机票
        MultiItemsEntity air = new MultiItemsEntity();
        air.productItemId = -998;
        List<V20SelectedResourcesEntity> resources = new ArrayList<>();
        // One-way: a single flight resource on day 1.
        if (routeType.equals(RouteType.OW)) {
            V20SelectedResourcesEntity f = new V20SelectedResourcesEntity();
            f.resourceId = displayedRoutes.get(index).resourceId;
            f.resourceType = 1;
            f.startDay = 1;
            f.endDay = 1;
            resources.add(f);
        } else {
            // Round trip: the outbound resource on day 1, when goRoute is present, followed by the
            // selected return route.
            if (null != goRoute) {
                V20SelectedResourcesEntity f = new V20SelectedResourcesEntity();
                f.resourceId = goRoute.resourceId;
                f.resourceType = 1;
                f.startDay = 1;
                f.endDay = 1;
                resources.add(f);
            }
            V20SelectedResourcesEntity f = new V20SelectedResourcesEntity();
            f.resourceId =displayedRoutes.get(index).resourceId;
            f.resourceType = 1;
            // The return flight's trip day is 1-based: a start and end date 3 days apart put the
            // return resource on day 4.
            f.startDay = Days.daysBetween(startDate, endDate).getDays() + 1;
            f.endDay = Days.daysBetween(startDate, endDate).getDays() + 1;
            resources.add(f);
        }
        air.selectedResources = resources;
        multiItemsEntities.add(air);

        bookingEntity.selectedProductsEntities = multiItemsEntities;

        // The serialized entity is wrapped under a "data" key. If put throws, the stack trace is
        // printed and "{}" is returned.
        JSONObject object = new JSONObject();
        try {
            object.put("data", Parser.toJson(bookingEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 以时间和航空公司筛选
     */
    @Override
    public void applyFilter(List<String> timeFilter, List<String> airlineFilter) {
        // Keeps the view's lists as the current selection, so loadFlights can show them again
        // later.
        this.timeFilter = timeFilter;
        this.airlineFilter = airlineFilter;
        List<FlightRoutesEntity> filterRoutes = new ArrayList<>();
        // When allRoutes is empty, displayedRoutes is left as it was and only re-sorted.
        if (ListUtil.size(allRoutes) > 0) {
            // Time pass: a route is kept when its first flight's depTime falls in any selected
            // slot; with a time filter set, routes without flights are dropped.
            if (ListUtil.size(timeFilter) > 0) {
                for (FlightRoutesEntity fe : allRoutes) {
                    if (ListUtil.size(fe.flights) > 0) {
                        FlightEntity governmentEntity = fe.flights.get(0);
                        for (String time : timeFilter) {
                            String depTime = governmentEntity.depTime;
                            // Each slot has the form HH:MM-HH:MM and is split at '-'. depTime must
                            // start with a numeric hour before ':', or Integer.valueOf throws
                            // NumberFormatException.
                            String timeStart = time.split("-")[0];
                            String timeEnd = time.split("-")[1];
                            // A match is an exact equality with either slot bound, 00:00 for a
                            // slot ending at 24:00, or an hour in [start, end). For example, 08:30
                            // matches 00:00-09:00 (hour 8), 09:30 does not, and 12:00 matches both
                            // 09:00-12:00 and 12:00-18:00.
                            if (depTime.equals(timeStart) || depTime.equals(timeEnd) || ("00:00".equals(depTime) && "24:00".equals(timeEnd)) || (Integer.valueOf(depTime
                                    .split(":")[0]) >= Integer.valueOf(timeStart.split(":")[0]) && Integer.valueOf((depTime.split
                                    (":"))[0]) < Integer.valueOf(timeEnd.split(":")[0]))) {
                                // The break stops after the first matching slot, so a route in two
                                // slots is added only once.
                                filterRoutes.add(fe);
                                break;
                            }
                        }
                    }
                }
            } else {
                filterRoutes.addAll(allRoutes);
            }

            // displayedRoutes is rebuilt from filterRoutes, a fresh list, so earlier filtering
            // never narrows this result.
            displayedRoutes.clear();
            // Airline pass: a route is kept when its first flight's airline short name is among
            // the selected airlines; an empty selection keeps every route.
            if (ListUtil.size(airlineFilter) > 0) {
                for (FlightRoutesEntity fe : filterRoutes) {
                    if (ListUtil.size(fe.flights) > 0 && airlineFilter.contains(fe.flights.get(0).airlineShortName)) {
                        displayedRoutes.add(fe);
                    }
                }
            } else {
                displayedRoutes.addAll(filterRoutes);
            }
        }

        sortRoutes();
        getView().showRoutes(displayedRoutes, routeType.equals(RouteType.OW), tripLeg == 0);
    }

    /**
     * Returns the time-slot selection list held in timeFilter.
     */
    @Override
    public List<String> getSelectedAirlines() {
        return timeFilter;
    }


    /**
     * Returns the airline selection list held in airlineFilter.
     */
    @Override
    public List<String> getSelectedTimes() {
        return airlineFilter;
    }


    /**
     * Returns a fixed label chosen by the flow: one for one-way, one for the RT outbound leg and
     * one for the RT return leg.
     */
    @Override
    public String getSelectedDate() {
        if (routeType.equals(RouteType.OW)) {
            return "机票套餐选择国内单程";
        } else {
            if (tripLeg == 0) {
                return "机票套餐选择国内去程";
            } else {
                return "机票套餐选择国内回程";
            }
        }
    }

    /**
     * Asks the view to show the last selected row again, passing that row's resourceId along with
     * its index in displayedRoutes.
     */
    @Override
    public void clearFilter() {
        if (!ListUtil.isEmpty(displayedRoutes)) {
            getView().showPosition(displayedRoutes.get(selectedIndex).resourceId, selectedIndex);
        }
    }

    /**
     * 收集筛选条件的选项
     */
    private void collectFilterOptions() {
        // Only the first flight of each route decides the time slot and the airline, the same rule
        // applyFilter uses.
        if (null != allRoutes) {
            for (FlightRoutesEntity routeItem : allRoutes) {
                if (ListUtil.size(routeItem.flights) > 0) {
                    FlightEntity flight = routeItem.flights.get(0);//选则第一段航班即可
                    if (!StringUtil.isEmpty(flight.depTime)) {
                        addTimeSlotOption(flight.depTime);
                    }
                    if (!StringUtil.isEmpty(flight.airlineShortName)) {
                        addAirlineOption(flight.airlineShortName);
                    }
                    // Plain string sorting puts the zero-padded HH:MM-HH:MM slots in time order,
                    // so 00:00-09:00 comes first and 21:00-24:00 last.
                    Collections.sort(timeSlotOptions);
                }
            }
        }
    }

    /**
     * Maps a departure time to the filter slots [0,9), [9,12), [12,18), [18,21) and [21,24) by its
     * hour, adding each slot at most once.
     */
    private void addTimeSlotOption(String depTime) {
        String[] timeParts = depTime.split(":");
        if (Integer.valueOf(timeParts[0]) >= 0 && Integer.valueOf(timeParts[0]) < 9 && !timeSlotOptions
                .contains("00:00-09:00")) {
            timeSlotOptions.add("00:00-09:00");
        }
        if (Integer.valueOf(timeParts[0]) >= 9 && Integer.valueOf(timeParts[0]) < 12 && !timeSlotOptions
                .contains("09:00-12:00")) {
            timeSlotOptions.add("09:00-12:00");
        }
        if (Integer.valueOf(timeParts[0]) >= 12 && Integer.valueOf(timeParts[0]) < 18 && !timeSlotOptions
                .contains("12:00-18:00")) {
            timeSlotOptions.add("12:00-18:00");
        }
        if (Integer.valueOf(timeParts[0]) >= 18 && Integer.valueOf(timeParts[0]) < 21 && !timeSlotOptions
                .contains("18:00-21:00")) {
            timeSlotOptions.add("18:00-21:00");
        }
        if (Integer.valueOf(timeParts[0]) >= 21 && Integer.valueOf(timeParts[0]) < 24 && !timeSlotOptions
                .contains("21:00-24:00")) {
            timeSlotOptions.add("21:00-24:00");
        }
        // Exact boundary times also add the neighbouring slot, matching applyFilter's equality
        // rule. For example, 12:00 adds 12:00-18:00 by its hour and 09:00-12:00 here; 00:00 and
        // 24:00 add both 21:00-24:00 and 00:00-09:00.
        if ("00:00".equals(depTime)) {
            if (!timeSlotOptions.contains("21:00-24:00")) {
                timeSlotOptions.add("21:00-24:00");
            }
            if (!timeSlotOptions.contains("00:00-09:00")) {
                timeSlotOptions.add("00:00-09:00");
            }
        }
        if ("09:00".equals(depTime)) {
            if (!timeSlotOptions.contains("00:00-09:00")) {
                timeSlotOptions.add("00:00-09:00");
            }
            if (!timeSlotOptions.contains("09:00-12:00")) {
                timeSlotOptions.add("09:00-12:00");
            }
        }
        if ("12:00".equals(depTime)) {
            if (!timeSlotOptions.contains("09:00-12:00")) {
                timeSlotOptions.add("09:00-12:00");
            }
            if (!timeSlotOptions.contains("12:00-18:00")) {
                timeSlotOptions.add("12:00-18:00");
            }
        }
        if ("18:00".equals(depTime)) {
            if (!timeSlotOptions.contains("12:00-18:00")) {
                timeSlotOptions.add("12:00-18:00");
            }
            if (!timeSlotOptions.contains("18:00-21:00")) {
                timeSlotOptions.add("18:00-21:00");
            }
        }
        if ("21:00".equals(depTime)) {
            if (!timeSlotOptions.contains("18:00-21:00")) {
                timeSlotOptions.add("18:00-21:00");
            }
            if (!timeSlotOptions.contains("21:00-24:00")) {
                timeSlotOptions.add("21:00-24:00");
            }
        }
        // Hour 24 falls in none of the hour ranges above, so 24:00 gets its slots only from this
        // exact-match case.
        if ("24:00".equals(depTime)) {
            if (!timeSlotOptions.contains("21:00-24:00")) {
                timeSlotOptions.add("21:00-24:00");
            }
            if (!timeSlotOptions.contains("00:00-09:00")) {
                timeSlotOptions.add("00:00-09:00");
            }
        }
    }

    /**
     * Keeps airline options unique in the order they first appear.
     */
    private void addAirlineOption(String airlineShortName) {
        if (!airlineOptions.contains(airlineShortName)) {
            airlineOptions.add(airlineShortName);
        }
    }

    /**
     * Sorts displayedRoutes in place by whichever sort is active. With both orders at None, the
     * list is left unsorted.
     */
    private void sortRoutes() {
        switch (timeSortOrder) {
            case timeSortNone:
                switch (priceSortOrder) {
                    case priceSortAsc:
                        Collections.sort(displayedRoutes, new Comparator<FlightRoutesEntity>() {
                            @Override
                            public int compare(FlightRoutesEntity lhs, FlightRoutesEntity rhs) {
                                // Price sorting compares resourcePrice, the leg's own price, not
                                // the totalPrice shown for round trips.
                                return lhs.resourcePrice > rhs.resourcePrice ? 1 : (lhs.resourcePrice < rhs.resourcePrice ? -1 : 0);
                            }
                        });
                        break;
                    case priceSortDesc:
                        Collections.sort(displayedRoutes, new Comparator<FlightRoutesEntity>() {
                            @Override
                            public int compare(FlightRoutesEntity lhs, FlightRoutesEntity rhs) {
                                return lhs.resourcePrice > rhs.resourcePrice ? -1 : (lhs.resourcePrice < rhs.resourcePrice ? 1 : 0);
                            }
                        });
                        break;
                }
                break;
            case timeSortAsc:
                Collections.sort(displayedRoutes, new Comparator<FlightRoutesEntity>() {
                    @Override
                    public int compare(FlightRoutesEntity lhs, FlightRoutesEntity rhs) {
                        // Routes without flights sort first when ascending and last when
                        // descending.
                        if (ListUtil.size(lhs.flights) == 0) {
                            return ListUtil.size(rhs.flights) == 0 ? 0 : -1;
                        } else if (ListUtil.size(rhs.flights) == 0) {
                            return 1;
                        } else {
                            // depTime is compared as a string, which gives time order for
                            // zero-padded HH:MM values.
                            return lhs.flights.get(0).depTime.compareTo(rhs.flights.get(0).depTime);
                        }
                    }
                });
                break;
            case timeSortDesc:
                Collections.sort(displayedRoutes, new Comparator<FlightRoutesEntity>() {
                    @Override
                    public int compare(FlightRoutesEntity lhs, FlightRoutesEntity rhs) {
                        if (ListUtil.size(lhs.flights) == 0) {
                            return ListUtil.size(rhs.flights) == 0 ? 0 : 1;
                        } else if (ListUtil.size(rhs.flights) == 0) {
                            return -1;
                        } else {
                            return rhs.flights.get(0).depTime.compareTo(lhs.flights.get(0).depTime);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the search for the current leg and fills the list asynchronously; requestRoutes is
     * called from restoreState.
     */
    private void requestRoutes() {
        DomesticFlightSearchReq request = new DomesticFlightSearchReq();
        // The return-leg search swaps origin and destination and searches on endDate.
        if (routeType.equals(RouteType.RT) && tripLeg == 1) {
            //国内往返 并回到选回程页
            request.departureID = destinationId;
            request.departureType = destinationType;
            request.destinationID = departureId;
            request.destinationType = departureType;
            request.startDate = endDate;
        } else if (routeType.equals(RouteType.RT) && tripLeg == 0) {
            //国内往返 第一步 带回程时间
            request.departureID = departureId;
            request.departureType = departureType;
            request.destinationID = destinationId;
            request.destinationType = destinationType;
            // The outbound search of a round trip also sends endDate; its response supplies
            // backRouteMinPrice, which is used below.
            request.startDate = startDate;
            request.endDate = endDate;
        } else {
            request.departureID = departureId;
            request.departureType = departureType;
            request.destinationID = destinationId;
            request.destinationType = destinationType;
            request.startDate = startDate;
        }
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<DomesticFlightSearchResp>() {
            @Override
            public void success(DomesticFlightSearchResp responseObj, String jsonString) {
                // The callback may arrive after the view has gone, so the list and the view are
                // updated only while one is attached.
                if (isViewAttached()) {
                    getView().hideLoading();
                    allRoutes = responseObj.flightRoutes;

                    // totalPrice is the figure for the whole trip. On the outbound leg it adds the
                    // cheapest return fare, and on the return leg it adds the chosen outbound
                    // fare, so 800 plus a 600 outbound shows 1400.
                    if (routeType.equals(RouteType.RT)) {
                        for (FlightRoutesEntity fe : allRoutes) {
                            //去程显示回程的最低价格
                            if (tripLeg == 0) {
                                fe.totalPrice = fe.resourcePrice + responseObj.backRouteMinPrice;
                            } else {
                                fe.totalPrice = fe.resourcePrice + goRoute.resourcePrice;
                            }
                        }
                    } else{
                        for (FlightRoutesEntity fe : allRoutes) {
                            fe.totalPrice = fe.resourcePrice;
                        }
                    }
                    // The response is appended to displayedRoutes, not swapped in, and
                    // displayedRoutes is created on the first response.
                    if (null == displayedRoutes) {
                        displayedRoutes = new ArrayList<>();
                    }
                    displayedRoutes.addAll(allRoutes);

                    // Filter options are built from the full response, before any filter is
                    // applied.
                    collectFilterOptions();
                    sortRoutes();
                    getView().showRoutes(displayedRoutes, routeType.equals(RouteType.OW), tripLeg == 0);
                }
            }

            @Override
            public void failure(TError error) {
                // Failure only hides the loading indicator and leaves the list unchanged.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

}
