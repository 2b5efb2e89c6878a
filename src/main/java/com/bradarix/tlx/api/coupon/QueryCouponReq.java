/*
 * Request that checks a coupon code against an order by pairing couponCode with a
 * QueryCouponReq$OrderInfo. It targets Path$Coupon.QUERY_COUPON, needs user info, and is answered
 * by a QueryCouponResp.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Coupon;

public class QueryCouponReq extends TaoRequest<QueryCouponResp> {

    // 优惠券编号
    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    // 订单信息
    @Expose
    @SerializedName("OrderInfo")
    public QueryCouponReq$OrderInfo orderInfo;

    @Override
    protected String getPath() {
        return Path$Coupon.QUERY_COUPON;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }

}
