/*
 * Request that collects a coupon by its code at userCouponCollect, with validate rejecting a blank
 * code before sending.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class UserCouponCollectReq implements RequestManager.IRequest, RequestManager.IValidate {
    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    /**
     * When true, the server is asked to include the coupon's details in its reply.
     */
    @Expose
    @SerializedName("IsReturnCouponDetail")
    public boolean isReturnCouponDetail;

    @Override
    public String getPath() {
        return Path.Wireless.userCouponCollect;
    }

    @Override
    public TError validate() {
        // Trimming first means a code of only spaces fails with -13000; couponCode must not be
        // null at this point.
        if (StringUtil.isEmpty(this.couponCode.trim())){
            return new TError(-13000,"请输入券号");
        }
        return TError.create(0,"成功");
    }
}
