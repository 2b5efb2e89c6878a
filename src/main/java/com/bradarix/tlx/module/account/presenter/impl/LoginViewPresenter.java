/*
 * Requests an SMS code for a mobile number. sendCaptcha fills a new SendSMSCaptchaReq on each call
 * and hands it to the RequestManager singleton. An anonymous handler receives the result, either
 * the typed response with a message string or a TError, and the success path delegates to
 * handleSuccess.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.account.LoginViewInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class LoginViewPresenter extends BradarixBasePresenter<LoginViewInterface.IView> implements LoginViewInterface.IPresenter {
    @Override
    public void sendCaptcha(String mobile) {
        SendSMSCaptchaReq req = new SendSMSCaptchaReq();
        req.mobile = mobile;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp sendSMSCaptchaResp, String s) {
                handleSuccess(sendSMSCaptchaResp, s);
            }

            @Override
            public void failure(TError error) {

            }

            public void handleSuccess(SendSMSCaptchaResp resp, String msg) {

            }
        });
    }
}
