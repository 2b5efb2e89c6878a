/*
 * Paged query for presale coupons, filtered by coupon status and rule id; Gson sends the four ints
 * and getPath points at Path.Wireless.userPresaleList.
 */
package com.bradarix.tlx.bean.api.presale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class UserPreSaleListReqV2 implements RequestManager.IRequest {

    /**
     * All four fields are ints, so any left unset are sent as 0 rather than omitted.
     */
    @Expose
    @SerializedName("PresaleCouponStatus")
    public int presaleCouponStatus;
    @Expose
    @SerializedName("PresaleRuleId")
    public int presaleRuleId;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Override
    public String getPath() {
        return Path.Wireless.userPresaleList;
    }

}
