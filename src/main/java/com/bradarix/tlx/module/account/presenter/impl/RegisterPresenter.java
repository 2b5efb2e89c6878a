/*
 * Runs the registration screen's requests: sending a captcha, registering by mobile, a
 * find-password request used as a mobile check, and binding a third-party account to a mobile.
 * Each sendRequest result is kept in a field so resendCaptcha can cancel whatever is still
 * outstanding. Registration and binding write the returned token into an AccountInfoStore taken
 * from the application object, and each path except captcha sending ends in showCountdown with a
 * user id. All view calls are guarded by isViewAttached.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.BindThirdLoginReq;
import com.bradarix.tlx.bean.api.accounts.FindPasswordReq;
import com.bradarix.tlx.bean.api.accounts.FindPasswordResp;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.bean.api.accounts.RegisterReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.module.account.RegisterInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class RegisterPresenter extends BradarixBasePresenter<RegisterInterface.IView>
 implements RegisterInterface.IPresenter {

    /**
     * Handles returned by sendRequest, kept only to pass to cancel; each field holds the latest
     * request of its kind and is overwritten by the next call.
     */
    private Object smsRequest;
    private Object registerRequest;
    private Object findPasswordRequest;
    private Object thirdBindRequest;
    private Object pendingRequest;
    /**
     * Resolved once when the presenter is constructed, so the application instance must already
     * exist at that point.
     */
    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();

    @Override
    public void sendCaptcha(String mobile){
        SendSMSCaptchaReq sendSMSCaptchaReq = new SendSMSCaptchaReq();
        sendSMSCaptchaReq.mobile = mobile;
        // Replaces the handle of any earlier captcha request; only the latest one can be cancelled
        // by resendCaptcha.
        smsRequest = RequestManager.getInstance().sendRequest(sendSMSCaptchaReq, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp data, String url) {
                onCaptchaSent(data, url);
            }

            public void onCaptchaSent(SendSMSCaptchaResp sendSMSCaptchaResp, String url) {
                if (isViewAttached()){
                    // Only reports that the captcha was sent; unlike registration paths, no
                    // progress indicator is involved.
                    getView().showCaptchaSent();
                }
            }
            @Override
            public void failure(TError error) {
                if (isViewAttached()){
                    getView().showError(error.message);
                }
            }
        });
    }

    @Override
    public void checkCaptcha(String mobile,String code,String password) {
        if (isViewAttached()){
            getView().showProgress();
            RegisterReq registerReq = new RegisterReq();
            registerReq.mobile = mobile;
            registerReq.validateCode = code;
            registerReq.password = password;
            // The register call answers with a LoginResp, whose uid and cookieToken are saved on
            // success.
            registerRequest = RequestManager.getInstance().sendRequest(registerReq, new RequestManager.OnResponse<LoginResp>() {
                @Override
                public void success(LoginResp data, String url) {
                    onRegisterResult(data, url);
                }
                public void onRegisterResult(LoginResp resp, String url) {
                    // Saving the account is inside the attached check, so if the view has gone the
                    // uid and token are not stored; register below stores its token regardless.
                    if (isViewAttached()){
                        getView().hideProgress();
                        accountInfoStore.setUserId(resp.uid);
                        accountInfoStore.setUserToken(resp.cookieToken);
                        // The countdown is given the new uid just saved to the store.
                        getView().showCountdown(resp.uid);
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    @Override
    public void checkMobileRegistered(String mobile, String code, String newPassword) {
        if (isViewAttached()){
            getView().showProgress();
            FindPasswordReq findPasswordReq = new FindPasswordReq();
            findPasswordReq.mobile = mobile;
            findPasswordReq.code = code;
            findPasswordReq.newPassword = newPassword;
            // Sends the find-password request with mobile, code and new password; success means
            // the mobile was accepted, and nothing from the response is read.
            findPasswordRequest = RequestManager.getInstance().sendRequest(findPasswordReq,new RequestManager.OnResponse<FindPasswordResp>(){
                @Override
                public void success(FindPasswordResp data, String url) {
                    onMobileChecked(data, url);
                }

                public void onMobileChecked(FindPasswordResp resp, String url) {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        // Passes 0 as the id because this path has no uid from the response.
                        getView().showCountdown(0);
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()){
                        getView().hideProgress();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    @Override
    public void register(String mobile, String validateCode, String userId, int thirdType,String headImg) {
        if (isViewAttached()){
            getView().showProgress();
            // The third-party id and type identify the external account; mobile and validateCode
            // tie it to a phone number, and headImg is sent as the head image URL.
            BindThirdLoginReq bindThirdLoginReq = new BindThirdLoginReq();
            bindThirdLoginReq.thirdUserId = userId;
            bindThirdLoginReq.mobile = mobile;
            bindThirdLoginReq.validateCode = validateCode;
            bindThirdLoginReq.thirdType = thirdType;
            bindThirdLoginReq.headImageUrl = headImg;
            thirdBindRequest = RequestManager.getInstance().sendRequest(bindThirdLoginReq, new RequestManager.OnResponse<LoginResp>() {
                @Override
                public void success(LoginResp data, String url) {
                    onThirdBindResult(data, url);
                }

                // The token and third-party id are always stored on success; the view is only
                // updated while it is still attached.
                public void onThirdBindResult(LoginResp resp, String url) {
                    accountInfoStore.setUserToken(resp.cookieToken);
                    // userId is the third-party id from the method parameter, captured by the
                    // callback, not resp.uid; setUserId is not called on this path, so the stored
                    // user id is left as it was.
                    accountInfoStore.setThirdUserId(userId);
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showCountdown(resp.uid);
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()){
                        getView().hideProgress();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    @Override
    public void resendCaptcha(){
        if (smsRequest != null){
            RequestManager.getInstance().cancel(smsRequest);
        }
        if (registerRequest != null){
            RequestManager.getInstance().cancel(registerRequest);
        }
        if (findPasswordRequest != null){
            RequestManager.getInstance().cancel(findPasswordRequest);
        }
        if (thirdBindRequest != null){
            RequestManager.getInstance().cancel(thirdBindRequest);
        }
        if (pendingRequest != null){
            RequestManager.getInstance().cancel(pendingRequest);
        }

    }

    /**
     * Static nested class, so it reaches the presenter through its own presenter field rather than
     * an outer instance; that field must be set before a callback runs or the first presenter call
     * throws NullPointerException.
     */
    static class UserInfoResponse extends RequestManager.OnResponse {

        RegisterPresenter presenter;

        @Override
        public void success(Object data, String url) {
            // Raw OnResponse gives success an Object, cast here to UserInfoRespHandle; any other
            // data type throws ClassCastException.
            onUserInfoLoaded((UserInfoRespHandle) data, url);

        }

        public void onUserInfoLoaded(UserInfoRespHandle userInfoRespHandle, String url) {
            if (presenter.isViewAttached()){
                presenter.getView().hideProgress();
                // Ends like the other success paths: progress hidden, countdown started with the
                // returned uid.
                presenter.getView().showCountdown(userInfoRespHandle.uid);
            }
        }
        @Override
        public void failure(TError error) {
            if (presenter.isViewAttached()){
                presenter.getView().hideProgress();
                presenter.getView().showError(error.message);
            }
        }


    }
}
