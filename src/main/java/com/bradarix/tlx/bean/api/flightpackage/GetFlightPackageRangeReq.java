/*
 * Request for the flight package range. It carries a range type and a departure city and posts to
 * Path.Wireless.flightPackageRange.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetFlightPackageRangeReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("RangeType")
    public int rangeType;
    /**
     * This produces the same JSON shape as GetFlightPackageCityRangeReq, which has the same two
     * keys and the same path.
     */
    @Expose
    @SerializedName("Departure")
    public CityEntity departure;

    @Override
    public String getPath() {
        return Path.Wireless.flightPackageRange;
    }
}
