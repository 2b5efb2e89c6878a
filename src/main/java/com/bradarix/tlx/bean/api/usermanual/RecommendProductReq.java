/*
 * Request for the products that can be chosen for a trip. Route ids and types, the travel window
 * and length, a resource id and the hotel search key go out under the keys shown, and getPath
 * names the endpoint.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import org.joda.time.DateTime;

public class RecommendProductReq implements RequestManager.IRequest
{
    @Expose
    @SerializedName("DestinationType")
    public int destinationType;

    /**
     * The ids are strings here, while the hot route entries in GetHotDestResp carry them as ints,
     * so callers convert between the two.
     */
    @Expose
    @SerializedName("DepartureID")
    public String departureID;

    @Expose
    @SerializedName("DestinationID")
    public String destinationID;

    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;

    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;

    @Expose
    @SerializedName("TravelDays")
    public int travelDays;

    @Expose
    @SerializedName("DepartureType")
    public int departureType;

    @Expose
    @SerializedName("ResourceId")
    public int resourceId;

    @Expose
    @SerializedName("HotelSearchKey")
    public String hotelSearchKey;

    @Override
    public String getPath()
    {
        return Path.Wireless.manualChoosableProduct;
    }
}
