/*
 * Request body for changing the password given the old and new one, sent to resetPassword.
 * validate checks only the new password's strength.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class ResetPasswordReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("OldPassword")
    public String oldPassword;
    @Expose
    @SerializedName("NewPassword")
    public String newPassword;

    @Override
    public String getPath() {
        return Path.Wireless.resetPassword;
    }

    @Override
    public TError validate() {
        // Same strength rule as registration: 1 fails with -10003, 2 fails with -10004, and any
        // other value passes. The old password is sent without a check.
        if(StringUtil.getPasswordStrength(newPassword)==1) return new TError(-10003, StringUtil.getString(R.string.profile_userinfo_err_pwd_length));
        if(StringUtil.getPasswordStrength(newPassword)==2) return new TError(-10004, StringUtil.getString(R.string.profile_userinfo_err_pwd_format));
        return TError.create(0, "\u6210\u529f");
    }
}
