/*
 * Sends one-shot requests for the main screen and reacts to the replies: device binding, user
 * info, splash ads, reverse geocoding followed by location mapping, district data, user count info
 * and tip-point times. updateLocation builds a raw OkHttp request; every other public method
 * builds a request bean, passes it to the RequestManager singleton and handles the reply in an
 * anonymous OnResponse whose failure branch does nothing. The view is touched only after
 * isViewAttached(), because replies can arrive after the screen has gone. Results go to
 * ApiResponseStore, ConfigStore and the application's local store, where later reads pick them up;
 * V15SearchFragmentPresenter, for one, reads the stored location_id.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import android.os.AsyncTask;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.BindDeviceReq;
import com.bradarix.tlx.bean.api.accounts.BindDeviceResp;
import com.bradarix.tlx.bean.api.accounts.GetUserCountInfoReq;
import com.bradarix.tlx.bean.api.accounts.GetUserCountInfoRespHandle;
import com.bradarix.tlx.bean.api.accounts.UserInfoReq;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.bean.api.common.AdsSplashes;
import com.bradarix.tlx.bean.api.common.AdsSplashesReq;
import com.bradarix.tlx.bean.api.common.AdsSplashesResp;
import com.bradarix.tlx.bean.api.common.GetDistrictReq;
import com.bradarix.tlx.bean.api.common.GetDistrictResp;
import com.bradarix.tlx.bean.api.common.GetTipPointTimeReq;
import com.bradarix.tlx.bean.api.common.GetTipPointTimeResp;
import com.bradarix.tlx.bean.api.common.LocationMappingReq;
import com.bradarix.tlx.bean.api.common.LocationMappingResp;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.MainActivityInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.HttpMethod;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.bradarix.tlx.tools.store.ConfigStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so several requests may be in flight at once and their replies may
 * come back in any order.
 */
public class MainActivityPresenter extends BradarixBasePresenter<MainActivityInterface.IView> implements MainActivityInterface.IPresenter {

    @Override
    public void setCityName(String cityName) {
        BindDeviceReq req = new BindDeviceReq();
        // The given string is sent as thirdDeviceNumber; the reply goes to onBindDeviceResult,
        // whose body is empty, so sending the request is the only effect.
        req.thirdDeviceNumber = cityName;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<BindDeviceResp>() {
            @Override
            public void success(BindDeviceResp bindDeviceResp, String rawResponse) {
                onBindDeviceResult(bindDeviceResp, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onBindDeviceResult(BindDeviceResp data, String rawResponse) {

            }
        });

    }

    @Override
    public void checkUpdate() {
        // Asks for user info and, on success, only switches on the main loading indicator; the
        // reply's contents are not read.
        UserInfoReq uReq = new UserInfoReq();

        RequestManager.getInstance().sendRequest(uReq, new RequestManager.OnResponse<UserInfoRespHandle>() {
            @Override
            public void success(UserInfoRespHandle userInfoRespHandle, String rawResponse) {
                onUserInfoResult(userInfoRespHandle, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onUserInfoResult(UserInfoRespHandle data, String rawResponse) {
                // Skipped when the view detached while the request was in flight.
                if (isViewAttached())
                    getView().showMainLoading();
            }
        });
    }

    @Override
    public void unregisterReceivers() {
        // Fetches splash ad definitions, asks the image loader to preload every image URL they
        // list, and caches the raw reply.
        AdsSplashesReq req = new AdsSplashesReq();

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<AdsSplashesResp>() {
            @Override
            public void success(AdsSplashesResp adsSplashesResp, String rawResponse) {
                onSplashesResult(adsSplashesResp, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onSplashesResult(AdsSplashesResp adsSplashesResp, String rawResponse) {
                // Empty ad lists and empty image lists are skipped, so an ad without images adds
                // nothing to preload.
                if (!ListUtil.isEmpty(adsSplashesResp.adsSplashes)) {
                    for (AdsSplashes ads : adsSplashesResp.adsSplashes) {
                        if (!ListUtil.isEmpty(ads.images)) {
                            for (String url : ads.images) {
                                BradarixImageLoader.getInstance().preload(url);
                            }
                        }
                    }
                }

                // Saved under key_req_splashes on every success, even when nothing was preloaded,
                // so the store holds the latest reply.
                ApiResponseStore.save("key_req_splashes", rawResponse);
            }
        });
    }

    @Override
    public void updateLocation(final double lat, final double lng) {
        // Reverse-geocodes the coordinates with a plain HTTP GET, outside the request-bean
        // pipeline, then sends the parsed address parts to the backend to map them onto an app
        // address.
        Request.Builder request = new Request.Builder();
        // Coordinates go in through String.valueOf, e.g. 31.2 and 121.5 give latlng=31.2,121.5;
        // the reply language is fixed to zh-CN and the key comes from ThirdPartyConfig.
        request.url(ThirdPartyConfig.GoogleGeoCode.host + "/maps/api/geocode/json?latlng=" + String.valueOf(lat) + "," + String.valueOf(lng)
                + "&language=zh-CN&key=" + ThirdPartyConfig.GoogleGeoCode.apiKey);
        request.method(HttpMethod.GET.getMethod(), null);
        Request httpRequest = request.build();

        RequestManager.getInstance().executeAsync(httpRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged and no location is stored.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An OkHttp response body can be read once, so it is turned into a string a
                    // single time and parsed from there.
                    JSONObject json = new JSONObject(response.body().string());

                    // A reply without a results array throws JSONException, which the catch below
                    // logs.
                    JSONArray results = json.getJSONArray("results");
                    // Only the first result is used; with zero results nothing is sent to the
                    // backend.
                    if (results.length() > 0) {
                        JSONArray addressComponents = results.getJSONObject(0).getJSONArray("address_components");

                        List<LocationMappingReq.GoogleGeography> geographyList = new ArrayList<LocationMappingReq.GoogleGeography>();
                        if (addressComponents.length() > 0) {
                            for (int i = 0; i < addressComponents.length(); i++) {
                                LocationMappingReq.GoogleGeography gpsInfo = new LocationMappingReq.GoogleGeography();
                                // A component missing long_name or short_name throws, which
                                // abandons the whole mapping, not just that component.
                                gpsInfo.longName = addressComponents.getJSONObject(i).getString("long_name");
                                gpsInfo.shortName = addressComponents.getJSONObject(i).getString("short_name");

                                // types stays unset on a component whose type list is empty.
                                if (addressComponents.getJSONObject(i).getJSONArray("types").length() > 0) {
                                    List<String> types = new ArrayList<String>();
                                    // Copies the types in order, e.g. ["locality", "political"]
                                    // becomes a two-item list with the same strings.
                                    for (int j = 0; j < addressComponents.getJSONObject(i).getJSONArray("types").length(); j++) {
                                        types.add(addressComponents.getJSONObject(i).getJSONArray("types").getString(j));
                                    }
                                    gpsInfo.types = types;
                                }
                                geographyList.add(gpsInfo);
                            }
                        }

                        // Pairs the parsed components with the exact coordinates the caller passed
                        // in, not ones from the reply.
                        LocationMappingReq mReq = new LocationMappingReq();
                        mReq.googleGeographyList = geographyList;
                        mReq.latitude = lat;
                        mReq.longitude = lng;
                        // Sent with the cache flag set to true, unlike the plain sendRequest calls
                        // elsewhere in this class.
                        RequestManager.getInstance().sendRequestWithCacheFlag(mReq, true, new RequestManager.OnResponse<LocationMappingResp>() {
                            @Override
                            public void success(LocationMappingResp resp, String rawResponse) {
                                onLocationMappingResult(resp, rawResponse);
                            }

                            @Override
                            public void failure(TError error) {

                            }

                            public void onLocationMappingResult(LocationMappingResp data,
                                                                String rawResponse) {
                                // A null reply leaves the stored location untouched; a non-null
                                // one overwrites all five keys together, so ID, name, type and
                                // coordinates come from the same mapping.
                                if (data != null) {
                                    BradarixApplication.getInstance().getLocalStore().putString("location_id", data.addressSummary.addressId);
                                    BradarixApplication.getInstance().getLocalStore().putString("location_name", data.addressSummary.addressName);
                                    BradarixApplication.getInstance().getLocalStore().putInt("location_type", data.addressSummary.addressType);
                                    BradarixApplication.getInstance().getLocalStore().putDouble("location_lat", lat);
                                    BradarixApplication.getInstance().getLocalStore().putDouble("location_lng", lng);
                                }
                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void loadTipPointTimes() {
        // Sends the version of the cached district data; it stays empty when nothing is cached or
        // the cache does not parse.
        String version = "";
        // Holds the Data object that SaveDistrictsTask stored from an earlier reply.
        String districts = ConfigStore.getDistricts();
        if (!StringUtil.isEmpty(districts)) {
            GetDistrictResp mDistricts = Parser.fromJson(districts, GetDistrictResp.class);
            if (mDistricts != null) {
                version = mDistricts.version;
            }
        }
        GetDistrictReq req = new GetDistrictReq();
        req.version = version;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetDistrictResp>() {

            @Override
            public void success(GetDistrictResp data, String rawResponse) {
                onDistrictsResult(data, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onDistrictsResult(GetDistrictResp data, String rawResponse) {
                // An empty district list leaves the existing cache as it is; otherwise the whole
                // raw reply is handed to a background task.
                if (!ListUtil.isEmpty(data.districts)) {
                    SaveDistrictsTask saveDistrictsTask = new SaveDistrictsTask();
                    saveDistrictsTask.execute(rawResponse);
                }
            }
        });
    }

    /**
     * Parses the raw reply in AsyncTask's background step and stores only its Data object in
     * ConfigStore, the string loadTipPointTimes later parses as GetDistrictResp.
     */
    private class SaveDistrictsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Called with no argument, it stores nothing.
            if (params.length != 0) {
                try {
                    JSONObject json = new JSONObject(params[0]);
                    // A reply without a Data object throws JSONException and the previous cache
                    // stays.
                    ConfigStore.setDistricts(json.getJSONObject("Data").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void checkVersion() {
        // Asks for user count info and, on success, hides the main loading indicator; checkUpdate
        // shows it from its own reply, and as the two replies are independent, a checkUpdate reply
        // arriving later shows it again.
        GetUserCountInfoReq mReq = new GetUserCountInfoReq();
        RequestManager.getInstance().sendRequest(mReq, new RequestManager.OnResponse<GetUserCountInfoRespHandle>() {
            @Override
            public void success(GetUserCountInfoRespHandle getUserCountInfoRespHandle, String rawResponse) {
                onUserCountInfoResult(getUserCountInfoRespHandle, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onUserCountInfoResult(GetUserCountInfoRespHandle data, String rawResponse) {
                if (isViewAttached())
                    getView().hideMainLoading();
            }
        });
    }

    @Override
    public void registerPush() {
        // Fetches tip-point update times and hands the list from the reply straight to the view.
        GetTipPointTimeReq tReq = new GetTipPointTimeReq();
        RequestManager.getInstance().sendRequest(tReq, new RequestManager.OnResponse<GetTipPointTimeResp>() {
            @Override
            public void success(GetTipPointTimeResp resp, String rawResponse) {
                onTipPointTimeResult(resp, rawResponse);
            }

            @Override
            public void failure(TError error) {
                // This check has an empty body, so a failed request shows nothing either way.
                if (!isViewAttached()) {
                }
            }

            public void onTipPointTimeResult(GetTipPointTimeResp getTipPointTimeResp, String rawResponse) {
                if (isViewAttached()) {
                    getView().showTipPointUpdateTimes(getTipPointTimeResp.tipPointUpdateTimes);
                }
            }
        });
    }
}
