/*
 * Reply to check-login; it holds the current user's info, and handleResponse does nothing.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 验证用户登录或获取当前用户信息
 *
 */
public class CheckLoginResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }

    /**
     * Gson leaves this null when the reply has no UserInfo object.
     */
    @SerializedName("UserInfo")
    @Expose
    public UserInfoEntity userInfo;
}
