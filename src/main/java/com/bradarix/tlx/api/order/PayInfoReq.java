/*
 * Requests payment parameters for an order and a pay type; the reply's SdkParam string comes back
 * in PayInfoResp.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

public class PayInfoReq extends TaoRequest<PayInfoResp> {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @SerializedName("PayType")
    @Expose
    public String payType;

    /**
     * A plain string here; PayOrderResp returns a field with the same key.
     */
    @SerializedName("Token")
    @Expose
    public String token;

    @Override
    protected String getPath() {
        return Path$Order.PAY_INFO;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
