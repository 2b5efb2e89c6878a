/*
 * Reply to the manual coupon query: an integer status for the user plus, under ManualCoupon, one
 * coupon strategy with its deduction amounts and a start and end date.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class UserManualCouponResp{

    /**
     * Raw integer code; no named values for it are defined here.
     */
    @Expose
    @SerializedName("UserCouponStatus")
    public int userCouponStatus;

    @Expose
    @SerializedName("ManualCoupon")
    public UserManualCoupon coupon;


    /**
     * Unlike UserCouponEntity, it holds a single DeductionAmount and StartAmount pair and is not
     * Serializable.
     */
    public static class UserManualCoupon{

        @Expose
        @SerializedName("StrategyID")
        public int strategyID;

        @Expose
        @SerializedName("StrategyName")
        public String strategyName;

        @Expose
        @SerializedName("DeductionMode")
        public int deductionMode;

        @Expose
        @SerializedName("DeductionAmount")
        public double deductionAmount;

        @Expose
        @SerializedName("StartAmount")
        public double startAmount;

        @Expose
        @SerializedName("StartDate")
        public DateTime startDate;

        @Expose
        @SerializedName("EndDate")
        public DateTime endDate;

    }
}
