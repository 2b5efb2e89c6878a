/*
 * Third-party login reply: binding state, third-party user id, UID, cookie token and user info.
 * handleResponse does nothing, so unlike LoginResp nothing is saved to the account store here.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 第三方登录
 *
 */
public class ThirdLoginResp extends BaseResponse {

    /**
     * Read from the key IsBingding exactly as spelled; changing the key would stop this field
     * being filled.
     */
    @SerializedName("IsBingding")
    @Expose
    public boolean isBind;

    @SerializedName("ThirdUserId")
    @Expose
    public String thirdUserId;

    @SerializedName("UID")
    @Expose
    public int uid;

    @SerializedName("CookieToken")
    @Expose
    public String cookieToken;


    @SerializedName("UserInfo")
    @Expose
    public UserInfoEntity userInfo;


    @Override
    protected void handleResponse() {

    }
}
