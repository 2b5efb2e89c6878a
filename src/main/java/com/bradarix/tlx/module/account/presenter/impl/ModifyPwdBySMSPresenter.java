/*
 * Drives a password reset by SMS code. sendCaptcha requests a code for a mobile number and starts
 * the view's countdown when it succeeds; resetPassword sends the mobile, code and new password and
 * reports success or an error. Both send through the RequestManager singleton with anonymous
 * callbacks that touch the view only while isViewAttached is true, so a result that arrives after
 * the view is gone is dropped.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.FindPasswordReq;
import com.bradarix.tlx.bean.api.accounts.FindPasswordResp;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.account.ModifyPwdBySMSInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ModifyPwdBySMSPresenter extends BradarixBasePresenter<ModifyPwdBySMSInterface.IView>
 implements ModifyPwdBySMSInterface.IPresenter {
    @Override
    public void sendCaptcha(String mobile){
        // Unlike resetPassword, this sends even when no view is attached and shows no loading
        // indicator, so no hideLoading is needed in either callback.
        SendSMSCaptchaReq sendSMSCaptchaReq = new SendSMSCaptchaReq();
        sendSMSCaptchaReq.mobile = mobile;
        RequestManager.getInstance().sendRequest(sendSMSCaptchaReq, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp data, String url) {
               // The response body is not read; success only starts the countdown.
               onCaptchaSent(data, url);
            }

            public void onCaptchaSent(SendSMSCaptchaResp sendSMSCaptchaResp, String url) {
                if (isViewAttached()){
                    getView().startCountdown();
                }
            }

            @Override
            public void failure(TError error) {
                // The server message is always shown first; the code check below only adds a
                // second view call.
                if (isViewAttached()){
                    getView().showError(error.message);
                    // Only error code 540000001 also calls showResetFailure; any other code, e.g.
                    // 540000002, stops after showError.
                    if (error.code == 540000001){
                        getView().showResetFailure();
                    }
                }
            }
        });
    }

    @Override
    public void resetPassword(String mobile,String validateCode,String newPassword){
        // With no view attached nothing is sent, which keeps each showLoading paired with a
        // hideLoading in the callbacks.
        if (isViewAttached()){
            getView().showLoading();
            FindPasswordReq findPasswdReq = new FindPasswordReq();
            findPasswdReq.mobile = mobile;
            findPasswdReq.code = validateCode;
            findPasswdReq.newPassword = newPassword;
            RequestManager.getInstance().sendRequest(findPasswdReq, new RequestManager.OnResponse<FindPasswordResp>() {
                @Override
                public void success(FindPasswordResp data, String url) {
                    onPasswordReset(data, url);
                }
                public void onPasswordReset(FindPasswordResp resp, String url) {
                    if (isViewAttached()){
                        // Loading is hidden on both outcomes before the result is shown.
                        getView().hideLoading();
                        getView().showResetSuccess();
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // For code 570000003 the server message is replaced by a fixed Chinese
                        // captcha-error text; every other code shows error.message as sent.
                        if (error.code == 570000003){
                            getView().showError("验证码错误，请重试");
                        } else {
                            getView().showError(error.message);
                        }
                    }
                }
            });
        }
    }
}
