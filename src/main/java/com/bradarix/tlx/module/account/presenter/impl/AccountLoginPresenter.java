/*
 * Performs the third-party login. thirdPartyLogin builds a ThirdLoginReq from the code, type and
 * app id, shows loading, and sends the request through the RequestManager singleton. The
 * asynchronous response reaches an anonymous handler, which hides loading and then uses the
 * response's isBind flag to either report success or ask the view to bind the account. Every view
 * call is guarded by isViewAttached, because the screen may be gone when the response arrives.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.ThirdLoginReq;
import com.bradarix.tlx.bean.api.accounts.ThirdLoginRespHandle;
import com.bradarix.tlx.module.account.AccountLoginInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class AccountLoginPresenter extends BradarixBasePresenter<AccountLoginInterface.IView> implements AccountLoginInterface.IPresenter {
    @Override
    public void thirdPartyLogin(String code, int thirdType, String userAppId) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading();

        ThirdLoginReq req = new ThirdLoginReq();
        req.code = code;
        req.thirdType = thirdType;
        req.userAppId = userAppId;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ThirdLoginRespHandle>() {
            @Override
            public void success(ThirdLoginRespHandle thirdLoginRespHandle, String s) {
                handleSuccess(thirdLoginRespHandle, s);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError(error.message);
                }
            }

            public void handleSuccess(ThirdLoginRespHandle response, String message) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();

                // An unbound third-party account is not logged in. Instead, the view gets the
                // third-party user id and avatar URL so it can start binding.
                if (response.isBind) {
                    getView().onLoginSuccess();
                } else {
                    getView().showThirdBind(response.thirdUserId, response.headImageUrl);
                }
            }
        });
    }
}
