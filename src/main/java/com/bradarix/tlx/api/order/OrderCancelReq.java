/*
 * Carries an order cancellation request: Gson writes the exposed fields as the JSON body under
 * their PascalCase keys, and the reply is parsed as OrderCancelResp.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$OrderStatus;
import com.bradarix.tlx.api.constant.Path$Order;

public class OrderCancelReq extends TaoRequest<OrderCancelResp> {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @SerializedName("CancelReason")
    @Expose
    public String cancelReason;

    /**
     * Sent with the order number and reason as an Enum$OrderStatus value rather than a raw code.
     */
    @SerializedName("OrderStatus")
    @Expose
    public Enum$OrderStatus orderStatus;

    @Override
    protected String getPath() {
        return Path$Order.ORDER_CANCEL;
    }

    /**
     * Answers true to the base class's needUserInfo hook, as every request class in this package
     * does.
     */
    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
