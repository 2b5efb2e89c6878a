/*
 * Changes the account's mobile number in two requests: sendCaptcha asks for an SMS code for a
 * number, then changeMobile submits the new number with that code. Each request goes through the
 * RequestManager singleton. Its asynchronous result arrives in an anonymous handler that checks
 * isViewAttached before calling the view. The presenter holds no state between the two calls, so
 * changeMobile relies only on the arguments it is given.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.ModifyMobileReq;
import com.bradarix.tlx.bean.api.accounts.ModifyMobileResp;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.module.account.ModifyMobileInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ModifyMobilePresenter extends BradarixBasePresenter<ModifyMobileInterface.IView> implements ModifyMobileInterface.IPresenter {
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
                // A send failure shows the server's message; a successful send only tells the view
                // that the code went out.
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
    public void changeMobile(String newMobile, String code) {
        ModifyMobileReq req = new ModifyMobileReq();
        req.newMobile = newMobile;
        req.code = code;
        // This flag is always set to true here, and no password field is set on the request.
        req.isNotNeedVerifyPassword = true;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ModifyMobileResp>() {
            @Override
            public void success(ModifyMobileResp registerResp, String s) {
                handleSuccess(registerResp, s);
            }

            @Override
            public void failure(TError error) {
                // Progress is hidden on both outcomes, so any indicator the view showed before
                // calling changeMobile is cleared either way.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(error.message);
                }
            }

            public void handleSuccess(ModifyMobileResp registerResp, String s) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onChangeSuccess();
                }
            }
        });
    }
}
