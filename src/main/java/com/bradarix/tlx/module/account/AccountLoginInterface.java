/*
 * Declares the contract for logging in through a third party. The presenter takes an authorization
 * code, a third-party type and an app id. The view shows loading, then an error, login success, or
 * a binding prompt with the third-party user id and avatar URL.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface AccountLoginInterface {
    interface IView extends IBaseView {
        void showLoading();
        void hideLoading();
        void showError(String message);

        void onLoginSuccess();
        void showThirdBind(String thirdUserId, String headImageUrl);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void thirdPartyLogin(String code, int thirdType, String userAppId);
    }
}
