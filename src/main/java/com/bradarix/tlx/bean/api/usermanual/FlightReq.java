/*
 * Search request for manual flight listings. Gson writes the departure and destination ids, the
 * travel window, the passenger counts, paging and sorting values, and a nested filter under the
 * keys shown; getPath names the endpoint. Callers fill the public fields before handing the object
 * to the request manager.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class FlightReq implements RequestManager.IRequest
{
    @Expose
    @SerializedName("DepartureID")
    public String departureID;
    @Expose
    @SerializedName("DestinationID")
    public String destinationID;
    /**
     * Joda DateTime values; how they appear on the wire depends on the type adapter registered
     * with the Gson instance that sends the request.
     */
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
    @SerializedName("DepType")
    public int depType;
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    @Expose
    @SerializedName("SortingField")
    public int sortingField;
    @Expose
    @SerializedName("SortDirection")
    public int sortDirection;
    @Expose
    @SerializedName("FliterCondition")
    public FliterCondition fliterCondition;

    @Override
    public String getPath()
    {
        return Path.Wireless.manualFlightSearch;
    }

    /**
     * Static nested class, so a filter can be built without a FlightReq instance and then attached
     * through fliterCondition.
     */
    public static class FliterCondition
    {
        @Expose
        @SerializedName("RouteType")
        public int routeType;
        @Expose
        @SerializedName("GotoTakeOffTimes")
        public List<String> gotoTakeOffTimes;
        @Expose
        @SerializedName("BackTakeOffTimes")
        public List<String> backTakeOffTimes;
        /**
         * Raw List with no element type, so Gson serializes whatever elements the caller puts in
         * it according to their runtime types.
         */
        @Expose
        @SerializedName("TravelDaysCounts")
        public List travelDaysCounts;
    }
}
