package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.common.LocationMappingReq;
import com.bradarix.tlx.bean.api.common.LocationMappingResp;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.HotelMapInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a hotel on a map and reverse-geocodes points the map is moved to. restoreState reads the
 * hotel's coordinates, name and address from a Bundle into fields that later calls reuse.
 * moveToLocation sends a Google Geocoding request for the new point and turns the first result's
 * address components into a LocationMappingReq. On a mapping success it stores the mapped address
 * and the point in the app's local store, where onMapReady later reads the coordinates back.
 * setZoom only sets the zoom that later camera calls use.
 */
public class HotelMapPresenter extends BradarixBasePresenter<HotelMapInterface.IView> implements HotelMapInterface.IPresenter {
    /**
     * Hotel coordinates stay 0.0 until restoreState parses a valid value.
     */
    private double latitude;
    private double longitude;
    private String hotelName;
    private String hotelAddress;
    /**
     * Zero until setZoom is called; loadHotels and onMapReady pass it straight to showCameraAt.
     */
    private float zoomLevel;

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // Coordinates arrive as strings. A missing or empty value is skipped, and an
            // unparseable one is logged; in both cases the field keeps its value. For example,
            // "abc" under lat leaves latitude at 0.0 on first use.
            if (!StringUtil.isEmpty(bundle.getString("lat"))) {
                try {
                    latitude = Double.valueOf(bundle.getString("lat"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtil.isEmpty(bundle.getString("lng"))) {
                try {
                    longitude = Double.valueOf(bundle.getString("lng"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Name and address are copied as given, so they become null when their keys are
            // absent.
            hotelName = bundle.getString("hotelname");
            hotelAddress = bundle.getString("hoteladdress");
        }

        // These calls run even when the bundle is null, showing the fields as they already stand.
        getView().showTitle(hotelName);
        getView().showMarker(latitude, longitude, hotelName);
    }

    @Override
    public void moveToLocation(final double lat, final double lng) {
        Request.Builder builder = new Request.Builder();
        // The point is sent as "lat,lng" with zh-CN results requested; the host and key come from
        // ThirdPartyConfig.
        builder.url(ThirdPartyConfig.GoogleGeoCode.host + "/maps/api/geocode/json?latlng=" + lat + "," + lng
                + "&language=zh-CN&key=" + ThirdPartyConfig.GoogleGeoCode.apiKey);
        builder.method(HttpMethod.GET.getMethod(), (RequestBody) null);
        Request request = builder.build();
        RequestManager.getInstance().executeAsync(
                request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; nothing is stored and the view gets no
                        // call.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A missing results array throws JSONException, which ends the
                            // handler.
                            JSONArray arr1 = new JSONObject(response.body().string()).getJSONArray("results");

                            // With no results, no mapping request is sent and the view is not
                            // updated.
                            if (arr1.length() > 0) {
                                JSONArray arr2 = arr1.getJSONObject(0)
                                        .getJSONArray("address_components");
                                List<LocationMappingReq.GoogleGeography> googleGeographyList = new ArrayList<>();
                                if (arr2.length() > 0) {
                                    for (int i = 0; i < arr2.length(); i++) {
                                        LocationMappingReq.GoogleGeography g1 = new LocationMappingReq.GoogleGeography();
                                        g1.longName = arr2.getJSONObject(i).getString("long_name");
                                        g1.shortName = arr2.getJSONObject(i).getString("short_name");
                                        // A component with an empty types array leaves g1.types
                                        // unassigned instead of setting an empty list.
                                        if (arr2.getJSONObject(i).getJSONArray("types").length() > 0) {
                                            List<String> typesList = new ArrayList<>();
                                            for (int j = 0; j < arr2.getJSONObject(i).getJSONArray("types").length(); j++) {
                                                typesList.add(arr2.getJSONObject(i).getJSONArray("types").getString(j));
                                            }
                                            g1.types = typesList;
                                        }
                                        googleGeographyList.add(g1);
                                    }
                                }

                                // The request pairs the geocoded components with the coordinates
                                // passed to this call, not with the hotel fields.
                                LocationMappingReq req = new LocationMappingReq();
                                req.googleGeographyList = googleGeographyList;
                                req.latitude = lat;
                                req.longitude = lng;
                                RequestManager.getInstance().sendRequestWithCacheFlag(req, true, new RequestManager.OnResponse<LocationMappingResp>() {
                                    @Override
                                    public void success(LocationMappingResp resp, String requestID) {
                                        handleLocationResponse(resp,requestID);
                                    }

                                    public void handleLocationResponse(LocationMappingResp resp, String requestID) {
                                        if (isViewAttached() && resp != null) {
                                            // The mapped address and the moved-to point are saved
                                            // under location_* keys, which lets onMapReady center
                                            // the camera on the last mapped point.
                                            BradarixApplication.getInstance().getLocalStore().putString("location_id", resp.addressSummary.addressId);
                                            BradarixApplication.getInstance().getLocalStore().putString("location_name", resp.addressSummary.addressName);
                                            BradarixApplication.getInstance().getLocalStore().putInt("location_type", resp.addressSummary.addressType);
                                            BradarixApplication.getInstance().getLocalStore().putDouble("location_lat", lat);
                                            BradarixApplication.getInstance().getLocalStore().putDouble("location_lng", lng);
                                            // The hotel position is passed first and the moved-to
                                            // point second.
                                            getView().showBounds(latitude,longitude,lat,lng);
                                        }
                                    }

                                    // A mapping failure is ignored: nothing is stored and the view
                                    // is not updated.
                                    @Override
                                    public void failure(TError error) {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Any mismatch in the JSON shape abandons the whole response after
                            // logging.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void showCurrentLocation() {
        getView().showInfoWindow(latitude, longitude, hotelAddress);
    }

    @Override
    public void loadHotels() {
        getView().showCameraAt(latitude, longitude, zoomLevel);
    }

    @Override
    public void onMapReady() {
        // Until a mapping success has stored a point, both coordinates default to 0.0.
        getView().showCameraAt(BradarixApplication.getInstance().getLocalStore().getDouble("location_lat", 0.0), BradarixApplication.getInstance().getLocalStore().getDouble("location_lng", 0.0),zoomLevel);
    }

    @Override
    public void setZoom(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
