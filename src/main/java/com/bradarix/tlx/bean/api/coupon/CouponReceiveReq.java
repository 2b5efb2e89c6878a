/*
 * Request body for receiving a coupon: Gson writes strategyID under the key StrategyId, and
 * getPath sends it to the couponReceive wireless endpoint.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class CouponReceiveReq implements RequestManager.IRequest {
//    领券请求
    @Expose
    @SerializedName("StrategyId")
    public int strategyID;

    @Override
    public String getPath() {
        return Path.Wireless.couponReceive;
    }
}
