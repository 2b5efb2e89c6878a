/*
 * Registration request that sends the mobile, password, validation code and email. Its reply is a
 * LoginResp, so a registration is answered like a login.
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
 * 注册
 *
 */
public class RegisterReq extends TaoRequest<LoginResp> {

    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @Expose
    @SerializedName("Password")
    public String password;

    @Expose
    @SerializedName("ValidateCode")
    public String validateCode;

    @Expose
    @SerializedName("Email")
    public String email;

    @Override
    protected String getPath() {
        return Path$Account.REGISTER;
    }

    @Override
    protected TError validate() {

        // Only the password is checked here: isPassword returning 1 gives -10003, 2 gives -10004,
        // and any other value defers to the base validate. The mobile, code and email are not
        // checked on the client.
        return (StringUtil.isPassword(password) == 1) ?
                new TError(-10003, StringUtil.getStringRes(R.string.login_password_cannot_less_than_six))
                :
                (StringUtil.isPassword(password) == 2) ?
                        new TError(-10004, StringUtil.getStringRes(R.string.password_format_unavailable))
                        :
                        super.validate();
    }
}
