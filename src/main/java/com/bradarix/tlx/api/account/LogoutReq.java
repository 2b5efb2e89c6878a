/*
 * Logout request that sends the stored cookie token to the logout endpoint.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

/**
 * 退出登录
 *
 */
public class LogoutReq extends TaoRequest<LogoutResp> {

    /**
     * Read from the account store when the object is created. Nothing in this class clears the
     * stored token.
     */
    @SerializedName("CookieToken")
    @Expose
    public String token = BradarixApplication.instance().accountInfoStore().getCookieToken();

    @Override
    protected String getPath() {
        return Path$Account.LOGOUT;
    }
}
