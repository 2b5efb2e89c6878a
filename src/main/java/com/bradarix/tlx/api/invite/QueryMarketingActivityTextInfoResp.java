/*
 * Marketing activity text returned for QueryMarketingActivityTextInfoReq. It holds a share title
 * and share content, the activity title and content, and a coupon amount as an int. handleResponse
 * does no post-processing.
 */
package com.bradarix.tlx.api.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

/*获取营销活动信息
 * */
public class QueryMarketingActivityTextInfoResp extends BaseResponse {

    @Expose
    @SerializedName("ShareTitle")
    public String shareTitle;

    @Expose
    @SerializedName("Activity_Title")
    public String activityTitle;

    @Expose
    @SerializedName("Activity_Content")
    public String activityContent;

    @Expose
    @SerializedName("ShareContent")
    public String shareContent;

    @Expose
    @SerializedName("Coupon_Amount")
    public int couponAmount;

    @Override
    protected void handleResponse() {
    }

}
