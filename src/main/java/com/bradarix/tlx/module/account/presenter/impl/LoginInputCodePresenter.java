/*
 * Drives the SMS code login. sendCaptcha asks the server to send a code to a mobile number, and
 * loginWithCaptcha submits the number with the code the user entered. Both send their request
 * through the RequestManager singleton. Each handles its asynchronous result in an anonymous
 * handler that checks isViewAttached before touching the view, since the screen may be closed by
 * then. The presenter keeps no state between the two calls.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.bean.api.accounts.LoginWithCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.account.LoginInputCodeInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class LoginInputCodePresenter extends BradarixBasePresenter<LoginInputCodeInterface.IView> implements LoginInputCodeInterface.IPresenter {
    @Override
    public void loginWithCaptcha(String mobile, String validateCode) {
        if (!isViewAttached()) {
            return;
        }

        LoginWithCaptchaReq req = new LoginWithCaptchaReq();
        req.mobile = mobile;
        req.validateCode = validateCode;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<LoginResp>() {
            @Override
            public void success(LoginResp loginResp, String s) {
                handleLoginSuccess(loginResp, s);
            }

            @Override
            public void failure(TError error) {
                // A failed login is reported only as a captcha error; the TError message is not
                // passed to the view.
                if (isViewAttached()) {
                    getView().onCaptchaError();
                }
            }

            public void handleLoginSuccess(LoginResp loginResp, String s) {
                if (isViewAttached()) {
                    // Only the uid from the LoginResp reaches the view.
                    getView().onLoginSuccess(loginResp.uid);
                }
            }
        });
    }

    @Override
    public void sendCaptcha(String mobile) {
        SendSMSCaptchaReq req = new SendSMSCaptchaReq();
        req.mobile = mobile;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp sendSMSCaptchaResp, String s) {
                handleSendSuccess(sendSMSCaptchaResp, s);
            }

            @Override
            public void failure(TError error) {
                // A send failure shows the server's message. hideLoading is called only on the
                // success path below.
                if (isViewAttached()) {
                    getView().showError(error.message);
                }
            }

            public void handleSendSuccess(SendSMSCaptchaResp sendSMSCaptchaResp, String s) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
