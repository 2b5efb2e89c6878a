/*
 * Response body for receiving a coupon, carrying the CouponCode the server returns.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponReceiveResp{
//    领券返回实体

    @Expose
    @SerializedName("CouponCode")
    public String couponCode;
}
