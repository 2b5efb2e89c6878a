/*
 * Pairs a view that can stop its loading indicator and navigate away with a presenter that starts
 * logout from debug mode.
 */
package com.bradarix.tlx.module.setting;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface DebugModeInterface {

    interface IView extends IBaseView {
        void dismissLoading();

        void navigateAfterLogout();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void logout();
    }
}
