/*
 * Asks for an order, named only by its number, to be removed; the reply is OrderRemoveResp, and
 * like the other order requests it answers true to needUserInfo.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

public class OrderRemoveReq extends TaoRequest<OrderRemoveResp> {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @Override
    protected String getPath() {
        return Path$Order.ORDER_REMOVE;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
