/*
 * Presale list response: a total count, one page of coupons and a list of activities, read by Gson
 * from the capitalised keys. Coupon dates are Joda DateTime fields, so parsing them depends on how
 * the Gson instance in use handles that type. The other fields are plain strings, numbers and
 * flags.
 */
package com.bradarix.tlx.bean.api.presale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class UserPreSaleListRespV2 {

    /**
     * Reported by the server on its own; it is not derived from the size of presaleCoupons.
     */
    @Expose
    @SerializedName("TotalCount")
    public int totalCount;
    @Expose
    @SerializedName("PresaleCoupons")
    public List<PresaleCouponsEntity> presaleCoupons;
    @Expose
    @SerializedName("PresaleActivitys")
    public List<PresaleActivitysEntity> presaleActivitys;

    /**
     * This is a non-static inner class, as is PresaleActivitysEntity, so each instance belongs to
     * an enclosing response.
     */
    public class PresaleCouponsEntity {

        @Expose
        @SerializedName("PresaleCouponId")
        public int presaleCouponId;
        @Expose
        @SerializedName("PresaleCouponCode")
        public String presaleCouponCode;
        @Expose
        @SerializedName("PresaleRuleId")
        public int presaleRuleId;
        @Expose
        @SerializedName("PresaleRuleName")
        public String presaleRuleName;
        @Expose
        @SerializedName("TimeLimit")
        public DateTime timeLimit;
        @Expose
        @SerializedName("PresaleOrderNo")
        public String presaleOrderNo;
        /**
         * Status arrives here as an int, while presaleStatus below is a separate String field.
         */
        @Expose
        @SerializedName("PresaleCouponStatus")
        public int presaleCouponStatus;
        @Expose
        @SerializedName("OperateType")
        public int operateType;
        @Expose
        @SerializedName("IsPaid")
        public boolean isPaid;
        @Expose
        @SerializedName("ActivityId")
        public int activityId;
        @Expose
        @SerializedName("PresaleStatus")
        public String presaleStatus;
        /**
         * Amount is a double, so sums of it carry floating-point rounding.
         */
        @Expose
        @SerializedName("Amount")
        public double amount;
        @Expose
        @SerializedName("SubscribeStartDateTime")
        public DateTime subscribeStartDateTime;
    }

    /**
     * Activity entry with a name, an image URL and a link URL under the key ActivitySkipUrl.
     */
    public class PresaleActivitysEntity {

        @Expose
        @SerializedName("ActivityId")
        public int activityId;
        @Expose
        @SerializedName("ActivityName")
        public String activityName;
        @Expose
        @SerializedName("ActivityImageUrl")
        public String activityImageUrl;
        @Expose
        @SerializedName("ActivitySkipUrl")
        public String activitySkipUrl;
    }


}
