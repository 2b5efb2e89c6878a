/*
 * Login reply shared by the password, captcha, register and phone-binding requests. On success,
 * handleResponse saves the uid and cookie token to the account store. It then fires an
 * asynchronous BindDeviceReq carrying the push registration id and ignores how that request turns
 * out. isLoginSuccess judges success from the top-level token and UID alone.
 */
package com.bradarix.tlx.api.account;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.client.ICallback;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;

/**
 * 登录
 *
 */
public class LoginResp extends BaseResponse {


    @Expose
    @SerializedName("UID")
    public int uid;

    @Expose
    @SerializedName("CookieToken")
    public String cookieToken;

    @Expose
    @SerializedName("UserInfo")
    public UserInfoEntity userInfo;

    @Override
    protected void handleResponse() {
        if (isLoginSuccess()) {
            AccountInfoStore store = BradarixApplication.instance().accountInfoStore();
            // The stored uid comes from the nested UserInfo object, not the top-level UID that
            // isLoginSuccess checks, so userInfo must be present whenever a login succeeds.
            store.setUid(userInfo.uid);
            // Both values are saved before BindDeviceReq is created, and BindDeviceReq asks for
            // user info.
            store.setCookieToken(cookieToken);
            BindDeviceReq bindDeviceReq = new BindDeviceReq();
            bindDeviceReq.outDeviceId = JPushInterface.getRegistrationID(BradarixApplication.instance());
            LogUtil.log("id:"+JPushInterface.getRegistrationID(BradarixApplication.instance()));
            // Both callbacks are empty, so a failed device bind has no effect on the login.
            bindDeviceReq.setCallback(new ICallback<BindDeviceResp>() {
                @Override
                public void success(BindDeviceResp data, String tag) {

                }

                @Override
                public void failure(TError error) {

                }
            }).asyncCall();

        }
    }

    /**
     * True only with a non-empty token and a positive UID. For example, a token with UID 0 counts
     * as a failed login.
     */
    public boolean isLoginSuccess() {
        return !StringUtil.isEmpty(cookieToken) && uid > 0;
    }

}
