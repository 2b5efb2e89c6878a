/*
 * Coupon selection sent with the price calculation and order creation requests: the coupon code,
 * its discount amount and an integer coupon type.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponInfoEntity {

    /**
     * 优惠券号码
     */
    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    /**
     * 优惠金额
     */
    @Expose
    @SerializedName("CouponDiscount")
    public double couponDiscount;


    /**
     * 优惠券类型
     */
    @Expose
    @SerializedName("CouponType")
    public int couponType;
}
