/*
 * Request body that asks the userCouponStatusQuery endpoint about several strategies in one call,
 * sending strategyIds as a JSON array under the key StrategyIds.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class CouponStatusQueryReq implements RequestManager.IRequest{
//    优惠券领取状态查询请求

    @Expose
    @SerializedName("StrategyIds")
    public List<Integer> strategyIds;

    @Override
    public String getPath() {
        return Path.Wireless.userCouponStatusQuery;
    }
}
