/*
 * Requests a user's profile for a UID, with user info attached. The reply is a UserInfoResp.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

public class UserInfoReq extends TaoRequest<UserInfoResp> {

    /**
     * Stays 0 unless the caller sets it.
     */
    @SerializedName("UID")
    @Expose
    public int uid;

    @Override
    protected String getPath() {
        return Path$Account.USER_INFO;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
