/*
 * Asks for the selectable city range. The range type and the departure city are sent as RangeType
 * and Departure, and getPath names the manual range endpoint.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetCityRangeReq implements RequestManager.IRequest
{
    @Expose
    @SerializedName("RangeType")
    public int rangeType;

    @Expose
    @SerializedName("Departure")
    public CityEntity departureCity;

    @Override
    public String getPath()
    {
        return Path.Wireless.manualRange;
    }
}
