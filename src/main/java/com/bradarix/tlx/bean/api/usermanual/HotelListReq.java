/*
 * Hotel search request. The destination, stay window, guest counts, paging, a filter of star
 * levels and night counts, and a search key go out under the keys shown, and getPath names the
 * manual hotel search endpoint.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class HotelListReq implements RequestManager.IRequest
{
    /**
     * Static nested filter that can be built on its own and attached through fliterCondition. Star
     * levels and stay nights are both sent as integer lists.
     */
    public static class FliterCondition
    {
        @Expose
        @SerializedName("StarLevels")
        public List<Integer> starLevels;

        @Expose
        @SerializedName("StayNights")
        public List<Integer> stayNights;
    }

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
    @SerializedName("AdultCount")
    public int adultCount;

    @Expose
    @SerializedName("ChildCount")
    public int childCount;

    @Expose
    @SerializedName("DestinationType")
    public int destinationType;

    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("FliterCondition")
    public FliterCondition fliterCondition;

    /**
     * RecommendProductReq sends its search key under the same HotelSearchKey key.
     */
    @Expose
    @SerializedName("HotelSearchKey")
    public String hotelSearchKey;

    @Override
    public String getPath()
    {
        return Path.Wireless.manualHotelSearch;
    }
}
