/*
 * Declares the registration contract. The presenter sends and resends SMS codes, checks a code,
 * checks whether a phone is already registered, and registers with phone, code, password, a guide
 * id and an invite code. The view shows progress, a countdown in seconds, code sent, and errors.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface RegisterInterface {
    interface IView extends IBaseView {
        void hideProgress();
        void showError(String message);

        void showCountdown(int seconds);
        void showProgress();
        void showCaptchaSent();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String phone);
        void resendCaptcha();
        void checkCaptcha(String phone, String code, String verficalcode);
        void register(String phone, String code, String password, int guideId, String inviteCode);
        void checkMobileRegistered(String phone, String code, String verficalcode);
    }
}
