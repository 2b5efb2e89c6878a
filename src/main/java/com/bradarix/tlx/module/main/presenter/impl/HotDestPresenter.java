/*
 * Shows hot destination route groups: stored data first, then a network copy that replaces it only
 * when its content differs. refreshHotDests runs the cache read, sets a three-month date window
 * starting today, and makes the request. onPageResumed repeats only the request, so the window
 * keeps its last values. A tap on a route passes that route's endpoints and the window to the
 * view's search screen.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.usermanual.GetHotDestReq;
import com.bradarix.tlx.bean.api.usermanual.GetHotDestResp;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.main.HotDestInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

/**
 * 热门目的地数据
 */
public class HotDestPresenter extends BradarixBasePresenter<HotDestInterface.IView> implements HotDestInterface.IPresenter {
    /**
     * 热门目的地数据
     */
    private List<GetHotDestResp.HotRouteGroupsEntity> routeGroups = new ArrayList<>();

    //:~ Start Date
    private DateTime startDate;

    //:~ End Date
    private DateTime endDate;

    /**
     * The cache read is started before the request, so stored groups can appear first; the request
     * then replaces them only if its data differs.
     */
    @Override
    public void refreshHotDests() {
        loadCachedHotDests();
        initDateRange();
        loadHotDests();
    }

    /**
     * Does not recompute the date window, so startDate and endDate stay as the last
     * refreshHotDests left them (null if it never ran).
     */
    @Override
    public void onPageResumed() {
        loadHotDests();
    }

    @Override
    public void loadHotDests(int groupIndex, int itemIndex) {
        // Checks that the group index is below the number of groups before reading. IDs are turned
        // into strings by concatenation, and both type values are mapped through DestType. The
        // fixed trailing arguments are passed as written, and the label text matches the
        // three-month window from initDateRange.
        if (isViewAttached() && ListUtil.size(routeGroups) > groupIndex) {
            getView().navigateToSearch(
                    "" + routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).departureID,
                    DestType.getDestTypeWithValue(routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).departureType),
                    "" + routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).destinationID,
                    DestType.getDestTypeWithValue(routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).destinationType),
                    routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).departureName,
                    routeGroups.get(groupIndex).hotRouteDetails.get(itemIndex).destinationName,
                    startDate,
                    endDate,
                    2,
                    0,
                    "3个月内出发");
        }
    }

    /**
     * 加载热门目的地数据
     */
    private void loadHotDests() {
        final GetHotDestReq req = new GetHotDestReq();
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetHotDestResp>() {
            @Override
            public void success(GetHotDestResp object, String key) {
                handleHotDests(object, key);
            }

            public void handleHotDests(GetHotDestResp object, String key) {
                // When the new groups match the shown ones, the view is not touched and the key is
                // not saved again.
                if (isViewAttached() && object != null && !isSameRouteGroups(routeGroups, object.hotRouteGroups)) {
                    routeGroups = object.hotRouteGroups;
                    getView().showHotRouteGroups(routeGroups);
                    getView().hideHotDestLoading();

                    ApiResponseStore.save("key_req_hot_lines", key);
                }
            }

            @Override
            public void failure(TError error) {
                // With no groups held, a failed request shows the loading state; with groups
                // already shown, it shows the empty state.
                if (isViewAttached()) {
                    if (ListUtil.isEmpty(routeGroups)) {
                        getView().showHotDestLoading();
                    } else {
                        getView().showHotDestEmpty();
                    }
                }
            }
        });
    }

    /**
     * 本地缓存的数据先显示
     */
    private void loadCachedHotDests() {
        ApiResponseStore.fetch("key_req_hot_lines", new ApiResponseStore.OnResponse<GetHotDestResp>() {
            @Override
            public void onSuccess(GetHotDestResp data, String key) {
                if (isViewAttached() && !ListUtil.isEmpty(data.hotRouteGroups)) {
                    routeGroups = data.hotRouteGroups;
                    getView().showHotRouteGroups(routeGroups);
                    getView().hideHotDestLoading();
                }
            }

            // A failed cache read does nothing, so the view waits for the network result.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 初始化搜索的时间区间
     */
    private void initDateRange() {
        // Converts server time to a fixed zone whose 28800000 ms offset is 8 hours, then truncates
        // it to midnight. For example, 10:30 in that zone becomes 00:00 of the same day, and the
        // end date is that midnight three months later.
        startDate = AppDateUtil.getServerTime().toDateTime(new FixedDateTimeZone("UTC", "UTC", 28800000, 0)).withTime(0, 0, 0, 0);
        endDate = startDate.plusMonths(3);
    }

    private boolean isSameRouteGroups(List<GetHotDestResp.HotRouteGroupsEntity> oldRouteGroups, List<GetHotDestResp.HotRouteGroupsEntity> newRouteGroups) {
        // An empty list on either side counts as different, so an empty current list always
        // accepts new data. Lists of different sizes differ without being serialized; otherwise
        // their JSON strings are compared.
        if (ListUtil.isEmpty(oldRouteGroups) || ListUtil.isEmpty(newRouteGroups)) {
            return false;
        }
        if (oldRouteGroups.size() != newRouteGroups.size()) {
            return false;
        }
        String oldGroupsJson = Parser.toJson(oldRouteGroups);
        String newGroupsJson = Parser.toJson(newRouteGroups);
        return oldGroupsJson.equals(newGroupsJson);
    }
}
