/*
 * Request body for logging in with an SMS validate code, sent to loginSmsCaptcha. validate accepts
 * the account if it is either a phone number or an email, and otherwise returns -10001.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class LoginWithCaptchaReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("ValidateCode")
    public String validateCode;

    @Override
    public String getPath() {
        return Path.Wireless.loginSmsCaptcha;
    }

    @Override
    public TError validate() {
        // Only the account format is checked; the validate code is sent as set.
        if(!StringUtil.isPhoneNumber(mobile) && !StringUtil.isEmail(mobile)) return new TError(-10001,StringUtil.getString(R.string.account_format_error));
        return TError.create(0, "\u6210\u529f");
    }
}
