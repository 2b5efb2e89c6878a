/*
 * Loads the departure city list for a picker. Both public entry points run the same request with
 * rangeType 0, after first showing the empty view. On success, the response's departures are
 * grouped by the upper-cased first letter of their pinyin into groupedDepartures, sorted by that
 * letter. The groups are shown together with the city whose addressId matches the stored
 * location_id. Each callback checks that the view is still attached before using it.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeReq;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.V22SelectDepartureInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class V22SelectDeparturePresenter extends BradarixBasePresenter<V22SelectDepartureInterface.IView> implements V22SelectDepartureInterface.IPresenter{
    /**
     * Each inner list holds the cities for one initial, in ascending key order. Groups are
     * appended on every successful load.
     */
    private ArrayList<ArrayList<CityEntity>> groupedDepartures = new ArrayList<>();

    @Override
    public void loadCities() {
        loadDepartures();
    }

    @Override
    public void loadCityList() {
        loadDepartures();
    }

    /**
     * 获取出发地城市列表
     */
    private void loadDepartures() {
        if (isViewAttached()) {
            getView().showEmptyView();

            GetCityRangeReq req = new GetCityRangeReq();
            req.rangeType = 0;

            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeResp>() {
                @Override
                public void success(GetCityRangeResp object, String TraceId) {
                    handleSuccess(object, TraceId);
                }

                public void handleSuccess(GetCityRangeResp resp, String TraceId) {
                    if (isViewAttached()) {
                        getView().onCitySelected();

                        // group data
                        groupDeparturesByInitial(resp);
                        getView().showCities(findCurrentCity(resp.departures), groupedDepartures);
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        // On failure showLoading is called first, then hideLoading.
                        getView().showLoading();
                        getView().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * 取当前城市
     */
    private CityEntity findCurrentCity(ArrayList<CityEntity> cities) {
        // Returns null when no city matches. Each addressId must be non-null, because equals is
        // called on it.
        String locationId = BradarixApplication.getInstance().getLocalStore().getString("location_id");

        for (CityEntity city : cities) {
            if (city.addressId.equals(locationId)) {
                return city;
            }
        }

        return null;
    }

    /**
     * 分组出发城市
     */
    private void groupDeparturesByInitial(GetCityRangeResp resp) {
        HashMap<String, ArrayList<CityEntity>> hashArray = new HashMap<>();
        for (CityEntity entity : resp.departures ) {
            // Cities without pinyin go under the empty key, which sorts ahead of every letter;
            // "beijing" gives "B".
            String initial = StringUtil.isEmpty(entity.pinYin) ? "" : entity.pinYin.substring(0, 1).toUpperCase();
            if (hashArray.get(initial) != null) {
                hashArray.get(initial).add(entity);
            } else {
                ArrayList<CityEntity> item = new ArrayList<>();
                item.add(entity);
                hashArray.put(initial, item);
            }
        }

        Object[] keys = hashArray.keySet().toArray();
        // Sorting the keys turns the HashMap's unordered groups into alphabetical ones.
        Arrays.sort(keys);
        for (Object key : keys) {
            groupedDepartures.add(hashArray.get(key.toString()));
        }
    }
}
