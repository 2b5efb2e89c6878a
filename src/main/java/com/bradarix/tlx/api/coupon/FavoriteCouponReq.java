/*
 * Request that favorites one coupon, given by couponCode. It is sent to the
 * Path$Coupon.FAVORITE_COUPON path, always asks for user info, and is answered by a
 * FavoriteCouponResp.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Coupon;

public class FavoriteCouponReq extends TaoRequest<FavoriteCouponResp> {

    //优惠券编号
    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    @Override
    protected String getPath() {
        return Path$Coupon.FAVORITE_COUPON;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }

}
