package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

// 忘记密码mvp
public interface ModifyPwdBySMSInterface {
    interface IView extends IBaseView {
        void hideLoading();
        void showError(String message);

        void startCountdown();
        void showLoading();
        /**
         * A reset has its own success callback, and a code request that the server refuses its
         * own failure callback, apart from showError.
         */
        void showResetSuccess();
        void showResetFailure();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String mobile);
        void resetPassword(String mobile, String code, String nPassword);
    }
}
