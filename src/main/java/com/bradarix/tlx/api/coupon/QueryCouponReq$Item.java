/*
 * One item of a product, sent inside a coupon query so the server can weigh the coupon against it.
 * It carries the sell and price values as doubles, plus trip days, item ID and adult and child
 * counts.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryCouponReq$Item implements Serializable {

    @Expose
    @SerializedName("SellPrice")
    public double SellPrice;

    @Expose
    @SerializedName("PriceValue")
    public double PriceValue;

    @Expose
    @SerializedName("TripDays")
    public int TripDays;

    @Expose
    @SerializedName("ItemID")
    public int ItemID;

    @Expose
    @SerializedName("ChildCount")
    public int ChildCount;

    @Expose
    @SerializedName("AdultCount")
    public int AdultCount;
}
