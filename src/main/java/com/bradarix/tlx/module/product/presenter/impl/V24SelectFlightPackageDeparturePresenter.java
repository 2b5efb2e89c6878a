/*
 * Loads the flight-package departure cities and passes them to the view, grouped for display. Both
 * public entry points send the same city-range request. On success, the callback hides loading and
 * splits the departures into domestic and outbound lists. It then groups each list by the first
 * letter of its pinyin, picks the departure matching the locally stored location id, and hands all
 * three to the view. The two group fields are replaced on each successful response and are read
 * only when the view is called.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.GetFlightPackageCityRangeReq;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.V24SelectFlightPackageDepartureInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.OutBoundOrDomestic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class V24SelectFlightPackageDeparturePresenter extends BradarixBasePresenter<V24SelectFlightPackageDepartureInterface.IView>
        implements V24SelectFlightPackageDepartureInterface.IPresenter {
    /**
     * Sorted letter groups of domestic departures; they start empty and splitByArea rebuilds them
     * on each successful response.
     */
    private ArrayList<ArrayList<CityEntity>> domesticGroups = new ArrayList<>();
    private ArrayList<ArrayList<CityEntity>> outboundGroups = new ArrayList<>();


    @Override
    public void loadDepartures() {
        requestCityRange();
    }

    @Override
    public void confirmDeparture() {
        requestCityRange();
    }

    /**
     * Does nothing without an attached view. Otherwise it shows loading before sending, and the
     * callbacks check the view again because it may detach while the request is in flight.
     */
    private void requestCityRange() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        GetFlightPackageCityRangeReq req = new GetFlightPackageCityRangeReq();
        req.rangeType = 0;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeResp>() {

            @Override
            public void success(GetCityRangeResp response, String responseID) {
                handleCityRange(response, responseID);
            }


            @Override
            public void failure(TError error) {
                // On failure the view gets the no-result and error states, and the group fields
                // keep whatever an earlier response left in them.
                if (isViewAttached()) {
                    getView().showNoResult();
                    getView().showError();
                }
            }


            // The order matters: splitByArea must fill the group fields before showDepartures
            // reads them.
            public void handleCityRange(GetCityRangeResp cityRangeResp, String responseID) {
                if (isViewAttached()) {
                    getView().hideLoading();

                    // 分组
                    splitByArea(cityRangeResp);

                    // 定位
                    CityEntity locationCity = findLocationCity(cityRangeResp.departures);

                    // 加载
                    getView().showDepartures(locationCity, domesticGroups, outboundGroups);
                }
            }
        });
    }


    /**
     * Compares each addressId with the stored location_id by string equality and returns the first
     * match, or null when no departure matches.
     */
    private CityEntity findLocationCity(ArrayList<CityEntity> cityRangeResp) {
        String localLocationID = BradarixApplication.getInstance().getLocalStore().getString("location_id");

        for (CityEntity city : cityRangeResp) {
            if (city.addressId.equals(localLocationID)) {
                return city;
            }
        }

        return null;
    }

    /**
     * 将国内和境外组分别分组
     */
    private void splitByArea(GetCityRangeResp cityRangeResp) {
        // 国内、境外
        ArrayList<CityEntity> domesticList = new ArrayList<>();
        ArrayList<CityEntity> outboundList = new ArrayList<>();

        // A departure tagged neither DOMESTIC nor OUT_BOUND goes into neither list, so it is not
        // passed to the view.
        for (CityEntity departure : cityRangeResp.departures) {
            if (departure.addressTag == OutBoundOrDomestic.DOMESTIC) {
                domesticList.add(departure);
            }
            if (departure.addressTag == OutBoundOrDomestic.OUT_BOUND) {
                outboundList.add(departure);
            }
        }
        domesticGroups = groupByInitial(domesticList);
        outboundGroups = groupByInitial(outboundList);
    }


    /**
     * 按pinyin首字母分组
     */
    private ArrayList<ArrayList<CityEntity>> groupByInitial(ArrayList<CityEntity> city) {
        // The key is the uppercased first pinyin letter, so "beijing" and "Baoding" share group B
        // in arrival order. Cities whose pinyin StringUtil.isEmpty reports empty share the key "".
        ArrayList<ArrayList<CityEntity>> groups = new ArrayList<>();
        HashMap<String, ArrayList<CityEntity>> map = new HashMap<>();
        for (CityEntity entity : city) {
            String key = "";
            if (StringUtil.isEmpty(entity.pinYin)) {
                key = "";
            } else {
                key = entity.pinYin.substring(0, 1).toUpperCase();
            }
            if (map.get(key) != null) {
                map.get(key).add(entity);
            } else {
                ArrayList<CityEntity> groupEntity = new ArrayList<>();
                groupEntity.add(entity);
                map.put(key, groupEntity);
            }
        }
        // The keys are sorted as strings, so the empty key comes first and letters follow in
        // order; keys {S, "", B} give groups in the order "", B, S.
        Object[] key = map.keySet().toArray();
        Arrays.sort(key);
        for (Object anKey : key) {
            groups.add(map.get(anKey.toString()));
        }
        return groups;
    }
}
