/*
 * Coupon applied to an order, with its type, code, discount and original price. FixedTotal carries
 * no Gson annotations, unlike the other fields.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$CouponType;

public class CreateOrderReq$CouponEntity {

    @Expose
    @SerializedName("CpType")
    public Enum$CouponType couponType;

    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    @Expose
    @SerializedName("CouponDiscount")
    public double couponDiscount;

    @Expose
    @SerializedName("OriginalPrice")
    public double originalPrice;

    public double FixedTotal;

}
