/*
 * Order-side coupon: the user coupon fields plus a RealDiscount value.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCouponEntity extends UserCouponEntity implements Serializable {
    //    优惠券信息实体


    @Expose
    @SerializedName("RealDiscount")
    public double realDiscount;

    /**
     * Has no JSON mapping; starts true, and OrderCouponQueryRespHandle sets it according to the
     * list the coupon arrives in.
     */
    public boolean isAvailable = true;
}
