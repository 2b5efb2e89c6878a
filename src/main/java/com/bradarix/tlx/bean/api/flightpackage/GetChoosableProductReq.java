/*
 * Request for the products that can be chosen for a flight package. It sends a scene code, a
 * destination id and type, and a start/end date range, and getPath targets the choosable product
 * endpoint.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import org.joda.time.DateTime;

public class GetChoosableProductReq implements RequestManager.IRequest {


    @Override
    public String getPath() {
        return Path.Wireless.flightPackageChoosableProduct;
    }

    /**
     * An int code passed through as is. It has no departure field, unlike the search requests.
     */
    @Expose
    @SerializedName("Scene")
    public int scene;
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

}
