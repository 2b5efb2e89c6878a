/*
 * Request body for password login with a mobile number and password, sent to login. validate first
 * rejects a mobile that fails isPhoneNumber with -10001, then a password of strength 1 with
 * -10003. Otherwise it returns a zero-code TError.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class LoginReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Password")
    public String password;

    @Override
    public String getPath() {
        return Path.Wireless.login;
    }

    @Override
    public TError validate() {
        if(!StringUtil.isPhoneNumber(mobile)) return new TError(-10001,StringUtil.getString(R.string.account_format_error));
        // Only strength 1 is rejected here; strength 2, which registration refuses, passes at
        // login.
        if(StringUtil.getPasswordStrength(password)==1) return new TError(-10003, StringUtil.getString(R.string.profile_userinfo_err_pwd_length));
        return TError.create(0, "\u6210\u529f");
    }
}
