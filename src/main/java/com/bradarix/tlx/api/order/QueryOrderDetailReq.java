/*
 * Fetches the full detail of one order by its number; QueryOrderDetailResp answers, and its Order
 * key holds the package, base data and service phone.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

public class QueryOrderDetailReq extends TaoRequest<QueryOrderDetailResp> {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @Override
    protected String getPath() {
        return Path$Order.QUERY_ORDER_DETAIL;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
