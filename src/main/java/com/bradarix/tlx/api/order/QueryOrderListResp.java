/*
 * One page of the order list: counts plus the orders themselves, with handleResponse adding
 * nothing after parsing.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

import java.util.List;

public class QueryOrderListResp extends BaseResponse {

    @SerializedName("CountAll")
    @Expose
    public int countAll;

    /**
     * countAll, countWaitPay and count arrive as separate keys; nothing here checks them against
     * the size of orderList.
     */
    @SerializedName("CountWaitPay")
    @Expose
    public int countWaitPay;

    @SerializedName("Count")
    @Expose
    public int count;

    @SerializedName("OrderList")
    @Expose
    public List<QueryOrderListResp$OrderEntity> orderList;


    @Override
    protected void handleResponse() {

    }
}
