/*
 * Request body for resetting a forgotten password with a mobile number, SMS code and new password,
 * sent to findPassword. validate checks the fields in a fixed order and returns the first failure
 * as a TError with a negative code. When every check passes, it returns a zero-code TError.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

public class FindPasswordReq implements RequestManager.IRequest,
        RequestManager.IValidate{

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    /**
     * This field is sent under the ValidateCode key even though it is named code.
     */
    @Expose
    @SerializedName("ValidateCode")
    public String code;
    @Expose
    @SerializedName("NewPassword")
    public String newPassword;

    @Override
    public String getPath() {
        return Path.Wireless.findPassword;
    }

    @Override
    public TError validate() {
        // Emptiness is tested before format, so an empty mobile gets -11014 rather than the format
        // error -10002.
        if(StringUtil.isEmpty(mobile))return new TError(-11014, StringUtil.getString(R.string.profile_userinfo_empty_mobile));
        if(!StringUtil.isPhoneNumber(mobile)) return new TError(-10002, StringUtil.getString(R.string.profile_passenger_mobile_format_err));
        if(StringUtil.isEmpty(code)) return new TError(-11013, StringUtil.getString(R.string.profile_userinfo_empty_code));
        if(StringUtil.isEmpty(newPassword)) return new TError(-11011, StringUtil.getString(R.string.profile_userinfo_empty_new_pwd));
        // A strength of 1 maps to the length error -10003 and a strength of 2 to the format error
        // -10004. Any other value, such as 3, passes both checks.
        if(StringUtil.getPasswordStrength(newPassword)==1) return new TError(-10003, StringUtil.getString(R.string.profile_userinfo_err_pwd_length));
        if(StringUtil.getPasswordStrength(newPassword)==2) return new TError(-10004, StringUtil.getString(R.string.profile_userinfo_err_pwd_format));
        return TError.create(0, "\u6210\u529f");
    }
}
