/*
 * Sends an authorization code, a third-party type and an app id to the third-party login endpoint.
 * The reply is a ThirdLoginResp.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

/**
 * 第三方登录
 *
 */
public class ThirdLoginReq  extends TaoRequest<ThirdLoginResp> {

    @SerializedName("Code")
    @Expose
    public String code;

    /**
     * Stays 0 unless the caller sets it.
     */
    @SerializedName("ThirdType")
    @Expose
    public int thirdType = 0;

    @SerializedName("UserWeChatAppid")
    @Expose
    public String UserWeChatAppid;
    @Override
    protected String getPath() {
        return Path$Account.THIRD_LOGIN;
    }

}
