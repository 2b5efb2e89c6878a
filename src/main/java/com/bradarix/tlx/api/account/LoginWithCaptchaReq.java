/*
 * SMS-captcha login. The reply is a LoginResp, so it is handled like a password login.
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
 * 短信验证码登录
 *
 */
public class LoginWithCaptchaReq extends TaoRequest<LoginResp> {


    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @SerializedName("Captcha")
    @Expose
    public String captcha;

    /**
     * Same default as LoginReq, but public, so callers may change it.
     */
    @SerializedName("KeepTime")
    @Expose
    public String keepTime = "100:00:00";

    @Override
    protected String getPath() {
        return Path$Account.LOGIN_WITH_CAPTCHA;
    }

    @Override
    protected TError validate() {
        // The Mobile value passes if it is either a mobile number or an email. -10001 is returned
        // only when both checks fail. The captcha is not checked here.
        return (!StringUtil.isMobile(mobile) &&
                !StringUtil.isEmail(mobile)) ?
                new TError(-10001,
                        StringUtil.getStringRes(R.string.account_unavailable))
                : super.validate();
    }
}
