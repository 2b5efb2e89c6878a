/*
 * Declares the SMS code login contract. The presenter sends a code to a mobile number and logs in
 * with the number and that code. The view receives the user id on success, a separate captcha
 * error, or a message.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface LoginInputCodeInterface {
    interface IView extends IBaseView {
        void onLoginSuccess(int uid);
        void showError(String message);

        void onCaptchaError();
        void hideLoading();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String mobile);
        void loginWithCaptcha(String mobile, String validateCode);
    }
}
