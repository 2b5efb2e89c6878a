/*
 * Request for the flight package city range. It sends a range type and a departure CityEntity and
 * uses the same endpoint as GetFlightPackageRangeReq.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetFlightPackageCityRangeReq implements RequestManager.IRequest {
    @Expose
    @SerializedName("RangeType")
    public int rangeType;
    /**
     * Sent under the JSON key Departure. The Java name is departureCity, while
     * GetFlightPackageRangeReq calls the same key departure.
     */
    @Expose
    @SerializedName("Departure")
    public CityEntity departureCity;

    @Override
    public String getPath() {
        return Path.Wireless.flightPackageRange;
    }
}
