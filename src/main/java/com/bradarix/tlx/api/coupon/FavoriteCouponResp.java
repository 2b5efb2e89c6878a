/*
 * Response to FavoriteCouponReq. It adds no fields, and handleResponse does nothing after parsing.
 */
package com.bradarix.tlx.api.coupon;

import com.bradarix.tlx.api.client.BaseResponse;

public class FavoriteCouponResp extends BaseResponse {

    @Override
    protected void handleResponse() {
    }

}
