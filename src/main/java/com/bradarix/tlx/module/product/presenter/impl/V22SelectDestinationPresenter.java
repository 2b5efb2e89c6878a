/*
 * Loads destination cities for a chosen departure city and splits them into domestic and outbound
 * lists, each grouped by pinyin initial. selectCity stores the city and the package flag, so
 * loadDestinations can repeat the same request later. The flag picks the flight-package request or
 * the plain city-range one; both send rangeType 0 and the departure city. Either success path
 * calls splitByDomesticTag, which replaces both group fields, then shows them. Either failure
 * shows loading and then the load-failed state.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.GetFlightPackageCityRangeReq;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeReq;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.V22SelectDestinationInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.OutBoundOrDomestic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class V22SelectDestinationPresenter extends BradarixBasePresenter<V22SelectDestinationInterface.IView> implements V22SelectDestinationInterface.IPresenter {
    private ArrayList<ArrayList<CityEntity>> domesticGroups = new ArrayList<>();
    private ArrayList<ArrayList<CityEntity>> outboundGroups = new ArrayList<>();
    /**
     * Remembered so loadDestinations can reload; it is null if selectCity has not run yet.
     */
    private CityEntity departureCity;
    private boolean isFlightPackage;

    @Override
    public void selectCity(CityEntity city, boolean isFlightPackage) {
        departureCity = city;
        this.isFlightPackage = isFlightPackage;

        requestDestinations(city, isFlightPackage);
    }

    @Override
    public void loadDestinations() {
        requestDestinations(departureCity, isFlightPackage);
    }

    /**
     * 获取目的地城市列表
     */
    private void requestDestinations(CityEntity city, boolean isFlightPackage) {
        if (isViewAttached()) {
            getView().showNoResult();
            // The two branches differ only in the request class; their callbacks are the same.
            if (isFlightPackage) {
                GetFlightPackageCityRangeReq req = new GetFlightPackageCityRangeReq();
                req.rangeType = 0;
                req.departureCity = city;

                RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeResp>() {
                    @Override
                    public void success(GetCityRangeResp object, String TraceId) {
                        handleSuccess(object, TraceId);
                    }

                    public void handleSuccess(GetCityRangeResp resp, String TraceId) {
                        if (isViewAttached()) {
                            getView().onCitySelected();

                            // group data
                            splitByDomesticTag(resp);
                            getView().showDestinations(domesticGroups, outboundGroups);
                        }
                    }

                    @Override
                    public void failure(TError error) {
                        if (isViewAttached()) {
                            getView().showLoading();
                            getView().showLoadFailed();
                        }
                    }
                });
            } else {
                GetCityRangeReq req = new GetCityRangeReq();
                req.rangeType = 0;
                req.departureCity = city;

                RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeResp>() {
                    @Override
                    public void success(GetCityRangeResp object, String TraceId) {
                        handleSuccess(object, TraceId);
                    }

                    public void handleSuccess(GetCityRangeResp resp, String TraceId) {
                        if (isViewAttached()) {
                            getView().onCitySelected();

                            // group data
                            splitByDomesticTag(resp);
                            getView().showDestinations(domesticGroups, outboundGroups);
                        }
                    }

                    @Override
                    public void failure(TError error) {
                        if (isViewAttached()) {
                            getView().showLoading();
                            getView().showLoadFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * 安地区分为两个地区
     */
    private void splitByDomesticTag(GetCityRangeResp resp) {
        ArrayList<CityEntity> domestics = new ArrayList<>();
        ArrayList<CityEntity> outbounds = new ArrayList<>();
        for (CityEntity entity : resp.destinations ) {
            // A city whose addressTag matches neither constant is left out of both lists.
            if (entity.addressTag == OutBoundOrDomestic.DOMESTIC) {
                domestics.add(entity);
            }

            if (entity.addressTag == OutBoundOrDomestic.OUT_BOUND) {
                outbounds.add(entity);
            }
        }

        // Both fields are replaced on every response, so a reload shows only the latest data.
        domesticGroups = groupByInitial(domestics);
        outboundGroups = groupByInitial(outbounds);
    }

    /**
     * 按首字母归纳城市
     */
    private ArrayList<ArrayList<CityEntity>> groupByInitial(ArrayList<CityEntity> cities) {
        ArrayList<ArrayList<CityEntity>> groupedArrayList = new ArrayList<>();
        HashMap<String, ArrayList<CityEntity>> hashArray = new HashMap<>();
        for (CityEntity entity : cities ) {
            // The initial is the upper-cased first pinyin letter, so "shanghai" gives "S". Missing
            // pinyin uses the empty key, which sorts first.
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
        // Sorted keys put the groups in alphabetical order, and each group keeps the cities in the
        // order the response gave them.
        Arrays.sort(keys);
        for (Object key : keys) {
            groupedArrayList.add(hashArray.get(key.toString()));
        }

        return groupedArrayList;
    }
}
