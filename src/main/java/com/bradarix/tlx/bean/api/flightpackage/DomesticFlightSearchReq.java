/*
 * Request body for a domestic flight search. It sends departure and destination ids with their
 * types and a start/end date range, and getPath directs RequestManager to the domestic search
 * endpoint.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import org.joda.time.DateTime;

public class DomesticFlightSearchReq implements RequestManager.IRequest {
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
    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;


    /**
     * This path is what separates the call from the abroad search, whose request carries the same
     * JSON keys.
     */
    @Override
    public String getPath() {
        return Path.Wireless.domesticFlightSearch;
    }
}
