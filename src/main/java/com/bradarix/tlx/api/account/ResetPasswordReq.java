/*
 * Changes the signed-in user's password from the old one to the new one. The constructor copies
 * the uid and cookie token from the account store, so the request must be built after login.
 * validate checks only the new password.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.StringUtil;

/**
 * 重置密码
 *
 */
public class ResetPasswordReq extends TaoRequest<ResetPasswordResp> {

    @Expose
    @SerializedName("OldPwd")
    public String oldPassword;

    @Expose
    @SerializedName("NewPwd")
    public String newPassword;

    @Expose
    @SerializedName("UID")
    private int uid;

    @Expose
    @SerializedName("CookieToken")
    private String cookieToken;

    /**
     * The store is read once. If the user logs out or logs in again after construction, the
     * request still carries the earlier uid and token.
     */
    public ResetPasswordReq() {
        AccountInfoStore store = BradarixApplication.instance().accountInfoStore();
        cookieToken = store.getCookieToken();
        uid = store.getUid();
    }

    @Override
    protected String getPath() {
        return Path$Account.RESET_PASSWORD;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
    @Override
    protected TError validate() {
        // Same two checks as RegisterReq, applied to newPassword: 1 gives -10003 and 2 gives
        // -10004. oldPassword is not checked, so an empty old password still passes.
        return (StringUtil.isPassword(newPassword) == 1) ?
                new TError(-10003, StringUtil.getStringRes(R.string.login_password_cannot_less_than_six))
                :
                (StringUtil.isPassword(newPassword) == 2) ?
                        new TError(-10004, StringUtil.getStringRes(R.string.password_format_unavailable))
                        :
                        super.validate();
    }



}
