/*
 * Response to a coupon status query, holding a list that pairs each StrategyId with an integer
 * Status.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponStatusQueryResp {

    public static class CouponStatus {
        @Expose
        @SerializedName("StrategyId")
        public int strategyId;

        /**
         * Raw integer code; its values are not named in this class.
         */
        @Expose
        @SerializedName("Status")
        public int status;


    }

    @Expose
    @SerializedName("CouponStatus")
    public List<CouponStatus> couponStatus;

}
