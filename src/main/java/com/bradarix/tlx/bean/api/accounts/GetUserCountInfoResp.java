/*
 * Counts returned by the userCountInfo endpoint: unpaid orders, presale coupons, unperfect orders
 * and coupons. It also carries the creation time of the latest unpaid order as a Joda DateTime.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class GetUserCountInfoResp {

    @Expose
    @SerializedName("UnpaidOrderCount")
    public int unpaidOrderCount;
    @Expose
    @SerializedName("PresaleCouponCount")
    public int presaleCouponCount;
    @Expose
    @SerializedName("UnPerfectOrderCount")
    public int unPerfectOrderCount;
    @Expose
    @SerializedName("UnpaidOrderLastCreateTime")
    public DateTime unpaidCreateTime;
    @Expose
    @SerializedName("CouponCount")
    public int couponCount;
}
