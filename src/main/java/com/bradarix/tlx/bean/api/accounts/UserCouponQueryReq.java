/*
 * Paged query for the user's coupons, filtered by a list of coupon status codes, sent to the
 * wireless coupon query path.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class UserCouponQueryReq implements RequestManager.IRequest {

    /**
     * 第几页
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    /**
     * Number of coupons per page; together with PageIndex it chooses which slice is requested.
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("CouponStatus")
    public List<Integer> couponStatus;

    @Override
    public String getPath() {
        return Path.Wireless.userCouponQuery;
    }


}
