/*
 * Sends the cookie token held in the account store to the check-login endpoint. The reply carries
 * the current user's info.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

/**
 * 验证用户登录或获取当前用户信息
 *
 */
public class CheckLoginReq extends TaoRequest<CheckLoginResp> {

    @SerializedName("CookieToken")
    @Expose
    private String token;

    /**
     * The token is read once, here. A request built before a login or logout carries the token
     * that was current when it was built.
     */
    public CheckLoginReq() {
        token = BradarixApplication
                .instance()
                .accountInfoStore()
                .getCookieToken();
    }

    @Override
    protected String getPath() {
        return Path$Account.CHECK_LOGIN;
    }

}
