/*
 * Result of starting payment: the echoed order number, a token, a URL to send the payer to and a
 * creation code, all kept as strings with no post-processing in handleResponse.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

public class PayOrderResp extends BaseResponse {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @SerializedName("Token")
    @Expose
    public String token;

    @SerializedName("RedirectPayUrl")
    @Expose
    public String redirectPayUrl;

    @SerializedName("CreatePayOrderCode")
    @Expose
    public String createPayOrderCode;

    @Override
    protected void handleResponse() {

    }
}
