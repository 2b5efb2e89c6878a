/*
 * Response to CreateOrderReq that holds the new order's number in orderNo. handleResponse does
 * nothing.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

public class CreateOrderResp extends BaseResponse {

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    @Override
    protected void handleResponse() {
    }

}
