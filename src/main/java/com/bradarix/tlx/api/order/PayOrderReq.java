/*
 * Starts payment for one order by its number; the reply, PayOrderResp, carries a token, a redirect
 * URL and a creation code.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

public class PayOrderReq extends TaoRequest<PayOrderResp> {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @Override
    protected String getPath() {
        return Path$Order.PAY_ORDER;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
