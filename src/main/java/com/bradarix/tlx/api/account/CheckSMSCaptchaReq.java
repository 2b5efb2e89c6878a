/*
 * Sends a mobile number and the SMS captcha the user typed to the check-captcha endpoint. The
 * class adds no validation of its own.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

public class CheckSMSCaptchaReq extends TaoRequest<CheckSMSCaptchaResp> {


    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @SerializedName("Captcha")
    @Expose
    public String captcha;

    @Override
    protected String getPath() {
        return Path$Account.CHECK_CAPTCHA;
    }

}
