/*
 * Presenter for a paged hotel picker in a travel booking flow. restoreState reads the trip from a
 * Bundle, shows the title and starts a refresh through setLoadingMore. setLoadingMore sends one
 * page request and merges each response into the shared hotels list, pinning the previously chosen
 * hotel at the top. On the first response it also builds the star-level filter lists. selectHotel
 * then indexes into those lists, and loadHotelRooms indexes into the merged list to build the
 * resource handed back to the view.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.usermanual.HotelListReq;
import com.bradarix.tlx.bean.api.usermanual.HotelListResp;
import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.product.SelectHotelInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectHotelPresenter extends BradarixBasePresenter<SelectHotelInterface.IView> implements SelectHotelInterface.IPresenter {
    private String departureCnName;
    private String departureTime;
    private String destinationCnName;
    private int destinationType;
    private String destinationId;
    private DateTime startDate;
    private DateTime endDate;
    private int travelDays;
    private int stayNights;
    private String searchKey;
    private int pageIndex = 1;
    private final int pageSize = 10;
    private List<HotelEntity> hotels;
    private int starLevel;
    private boolean isFirstLoad = true;
    private List<String> starLevelNames;
    private List<Integer> starLevelOptions;
    /**
     * Hotel already chosen, restored from the Bundle; when present it is shown first on every
     * refresh.
     */
    private SelectHotelResource selectedResource;
    /**
     * Set once a server page has held the pinned hotel, so the server total already counts it.
     */
    private boolean selectedInResults;


    /**
     * Handle of the request in flight, cancelled before a new one is sent so a late page cannot be
     * merged after a newer one.
     */
    private Object request;

    @Override
    public void setLoadingMore(final boolean refresh) {
        if (request != null)
            RequestManager.getInstance().cancel(request);
        // pageIndex only advances after a response arrives while the view is attached, so a failed
        // page is requested again on the next load-more.
        if (refresh)
            pageIndex = 1;
        HotelListReq req = new HotelListReq();
        req.pageIndex = pageIndex;
        req.pageSize = pageSize;
        req.destinationID = destinationId;
        req.destinationType = destinationType;
        req.startDate = startDate;
        req.endDate = endDate;
        req.hotelSearchKey = searchKey;
        HotelListReq.FliterCondition fliterCondition = new HotelListReq.FliterCondition();
        List<Integer> nights = new ArrayList<>();
        // The night filter is derived from trip length; for example, travelDays 5 asks for 4-night
        // stays.
        nights.add(travelDays - 1);
        fliterCondition.stayNights = nights;
        if (starLevel != 0) {
            List<Integer> starLevels = new ArrayList<>();
            starLevels.add(starLevel);
            fliterCondition.starLevels = starLevels;
        }
        req.fliterCondition = fliterCondition;
        request = RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<HotelListResp>() {
            @Override
            public void success(HotelListResp data, String tag) {
                handleHotelList(data, tag);
            }

            public void handleHotelList(HotelListResp data, String tag) {
                if (hotels == null) {
                    hotels = new ArrayList<>();
                }
                if (refresh)
                    hotels.clear();
                // Worked case: the server reports 25 and the pin is not yet matched, so the count
                // becomes 26 while the list holds the pin plus 10 hotels. The page holding the pin
                // adds 1 and removes 1, leaves 25, and sets the flag so later pages add nothing.
                if (selectedResource != null && selectedResource.hotelEntity != null) {
                    if (refresh)
                        selectedInResults = false;
                    // Until a page holds the pinned hotel, it is counted on top of the server
                    // total of every page, so the "all loaded" test at showHotels still holds
                    // once it is added to the list.
                    if (!selectedInResults)
                        data.totalCount++;
                    if (refresh) {
                        selectedResource.hotelEntity.isSelected = true;
                        selectedResource.hotelEntity.isExpand = false;
                        // Put the selected room first and tag it with the nights it covers
                        List<HotelEntity.RoomEntity> roomEntities = new ArrayList<>();
                        for (HotelEntity.RoomEntity room : selectedResource.hotelEntity.rooms) {
                            if (room.resourceId == selectedResource.resourceId) {
                                // Drops a nights suffix added on an earlier refresh, cutting from
                                // the last full-width bracket, so suffixes do not stack.
                                if (room.roomName.endsWith("晚）")) {
                                    room.roomName = room.roomName.substring(0, room.roomName.lastIndexOf("（"));
                                }
                                // The room is tagged with a single night when startDay equals
                                // endDay, such as night 2, and otherwise with a range, such as
                                // nights 1~3.
                                if (selectedResource.startDay == selectedResource.endDay) {
                                    room.roomName += "（第" + selectedResource.startDay + "晚）";
                                } else {
                                    room.roomName += "（" + selectedResource.startDay + "~" + selectedResource.endDay + "晚）";
                                }
                                roomEntities.add(0, room);
                            } else {
                                roomEntities.add(room);
                            }
                        }
                        selectedResource.hotelEntity.rooms = roomEntities;
                        hotels.add(selectedResource.hotelEntity);
                    }
                    if (!ListUtil.isEmpty(data.hotels)) {
                        for (HotelEntity h : data.hotels) {
                            if (!h.hotelId.equals(selectedResource.hotelEntity.hotelId))
                                hotels.add(h);
                            else {
                                data.totalCount--;
                                selectedInResults = true;
                            }
                        }
                    }

                } else {
                    hotels.addAll(data.hotels);
                }

                if (isViewAttached()) {
                    // The filter lists are built only once, from the first response seen while the
                    // view is attached; later pages keep the same options. For example,
                    // allStarLevels [2,3,4,5] gives options [0,3,4,5], where 0 means no limit and
                    // every level up to 3 is folded into 3.
                    if (isFirstLoad) {
                        starLevelNames = new ArrayList<>();
                        starLevelOptions = new ArrayList<>();
                        starLevelOptions.add(0, 0);
                        if (ListUtil.size(data.allStarLevels) > 0) {
                            for (Integer level : data.allStarLevels) {
                                if (level <= 3) {
                                    if (!starLevelOptions.contains(3))
                                        starLevelOptions.add(3);
                                } else
                                    starLevelOptions.add(level);
                            }
                        }
                        for (Integer starLevel : starLevelOptions) {
                            switch (starLevel) {
                                case 0:
                                    starLevelNames.add("不限");
                                    break;
                                case 3:
                                    starLevelNames.add("三星及以下");
                                    break;
                                case 4:
                                    starLevelNames.add("四星");
                                    break;
                                case 5:
                                    starLevelNames.add("五星");
                                    break;
                            }
                        }
                        isFirstLoad = false;
                    }
                    // totalCount here already includes the pinned-hotel adjustment, so a pinned
                    // hotel alone keeps the list from showing empty.
                    if (data.totalCount == 0)
                        getView().showEmpty();
                    else {
                        // The first argument tells the view that every hotel is loaded, once the
                        // list size reaches the adjusted total.
                        getView().showHotels(ListUtil.size(hotels) >= data.totalCount, hotels, starLevelNames);
                        getView().hideLoading();
                    }
                    pageIndex++;
                }
            }

            @Override
            public void failure(TError error) {
                // On a refresh, error code -101 only hides loading. A failed load-more shows no
                // alert; the list footer shows the failure instead.
                if (isViewAttached()) {
                    getView().hideLoading();
                    // On refresh, error code -101 shows no error view. A failed load-more shows no
                    // alert; the list footer shows the failure.
                    if (refresh && error.code != -101)
                        getView().showError(error);
                    else if (!refresh)
                        getView().showNoHotel();
                }
            }
        });
    }

    @Override
    public int getCurrentPage() {
        return ListUtil.size(hotels);
    }

    @Override
    public int getTotalCount() {
        return travelDays - 1;
    }

    @Override
    public int getSelectedIndex() {
        return stayNights;
    }

    /**
     * Keys must match what the caller put in the Bundle. The destination id is read under
     * "destinationID". With no Bundle, the previous field values are kept.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            departureCnName = savedInstanceState.getString("departureCnName");
            destinationCnName = savedInstanceState.getString("destinationCnName");
            departureTime = savedInstanceState.getString("departureTime");
            destinationType = savedInstanceState.getInt("destinationType", 0);
            destinationId = savedInstanceState.getString("destinationID");
            startDate = (DateTime) savedInstanceState.getSerializable("startDate");
            endDate = (DateTime) savedInstanceState.getSerializable("endDate");
            travelDays = savedInstanceState.getInt("travelDays", 0);
            searchKey = savedInstanceState.getString("searchKey");
            stayNights = savedInstanceState.getInt("stayNights", 0);
            selectedResource = (SelectHotelResource) savedInstanceState.getParcelable("selectHotelResource");
        }
        if (isViewAttached()) {
            // The title ends with the night count, or the round-trip label when stayNights is 0.
            getView().showTitle("选酒店", new StringBuilder().append(departureCnName).append(" - ").append(destinationCnName).
                    append("，").append(departureTime).append("，").append(travelDays).append("天").
                    append(stayNights != 0 ? stayNights + "晚" : "往返").toString());
            getView().showLoading();
            // Always a refresh, so pageIndex restarts at 1 and the pinned hotel is put back at the
            // top.
            setLoadingMore(true);
        }
    }

    @Override
    public void loadHotelRooms(int parentPosition, int childPosition, int selectCount) {
        if (isViewAttached()) {
            stayNights = selectCount;
            SelectHotelResource resource = new SelectHotelResource();
            resource.hotelEntity = hotels.get(parentPosition);
            resource.resourceId = hotels.get(parentPosition).rooms.get(childPosition).resourceId;
            resource.stayNights = stayNights;
            resource.startDay = 1;
            resource.endDay = resource.startDay + stayNights - 1;
            resource.cnName = hotels.get(parentPosition).hotelName;
            resource.price = hotels.get(parentPosition).rooms.get(childPosition).minPrice;
            resource.roomType = hotels.get(parentPosition).rooms.get(childPosition).roomName;
            getView().showResource(resource);
        }
    }

    @Override
    public void selectHotel(int selectedPosition) {
        // Valid only after the first response has built starLevelOptions, and the position must
        // follow that list's order. The new level is sent on the next setLoadingMore call, not
        // here.
        starLevel = starLevelOptions.get(selectedPosition);
    }

    @Override
    public void loadHotels() {
        // Passing null tells the view that no hotel resource was chosen.
        if (isViewAttached())
            getView().showResource((SelectHotelResource) null);
    }
}
