/*
 * Summary of the package that an order list row points to; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class QueryOrderListResp$PackageInfoEntity implements Serializable {

    private static final long serialVersionUID = -570381566653012182L;

    @SerializedName("ProductName")
    @Expose
    public String productName;

    @SerializedName("SubName")
    @Expose
    public String subName;

    @SerializedName("ItemName")
    @Expose
    public String itemName;

    /**
     * Read from the key DepDate, although the field is named departureDate.
     */
    @SerializedName("DepDate")
    @Expose
    public DateTime departureDate;

    @SerializedName("ProductImgUrl")
    @Expose
    public String productImgUrl;

    /**
     * Filled from the key ArrCityName, not from a key named Location.
     */
    @SerializedName("ArrCityName")
    @Expose
    public String location;
}
