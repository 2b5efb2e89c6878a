/*
 * Declares a login screen whose presenter can request an SMS code for a mobile number; its view
 * adds no callbacks.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface LoginViewInterface {
    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String mobile);
    }
}
