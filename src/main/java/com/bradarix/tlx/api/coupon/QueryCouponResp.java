/*
 * Response listing the user's coupons. After parsing, handleResponse keeps, in their original
 * order, only the coupons whose PrivateStatus is not InActivate.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.constant.Enum$CouponStatus;

import java.util.ArrayList;
import java.util.List;

public class QueryCouponResp extends BaseResponse {

    @Expose
    @SerializedName("UserId")
    public Integer UserId;

    @Expose
    @SerializedName("Coupons")
    public List<QueryCouponResp$Coupon> Coupons = new ArrayList<QueryCouponResp$Coupon>();

    @Override
    protected void handleResponse() {
        List<QueryCouponResp$Coupon> available_list = new ArrayList<>();
        for (QueryCouponResp$Coupon item : Coupons) {
            // Calling equals on the enum's string means a null PrivateStatus never matches, so
            // such coupons are kept. With three coupons, one of them InActivate, two remain.
            if (!Enum$CouponStatus.InActivate.toString().equals(item.PrivateStatus)) {
                available_list.add(item);
            }
        }
        // The list is cleared and refilled rather than replaced, so the same Coupons object stays
        // in place.
        Coupons.clear();
        Coupons.addAll(available_list);
    }

}
