/*
 * Declares the password login view callbacks for loading, error and success; its presenter
 * interface adds nothing to the base presenter.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface PasswordLoginInterface {
    interface IView extends IBaseView {
        void showError(String message);
        void showLoading();
        void hideLoading();

        void onLoginSuccess();
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
