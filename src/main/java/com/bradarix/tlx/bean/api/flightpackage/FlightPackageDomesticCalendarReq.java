/*
 * Request for the domestic flight package price calendar. It carries departure and destination ids
 * and types and a route type, and its path points RequestManager at the domestic calendar
 * endpoint.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class FlightPackageDomesticCalendarReq implements RequestManager.IRequest {
    @Expose
    @SerializedName("DepartureID")
    public String departureID;
    @Expose
    @SerializedName("DepartureType")
    public int departureType;
    @Expose
    @SerializedName("DestinationID")
    public String destinationID;
    @Expose
    @SerializedName("DestinationType")
    public int destinationType;
    /**
     * The only field that FlightPackageAbroadCalendarReq lacks. The int code is passed through to
     * the server unchanged.
     */
    @Expose
    @SerializedName("RouteType")
    public int routeType;


    @Override
    public String getPath() {
        return Path.Wireless.flightPackageDomesticCalendar;
    }
}
