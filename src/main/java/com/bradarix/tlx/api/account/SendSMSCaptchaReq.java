/*
 * Asks the server to send an SMS captcha to a mobile number. The request is rejected locally
 * unless the number passes the mobile format check.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;
import com.bradarix.tlx.tools.util.StringUtil;

/**
 * 发送手机验证码
 *
 */
public class SendSMSCaptchaReq extends TaoRequest<SendSMSCaptchaResp> {

    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @Override
    protected String getPath() {
        return Path$Account.SEND_CAPTCHA;
    }

    @Override
    protected TError validate() {
        // A mobile that fails isMobile returns -10002 before the base validate runs.
        return !StringUtil.isMobile(mobile) ?
                new TError(-10002,
                        StringUtil.getStringRes(R.string.mobile_format_unavailable))
                : super.validate();
    }
}
