package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

/**
 * Response handler that reaches the view through presenter. That field must be set before any
 * callback runs, since it is used without a null check.
 */
class RegisterPresenter$5 extends RequestManager.OnResponse {

    RegisterPresenter presenter;

    @Override
    public void success(Object data, String url) {
        onUserInfoLoaded((UserInfoRespHandle) data, url);

    }

    public void onUserInfoLoaded(UserInfoRespHandle userInfoRespHandle, String url) {
        // The view may have detached while the request was in flight; without a view, the response
        // is dropped.
        if (presenter.isViewAttached()){
            presenter.getView().hideProgress();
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
