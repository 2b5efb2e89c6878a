/*
 * Request body for the logoff endpoint, carrying a mobile number and a captcha. validate rejects a
 * mobile that StringUtil.isPhoneNumber refuses, returning error -10002. Otherwise it returns a
 * zero-code TError with a fixed message.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class AccountLogoutCaptchaReq implements
        RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Captcha")
    public String captcha;

    @Override
    public String getPath() {
        return Path.Wireless.logoff;
    }

    @Override
    public TError validate() {
        // Only the mobile is checked here; the captcha is sent as set, even when empty.
        if(!StringUtil.isPhoneNumber(mobile))return new TError(-10002, StringUtil.getString(R.string.profile_passenger_mobile_format_err));
        return TError.create(0, "\u6210\u529f");
    }
}
