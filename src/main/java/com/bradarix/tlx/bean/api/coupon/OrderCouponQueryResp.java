/*
 * Reply to an order coupon query, split into usable coupons and unavailable ones, each list with
 * its own total count under TotalNum and UnavailableTotalNum.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCouponQueryResp {

    @Expose
    @SerializedName("TotalNum")
    public int total;

    @Expose
    @SerializedName("Coupons")
    public List<OrderCouponEntity> coupons;

    @Expose
    @SerializedName("UnavailableTotalNum")
    public int unavailableTotalNum;

    @Expose
    @SerializedName("UnavailableCoupons")
    public List<OrderCouponEntity> unavailableCoupons;
}
