/*
 * Logs in with a username and password. login shows loading and sends a LoginJuneYaoReq through
 * the RequestManager singleton, and the asynchronous handler hides loading and routes the result.
 * A failure shows the server's error message. A success either completes the login or, when the
 * account has no binding, asks the view to bind it with the returned flag, user id and avatar URL.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.LoginJuneYaoReq;
import com.bradarix.tlx.bean.api.accounts.LoginJuneYaoRespHandle;
import com.bradarix.tlx.module.account.JuneYaoLoginInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class JuneYaoLoginPresenter extends BradarixBasePresenter<JuneYaoLoginInterface.IView> implements JuneYaoLoginInterface.IPresenter {
    @Override
    public void login(String userName, String password) {
        getView().showLoading();

        LoginJuneYaoReq req = new LoginJuneYaoReq();
        req.userName = userName;
        req.password = password;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<LoginJuneYaoRespHandle>() {
            @Override
            public void success(LoginJuneYaoRespHandle loginJuneYaoRespHandle, String s) {
                handleSuccess(loginJuneYaoRespHandle, s);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError(error.message);
                }
            }

            public void handleSuccess(LoginJuneYaoRespHandle response, String message) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();

                // Loading is hidden before this check, so a null response clears the indicator but
                // shows neither success nor a binding prompt.
                if (response == null) {
                    return;
                }

                if (response.isBinding) {
                    getView().onLoginSuccess();
                } else {
                    getView().showJuneYaoBind(response.hasJuneyaoScore, response.thirdUserId, response.headImageUrl);
                }


            }
        });
    }
}
