/*
 * Declares the contract for a username and password login. The view gets either an error, login
 * success, or a binding prompt that carries the hasJuneyaoScore flag, the third-party user id and
 * an avatar URL.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface JuneYaoLoginInterface {
    interface IView extends IBaseView {
        void showLoading();
        void hideLoading();
        void showError(String message);

        void onLoginSuccess();
        void showJuneYaoBind(boolean hasJuneyaoScore, String thirdUserId, String headImageUrl);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void login(String userName, String password);
    }
}
