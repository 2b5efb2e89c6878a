/*
 * Request body for sending an SMS captcha to one mobile number. It serializes a single Mobile
 * field, returns the wireless endpoint path, and offers a validate check on the number's format.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class SendSMSCaptchaReq implements RequestManager.IRequest, RequestManager.IValidate {
    @Expose
    @SerializedName("Mobile")
    public String mobile;


    @Override
    public String getPath() {
        return Path.Wireless.sendSmsCaptcha;
    }


    @Override
    public TError validate() {
        // Any value that StringUtil.isPhoneNumber rejects yields code -10002 with the localized
        // mobile-format message; otherwise code 0 signals success.
        if (!StringUtil.isPhoneNumber(mobile)) {
            return new TError(-10002, StringUtil.getString(R.string.profile_passenger_mobile_format_err));
        }
        return TError.create(0, "成功");
    }

}
