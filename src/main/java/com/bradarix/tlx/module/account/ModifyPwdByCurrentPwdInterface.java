/*
 * Declares the contract for changing the password by giving the current one. The presenter takes
 * the old and the new password. The view shows loading, an error message, or success.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

// 使用当前密码来修改
public interface ModifyPwdByCurrentPwdInterface {
    interface IView extends IBaseView {
        void showLoading();
        void hideLoading();
        void showError(String message);
        void onChangeSuccess();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void changePassword(String oldPassword,String newPassword);
    }
}
