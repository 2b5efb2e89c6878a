/*
 * Sets the verification code view contract: it reports a sent code, a verified code or an error
 * message. Its presenter contract adds no methods.
 */
package com.bradarix.tlx.module.setting;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface SendVerifityCodeInterface {

    interface IView extends IBaseView {

        void showError(String errorMessage);

        void showCaptchaSent();

        void onCaptchaVerified();
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
