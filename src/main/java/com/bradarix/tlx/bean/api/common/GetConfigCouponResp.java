/*
 * Response for configured coupons in which each CouponsWithSceneType entry pairs one sceneType
 * code with its list of UserCouponEntity coupons.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;

import java.util.ArrayList;
import java.util.List;

public class GetConfigCouponResp {

    @Expose
    @SerializedName("ConfigCouponsWithSceneType")
    public List<CouponsWithSceneType> couponsWithSceneTypes;

    /**
     * Static nested class, so it can be created without an outer GetConfigCouponResp instance.
     */
    public static class CouponsWithSceneType{

        @Expose
        @SerializedName("Coupons")
        public ArrayList<UserCouponEntity> coupons;

        @Expose
        @SerializedName("SceneType")
        public int sceneType;
    }
}
