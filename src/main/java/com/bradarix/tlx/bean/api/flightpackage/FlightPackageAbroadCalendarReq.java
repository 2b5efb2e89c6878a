/*
 * Request for the abroad flight package price calendar. It sends departure and destination ids and
 * types, and its path sends RequestManager to the abroad calendar endpoint.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class FlightPackageAbroadCalendarReq implements RequestManager.IRequest {

    /**
     * Abroad and domestic calendar requests use separate endpoints, and the domestic request also
     * sends a RouteType.
     */
    @Override
    public String getPath() {
        return Path.Wireless.flightPackageAbroadCalendar;
    }


    @Expose
    @SerializedName("DepartureID")
    public String departureID;
    @Expose
    @SerializedName("DestinationID")
    public String destinationID;
    @Expose
    @SerializedName("DepartureType")
    public int departureType;
    @Expose
    @SerializedName("DestinationType")
    public int destinationType;

}
