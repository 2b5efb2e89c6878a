/*
 * Drives a paged list of flight-package tickets. restoreState reads route, dates and passenger
 * counts from a Bundle, sets the title and loads the first page through setRoundTrip. setRoundTrip
 * builds a FlightReq from the stored route, travel-day, take-off-time and sort state and cancels
 * any pending request. Its callback appends products, sets up the travel-day tags on the first
 * successful response, and advances pageIndex. applyFilter changes the take-off filters and
 * re-queries. selectDate and selectFlight only store state that the next setRoundTrip call sends.
 * selectProduct reads from the product list built up across pages to open the ticket detail.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.FlightReq;
import com.bradarix.tlx.bean.api.usermanual.FlightResp;
import com.bradarix.tlx.bean.app.FlightTimeEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.SelectFlightTicketInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectFlightTicketPresenter extends BradarixBasePresenter<SelectFlightTicketInterface.IView>
        implements SelectFlightTicketInterface.IPresenter {
    private DateTime startDate;
    private DateTime endDate;
    private DateTime useDate;
    /**
     * Handle returned by sendRequest; it is passed to cancel before the next request is sent.
     */
    private Object pendingRequest;
    /**
     * One-based page sent with each request; reset to 1 on refresh and increased after each
     * non-null response.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean needFilterDays = true; // whether to initialize days filter in the first time request
    /**
     * Travel-day counts taken from the first successful response; selectDate indexes into this
     * list.
     */
    private List<Integer> filterDays = new ArrayList<>();
    /**
     * Labels built in the same order as filterDays, one per count.
     */
    private List<String> travelDayLabels;
    private List<String> gotoTakeOffTimes;
    private List<String> backTakeOffTimes;
    private String departureCnName;
    private String destinationCnName;
    private String departureTime;
    private DestType departureType;
    private DestType destinationType;
    private String departureId;
    private String destinationId;
    private int childCount;
    private int adultCount;
    /**
     * Zero means no travel-day filter; otherwise this single count is sent.
     */
    private int selectedTravelDays;
    private int peopleCount;
    private int resourceId;
    private boolean isPreciseDay;

    @Override
    public void restoreState(Bundle state, int color) {
        departureId = state.getString("departureID");
        destinationId = state.getString("destinationID");
        departureCnName = state.getString("departureCnName");
        destinationCnName = state.getString("destinationCnName");
        departureTime = state.getString("departureTime");
        departureType = (DestType) state.getSerializable("depType");
        destinationType = (DestType) state.getSerializable("destinationType");
        startDate = (DateTime) state.getSerializable("startDate");
        endDate = (DateTime) state.getSerializable("endDate");
        // Missing counts default to 0.
        adultCount = state.getInt("adultCount",0);
        childCount = state.getInt("childCount",0);
        peopleCount = state.getInt("peopleCount",0);
        useDate = (DateTime) state.getSerializable("useDate");
        resourceId = state.getInt("resourceId");
        isPreciseDay = state.getBoolean("isPreciseDay", false);
        if (isViewAttached()) {
            SpannableString title = new SpannableString("选机票  >  搭配商品  >  选日期");
            // The color span runs from the fourth character to the end, so the first three
            // characters keep the default color.
            title.setSpan(new ForegroundColorSpan(color), 3, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getView().showTitle(title, departureCnName + " - " + destinationCnName + "，" + departureTime);
            getView().showLoading();
            // Loads page 1 only when a view is attached; the fields above are restored either way.
            setRoundTrip(true);
        }
    }

    @Override
    public void setRoundTrip(boolean isRefresh) {
        if (pendingRequest != null) {
            RequestManager.getInstance().cancel(pendingRequest);
        }
        // Without a refresh the request continues from the stored pageIndex, which the last
        // success already advanced.
        if (isRefresh) pageIndex = 1;
        FlightReq req = new FlightReq();
        req.pageIndex = pageIndex;
        req.pageSize = pageSize;
        req.departureID = departureId;
        // departureType and destinationType are dereferenced here, so restoreState must have set
        // them before any request.
        req.depType = departureType.getValue();
        req.destinationID = destinationId;
        req.destinationType = destinationType.getValue();
        req.startDate = startDate;
        req.endDate = endDate;
        req.adultCount = adultCount;
        req.childCount = childCount;
        FlightReq.FliterCondition condition = new FlightReq.FliterCondition();
        List<Integer> selectedDays = new ArrayList<>();
        // An empty list is sent when no travel-day count has been chosen.
        if (selectedTravelDays != 0) {
            selectedDays.add(selectedTravelDays);
        }
        condition.travelDaysCounts = selectedDays;
        condition.routeType = 1;

        condition.gotoTakeOffTimes = gotoTakeOffTimes;
        condition.backTakeOffTimes = backTakeOffTimes;

        req.sortingField = sortingField;
        req.sortDirection = sortDirection;
        req.fliterCondition = condition;

        // The callback captures isRefresh, which decides whether the list is replaced or extended.
        pendingRequest = RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<FlightResp>() {
            @Override
            public void success(FlightResp o, String attach) {
                onProductsLoaded(o, attach);
            }

            private void onProductsLoaded(FlightResp resp, String attach) {
                if (isViewAttached()) {
                    getView().onFlightsLoaded();
                    if (resp == null) {
                        getView().onRetry();
                    } else {
                        // On refresh the old products are cleared before the new page is added, so
                        // the list holds only the new results.
                        if (isRefresh) {
                            products.clear();
                            getView().hideLoading();
                        }
                        totalCount = resp.totalCount;
                        products.addAll(resp.getProductGroup());
                        // Tags are built only once; later responses do not change filterDays or
                        // travelDayLabels.
                        if (needFilterDays) {
                            filterDays = resp.getFilterDays();

                            if (ListUtil.size(filterDays)>0){
                                // Example: filterDays [3, 5] makes 3 the default selection for the
                                // next request and yields the labels "3天" and "5天".
                                selectedTravelDays = filterDays.get(0);
                            }
                            travelDayLabels = new ArrayList<>();
                            for (int days : filterDays) {
                                travelDayLabels.add(days + "天");
                            }
                            needFilterDays = false;
                        }
                        if (totalCount == 0) {
                            getView().onRetry();
                        } else {
                            // The first argument is true once the loaded products reach
                            // totalCount, for example 20 loaded of 20, telling the view no further
                            // page remains.
                            getView().showFilterTags(ListUtil.size(products) >= totalCount, travelDayLabels);
                        }
                        // The page advances even when totalCount is 0.
                        pageIndex += 1;
                    }
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().onFlightsLoaded();
                    // A refresh failure shows the error unless its code is -101; a failure on a
                    // later page shows the no-ticket state instead.
                    if (isRefresh && error.code != -101) {
                        getView().showError(error);
                    } else if (!isRefresh) {
                        getView().showNoTicket();
                    }
                }

            }
        });
    }

    @Override
    public void selectProduct(int sortType) {
        if (isViewAttached()) {
            ArrayList<V13SelectedResourcesEntity> list = new ArrayList<>();
            V13SelectedResourcesEntity enity;
            enity = new V13SelectedResourcesEntity();
            // Only the chosen product's resource id goes into the one-element list, with
            // resourceType 1.
            enity.resourceId = this.products.get(sortType).getResourceId();
            enity.resourceType = 1;
            list.add(enity);
            // The return date passed on is endDate plus the product's day count, for example
            // endDate + 3 for a 3-day product.
            getView().showTicketDetail(
                    this.startDate,
                    this.endDate.plusDays(this.products.get(sortType).getDays()),
                    list,
                    departureCnName,
                    destinationCnName,
                    departureTime,
                    departureId,
                    departureType.getValue(),
                    destinationId,
                    destinationType.getValue(),
                    this.products.get(sortType).getDays(),
                    this.products.get(sortType).getSearchKey(),
                    Double.valueOf(this.products.get(sortType).getPrice()),
                    isPreciseDay);
        }
    }

    @Override
    public void selectDate(int position) {
        // Positions outside the filterDays range are ignored; the choice is only sent with the
        // next setRoundTrip.
        if (position < ListUtil.size(filterDays)) {
            selectedTravelDays = filterDays.get(position);
        }
    }

    @Override
    public List<SelectFlightTicketInterface.IProduct> getProducts() {
        return products;
    }

    /**
     * Builds two groups, outbound and return, each with the same six take-off ranges covering the
     * day. The current selections are passed along so the view can mark them.
     */
    @Override
    public void loadProducts() {
        // take-off time ranges offered for the outbound and return legs
        List<FlightTimeEntity> arrayList = new ArrayList<>();
        FlightTimeEntity goTitle = new FlightTimeEntity();
        goTitle.title = "去程起飞时间（多选）";
        List<FlightTimeEntity> goTimes = new ArrayList<>();
        {
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "00:00-09:00";
                goTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "09:00-12:00";
                goTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "12:00-15:00";
                goTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "15:00-18:00";
                goTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "18:00-21:00";
                goTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "21:00-24:00";
                goTimes.add(item);
            }
        }
        goTitle.subItem = goTimes;
        arrayList.add(goTitle);

        FlightTimeEntity backTitle = new FlightTimeEntity();
        backTitle.title = "回程起飞时间（多选）";
        List<FlightTimeEntity> backTimes = new ArrayList<>();
        {
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "00:00-09:00";
                backTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "09:00-12:00";
                backTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "12:00-15:00";
                backTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "15:00-18:00";
                backTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "18:00-21:00";
                backTimes.add(item);
            }
            {
                FlightTimeEntity item = new FlightTimeEntity();
                item.title = "21:00-24:00";
                backTimes.add(item);
            }
        }
        backTitle.subItem = backTimes;
        arrayList.add(backTitle);
        this.getView().showTimeFilter(arrayList, gotoTakeOffTimes, backTakeOffTimes);
    }

    @Override
    public void applyFilter(List<String> contentList1, List<String> contentList2) {
        // The lists are stored as given and sent unchanged as the take-off filters when page 1
        // reloads.
        gotoTakeOffTimes = contentList1;
        backTakeOffTimes = contentList2;
        getView().showLoading();
        setRoundTrip(true);
    }

    @Override
    public void refresh() {
        if (isViewAttached()) {
            // Titles and the two icon lists are matched by index, so all three must keep the same
            // order and length.
            List<String> titles = new ArrayList<>();
            titles.add("价格从低到高");
            titles.add("去程起飞时间从早到晚");
            titles.add("回程起飞时间从晚到早");
            List<Integer> imgLevelOff = new ArrayList<>();
            // The first two options share the same icon pair.
            imgLevelOff.add(R.drawable.icon_rank_pricelow_off);
            imgLevelOff.add(R.drawable.icon_rank_pricelow_off);
            imgLevelOff.add(R.drawable.icon_rank_pricehigh_off);
            List<Integer> imgLevelOn = new ArrayList<>();
            imgLevelOn.add(R.drawable.icon_rank_pricelow_on);
            imgLevelOn.add(R.drawable.icon_rank_pricelow_on);
            imgLevelOn.add(R.drawable.icon_rank_pricehigh_on);
            getView().showSortOptions(titles, imgLevelOff, imgLevelOn);
        }
    }

    @Override
    public void selectFlight(int selectType, int typeDetail) {
        // Only stores the sort choice; it reaches the server with the next setRoundTrip.
        sortingField = selectType;
        sortDirection = typeDetail;
    }

    @Override
    public int[] getSelectedIndexes() {
        // Returns the sort field and direction, in that order, as last set by selectFlight or the
        // defaults.
        return new int[]{sortingField, sortDirection};
    }

    /**
     * Total from the latest response; compared with the loaded product count to tell whether more
     * pages exist.
     */
    private int totalCount;
    private List<SelectFlightTicketInterface.IProduct> products = new ArrayList<>();

    /**
     * Sort field and direction both start at 1 and are sent with every request.
     */
    int sortingField = 1;

    int sortDirection = 1;
}
