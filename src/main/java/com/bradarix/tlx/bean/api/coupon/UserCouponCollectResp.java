/*
 * Reply to collecting a coupon by code: a success flag and, under CouponDetail, the coupon as a
 * UserCouponEntity.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCouponCollectResp {

    @Expose
    @SerializedName("IsCollectSuccess")
    public boolean isCollectSuccess;

    @Expose
    @SerializedName("CouponDetail")
    public UserCouponEntity coupon;
}
