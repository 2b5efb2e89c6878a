/*
 * Logs in with a mobile number and password. login shows a loading indicator, sends a LoginReq
 * through RequestManager and, on reply, hides the indicator and reports success or the server's
 * error message, touching the view only while it is still attached.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.LoginReq;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.module.account.PasswordLoginInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class PasswordLoginPresenter extends BradarixBasePresenter<PasswordLoginInterface.IView>
 implements PasswordLoginInterface.IPresenter {
    public void login(String mobile, String password){
        // No request is made when the view is detached, so the loading indicator is never left
        // without a matching hideLoading.
        if (isViewAttached()){
            getView().showLoading();
            LoginReq loginReq = new LoginReq();
            loginReq.mobile = mobile;
            loginReq.password = password;
            RequestManager.getInstance().sendRequest(loginReq, new RequestManager.OnResponse<LoginResp>() {
                @Override
                public void success(LoginResp data, String url) {
                    onLoginResult(data, url);
                }
                // The LoginResp is not read and nothing is stored here; the view only learns that
                // login succeeded.
                public void onLoginResult(LoginResp loginResp, String url) {
                    if (isViewAttached()){
                        getView().hideLoading();
                        getView().onLoginSuccess();
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()){
                        getView().hideLoading();
                        // error.message is passed on unchanged, with no special handling by error
                        // code.
                        getView().showError(error.message);
                    }
                }
            });
        }
    }
}
