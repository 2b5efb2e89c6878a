/*
 * Reply to the order coupon calculation: coupon details under CouponDetail, plus flags for whether
 * the coupon may be used and whether collecting succeeded.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCouponCollectResp {

    @Expose
    @SerializedName("CouponDetail")
    public OrderCouponEntity coupon;

    @Expose
    @SerializedName("IsAllowUse")
    public boolean isAllowUse;

    @Expose
    @SerializedName("IsCollectSuccess")
    public boolean isCollectSuccess;
}
