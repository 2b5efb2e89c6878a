/*
 * Request body for registering with a mobile number, password and SMS validate code, sent to
 * register. validate checks only the password strength.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class RegisterReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Password")
    public String password;
    @Expose
    @SerializedName("ValidateCode")
    public String validateCode;


    @Override
    public String getPath() {
        return Path.Wireless.register;
    }

    @Override
    public TError validate() {
        // Strength 1 returns -10003 with the length message, and strength 2 returns -10004 with
        // the format message. Any other value, such as 0 or 3, passes, and the mobile and code are
        // not checked here.
        if(StringUtil.getPasswordStrength(password)==1) return new TError(-10003, StringUtil.getString(R.string.profile_userinfo_err_pwd_length));
        if(StringUtil.getPasswordStrength(password)==2) return new TError(-10004, StringUtil.getString(R.string.profile_userinfo_err_pwd_format));
        return TError.create(0, "\u6210\u529f");
    }
}
