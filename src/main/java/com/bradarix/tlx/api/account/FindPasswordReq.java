/*
 * Recovers a password from an account mobile, an SMS code and a new password. validate checks the
 * fields in a fixed order and returns the first failure as a TError with a numeric code and a
 * localized message. Only when every check passes does it fall back to the base validation.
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
 * 找回密码
 *
 */
public class FindPasswordReq extends TaoRequest<FindPasswordResp> {

    @Expose
    @SerializedName("Account")
    public String account;

    @Expose
    @SerializedName("Code")
    public String code;

    @Expose
    @SerializedName("Password")
    public String password;

    @Override
    protected String getPath() {
        return Path$Account.FIND_PASSWORD;
    }

    @Override
    protected TError validate() {
        // Checks run in this order: empty account (-11014), account not a mobile (-10002), empty
        // code (-11013), empty password (-11011), then isPassword returning 1 (-10003) or 2
        // (-10004). For example, an empty account returns -11014 even when the password is also
        // empty.
        return StringUtil.isEmpty(account) ? new TError(-11014, StringUtil.getStringRes(R.string.account_should_not_be_empty)) :
                !StringUtil.isMobile(account) ? new TError(-10002, StringUtil.getStringRes(R.string.mobile_format_unavailable)) :
                        StringUtil.isEmpty(code) ? new TError(-11013, StringUtil.getStringRes(R.string.vercode_should_not_be_empty)) :
                                // 验证新密码
                                StringUtil.isEmpty(password) ? new TError(-11011, StringUtil.getStringRes(R.string.new_password_should_not_be_empty)) :
                                        (StringUtil.isPassword(password) == 1) ? new TError(-10003, StringUtil.getStringRes(R.string.login_password_cannot_less_than_six)) :
                                                (StringUtil.isPassword(password) == 2) ? new TError(-10004, StringUtil.getStringRes(R.string.password_format_unavailable)) :
                                                        super.validate();
    }

}
