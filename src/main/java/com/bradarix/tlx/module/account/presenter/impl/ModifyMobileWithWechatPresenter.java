/*
 * Checks an SMS code for a mobile number. sendCaptcha requests a code for the number, and
 * checkCaptcha submits the number with the entered code. Both go through the RequestManager
 * singleton and deliver their asynchronous results to anonymous handlers, which call the view only
 * while isViewAttached holds. A passed check only calls onCheckSuccess; no number change is
 * requested here.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.CheckSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.CheckSMSCaptchaResp;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.account.ModifyMobileWithWechatInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ModifyMobileWithWechatPresenter extends BradarixBasePresenter<ModifyMobileWithWechatInterface.IView> implements ModifyMobileWithWechatInterface.IPresenter {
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
                // Send failures go to showError, while check failures go to showCheckError, so the
                // view can tell which step failed.
                if (isViewAttached()) {
                    getView().showError(error.message);
                }
            }

            public void handleSendSuccess(SendSMSCaptchaResp sendSMSCaptchaResp, String s) {
                if (isViewAttached()) {
                    getView().showCaptchaSent();
                }
            }
        });
    }

    @Override
    public void checkCaptcha(String mobile, String validateCode) {
        CheckSMSCaptchaReq req = new CheckSMSCaptchaReq();
        req.mobile = mobile;
        req.validateCode = validateCode;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<CheckSMSCaptchaResp>() {
            @Override
            public void success(CheckSMSCaptchaResp checkSMSCaptchaResp, String s) {
                handleCheckSuccess(checkSMSCaptchaResp, s);
            }

            @Override
            public void failure(TError error) {
                // Progress is hidden whether the check passes or fails, before the result
                // callback, so the indicator is cleared before the view reacts to the result.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showCheckError(error.message);
                }
            }

            public void handleCheckSuccess(CheckSMSCaptchaResp checkSMSCaptchaResp, String s) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onCheckSuccess();
                }
            }
        });
    }
}
