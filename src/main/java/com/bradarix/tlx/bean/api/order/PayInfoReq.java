/*
 * Request body asking for mobile payment information: Gson sends the order number, a pay type as a
 * string and a token, and getPath returns the matching endpoint path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class PayInfoReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.createMobilePayInfo;
    }

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;
    @SerializedName("PayType")
    @Expose
    public String payType;
    @SerializedName("Token")
    @Expose
    public String token;
}
