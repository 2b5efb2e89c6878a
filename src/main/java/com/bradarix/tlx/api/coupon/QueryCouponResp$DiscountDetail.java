/*
 * One entry of a coupon's DiscountDetails. Every value is a boxed type, so a key missing from the
 * JSON leaves null rather than zero or false.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryCouponResp$DiscountDetail {
    @Expose
    @SerializedName("Type")
    public String Type;

    @Expose
    @SerializedName("Discount")
    public Double Discount;

    @Expose
    @SerializedName("RealDiscount")
    public Double RealDiscount;

    @Expose
    @SerializedName("AchievePrice")
    public Double AchievePrice;

    @Expose
    @SerializedName("IsMatched")
    public Boolean IsMatched;
}
