/*
 * Request body for cancelling an order: Gson writes the order number, an integer order status and
 * a cancel reason under their capitalized JSON keys, and getPath returns the matching endpoint
 * path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class OrderCancelReq implements RequestManager.IRequest {
    @SerializedName("OrderNo")
    @Expose
    public String orderNo;
    @SerializedName("OrderStatus")
    @Expose
    public int orderStatus;
    @SerializedName("CancelReason")
    @Expose
    public String cancelReason;

    @Override
    public String getPath() {
        return Path.Wireless.orderCancel;
    }
}
