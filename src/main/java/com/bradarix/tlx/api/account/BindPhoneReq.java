/*
 * Verifies a mobile number with its validation code and binds it to a third-party account. The
 * reply type is LoginResp, so a bind is answered like a login. The request is sent without user
 * info.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

/**
 * 验证手机以及绑定账号
 *
 */
public class BindPhoneReq extends TaoRequest<LoginResp> {

    @SerializedName("mobile")
    @Expose
    public String mobile;

    @SerializedName("ValidateCode")
    @Expose
    public String code;

    @SerializedName("ThirdUserId")
    @Expose
    public String thirdUserId;

    /**
     * Stays 0 unless the caller sets it.
     */
    @SerializedName("BindingType")
    @Expose
    public int bindType = 0;

    @SerializedName("AuthorizeType")
    @Expose
    public int authorizeType;

    @SerializedName("TokenNo")
    @Expose
    public String tokenNo;

    @SerializedName("UserAppId")
    @Expose
    public String userAppId;

    @SerializedName("IsNeedRegister")
    @Expose
    public boolean isNeedRegister;

    @SerializedName("IsNotNeedLogin")
    @Expose
    public boolean isNotNeedLogin;


    @Override
    protected String getPath() {
        return Path$Account.BIND_PHONE;
    }

    /**
     * Unlike BindDeviceReq, no user info is attached to this request.
     */
    @Override
    protected boolean needUserInfo() {
        return false;
    }
}
