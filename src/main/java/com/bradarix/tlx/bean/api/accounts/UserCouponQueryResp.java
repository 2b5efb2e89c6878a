/*
 * Deserialized coupon query result: one list of UserCouponEntity items plus a TotalNum count sent
 * alongside it.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;

import java.util.List;

public class UserCouponQueryResp {

    @Expose
    @SerializedName("Coupons")
    public List<UserCouponEntity> coupons;

    @Expose
    @SerializedName("TotalNum")
    public int total;
}
