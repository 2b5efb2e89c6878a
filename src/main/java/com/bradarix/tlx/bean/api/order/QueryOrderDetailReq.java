/*
 * Request body carrying one order number, written by Gson under OrderNo, with getPath returning
 * the order-detail endpoint path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class QueryOrderDetailReq implements RequestManager.IRequest {
    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @Override
    public String getPath() {
        return Path.Wireless.orderDetail;
    }
}
