/*
 * Drives the verification code flow in two independent requests. sendCaptcha asks for an SMS code
 * for a mobile number, and verifyCaptcha submits that number with the entered code. Each outcome
 * goes to the attached view as sent, verified or an error message. Neither method is declared on
 * the IPresenter contract, so callers need this concrete type. No state is kept between the calls,
 * so the caller supplies the same mobile number to both.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.AccountLogoutCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.setting.SendVerifityCodeInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class SendVerifityCodePresenter extends BradarixBasePresenter<SendVerifityCodeInterface.IView> implements SendVerifityCodeInterface.IPresenter {

    public SendVerifityCodePresenter() {

    }

    /**
     * Success only triggers showCaptchaSent. The response body and message are not read.
     */
    public void sendCaptcha(String mobile) {
        SendSMSCaptchaReq req = new SendSMSCaptchaReq();
        req.mobile = mobile;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp response, String message) {
                if (isViewAttached()) {
                    getView().showCaptchaSent();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().showError(error.message);
                }
            }
        });
    }

    /**
     * The mobile and captcha values are copied onto the request unchanged, with no local format or
     * empty check.
     */
    public void verifyCaptcha(String mobile, String captcha) {
        AccountLogoutCaptchaReq req = new AccountLogoutCaptchaReq();
        req.mobile = mobile;
        req.captcha = captcha;
        // The reply is typed as SendSMSCaptchaResp. Only which callback runs matters, because the
        // body is never read.
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp response, String message) {
                if (isViewAttached()) {
                    getView().onCaptchaVerified();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().showError(error.message);
                }
            }
        });
    }
}
