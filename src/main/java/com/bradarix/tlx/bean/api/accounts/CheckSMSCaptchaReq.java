/*
 * Request body asking the server to check an SMS validate code for a mobile number. It has no
 * client-side validate step, so both fields are sent as set.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class CheckSMSCaptchaReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("ValidateCode")
    public String validateCode;

    @Override
    public String getPath() {
        return Path.Wireless.checkSmsCaptcha;
    }
}
