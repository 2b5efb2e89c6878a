/*
 * Declares a view that can only show and hide loading, and a presenter interface that adds no
 * methods to the base presenter.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface EditAvatarInterface {
    interface IView extends IBaseView {
        void showLoading();
        void hideLoading();
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
