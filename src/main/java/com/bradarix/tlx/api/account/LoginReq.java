/*
 * Password login: sends the mobile, the password and a fixed keep time to the login endpoint. The
 * reply is a LoginResp.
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
 * 登录
 *
 */
public class LoginReq extends TaoRequest<LoginResp> {

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("Password")
    public String password;

    /**
     * Private with a fixed value, so every password login sends the same KeepTime.
     * LoginWithCaptchaReq uses the same default but makes it public.
     */
    @Expose
    @SerializedName("KeepTime")
    private String keepTime = "100:00:00";

    @Override
    protected String getPath() {
        return Path$Account.LOGIN;
    }

    @Override
    protected TError validate() {

        // Only two checks are made. A mobile that fails isMobile gives -10001, and isPassword
        // returning 1 gives -10003. Any other isPassword result, including 2, goes on to the base
        // validate.
        return !StringUtil.isMobile(mobile) ?
                    new TError(-10001,StringUtil.getStringRes(R.string.account_unavailable))
                :
                (StringUtil.isPassword(password) == 1) ?
                        new TError(-10003, StringUtil.getStringRes(R.string.login_password_cannot_less_than_six))
                        :
                        super.validate();
    }
}
