/*
 * Request body sent with only an order number, written by Gson as OrderNo, while getPath points it
 * at the create-pay-order endpoint path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

/**
 * 创建支付订单
 */

public class PayOrderReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.createPayOrder;
    }

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;
}
