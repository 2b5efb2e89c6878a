/*
 * One coupon in a QueryCouponResp, holding its code, any unavailable code and reason, its strategy
 * and discount figures, and its activate and expire dates as Joda DateTime values. It also holds
 * its PrivateStatus, which QueryCouponResp.handleResponse reads to drop inactive coupons, and a
 * list of per-rule discount details.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class QueryCouponResp$Coupon {

    final QueryCouponResp resp;

    /**
     * Keeps a link to the owning response and starts DiscountDetails as an empty list, so code
     * that builds a coupon this way can add details without a null check.
     */
    public QueryCouponResp$Coupon(QueryCouponResp resp) {
        this.resp = resp;
        DiscountDetails = new ArrayList<>();
    }

    @Expose
    @SerializedName("CouponCode")
    public String CouponCode;

    @Expose
    @SerializedName("UnavailableCode")
    public String UnavailableCode;

    @Expose
    @SerializedName("UnavailableReason")
    public String UnavailableReason;

    @Expose
    @SerializedName("StrategyName")
    public String StrategyName;

    @Expose
    @SerializedName("DiscountType")
    public String DiscountType;

    @Expose
    @SerializedName("DiscountDescription")
    public String DiscountDescription;

    @Expose
    @SerializedName("RealDiscount")
    public Double RealDiscount;

    @Expose
    @SerializedName("FixedTotal")
    public Double FixedTotal;

    @Expose
    @SerializedName("Type")
    public String Type;

    @Expose
    @SerializedName("ExpireDate")
    public DateTime ExpireDate;

    @Expose
    @SerializedName("ActivateDate")
    public DateTime ActivateDate;

    @Expose
    @SerializedName("PrivateStatus")
    public String PrivateStatus;

    @Expose
    @SerializedName("Available")
    public Boolean Available;

    /**
     * isSelected has no Gson annotations, unlike the fields around it.
     */
    public boolean isSelected;

    @Expose
    @SerializedName("DiscountDetails")
    public List<QueryCouponResp$DiscountDetail> DiscountDetails;

}
