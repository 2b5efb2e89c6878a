/*
 * Forwards show and hide loading to the view, and does nothing when no view is attached. These
 * methods are not on the IPresenter interface, so callers need the concrete class to reach them.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.account.EditAvatarInterface;

public class EditAvatarPresenter extends BradarixBasePresenter<EditAvatarInterface.IView> implements EditAvatarInterface.IPresenter {
    public void showLoading() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading();
    }

    public void hideLoading() {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
    }
}
