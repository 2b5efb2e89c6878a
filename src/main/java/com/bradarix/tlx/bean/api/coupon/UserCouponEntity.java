/*
 * Coupon as sent by the server: code, type, validity window as Joda DateTime values, deduction
 * settings with a list of amount pairs, channel and product type lists, status and strategy name.
 * It is Serializable and is the base class of OrderCouponEntity.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class UserCouponEntity implements Serializable {
    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    @Expose
    @SerializedName("CouponType")
    public int couponType;

    @Expose
    @SerializedName("Description")
    public String description;

    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;

    @Expose
    @SerializedName("ExpireDate")
    public DateTime expireDate;

    @Expose
    @SerializedName("IsAboutExpired")
    public boolean isAboutExpired;

    @Expose
    @SerializedName("ValidDay")
    public int validDay;

    @Expose
    @SerializedName("DeductionMode")
    public int deductionMode;

    @Expose
    @SerializedName("PromotionMode")
    public int promotionMode;

    @Expose
    @SerializedName("StrategyID")
    public int strategyID;

    @Expose
    @SerializedName("DeductionDetails")
    public List<DeductionDetail> deductionDetails;

    @Expose
    @SerializedName("Channels")
    public List<Integer> channels;

    @Expose
    @SerializedName("ProductTypes")
    public List<Integer> productTypes;

    @Expose
    @SerializedName("CouponStatus")
    public int couponStatus;

    @Expose
    @SerializedName("StrategyName")
    public String strategyName;

    /**
     * Fixed channel codes 0, 1 and 2; nothing in this class compares channels against them.
     */
    public static final int COUPON_CHANNEL_WEB = 0;

    public static final int COUPON_CHANNEL_MOBILE = 1;

    public static final int COUPON_CHANNEL_WECHAT = 2;

    /**
     * Has no JSON mapping and defaults to false.
     */
    public boolean isDetailVisible;

    /**
     * Each entry pairs a StartAmount with a DeductionAmount, and it is Serializable because Java
     * serialization of the outer class needs the entries of deductionDetails to be serializable
     * too.
     */
    public static class DeductionDetail implements Serializable {
        @Expose
        @SerializedName("StartAmount")
        public double startAmount;

        @Expose
        @SerializedName("DeductionAmount")
        public double deductionAmount;
    }
}
