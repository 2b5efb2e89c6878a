/*
 * Reply to reset-password; it carries an optional failure reason.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 重置密码
 *
 */
public class ResetPasswordResp extends BaseResponse {

    /**
     * Gson leaves this null when the reply has no FailReason.
     */
    @Expose
    @SerializedName("FailReason")
    public String reason;

    @Override
    protected void handleResponse() {

    }

}
