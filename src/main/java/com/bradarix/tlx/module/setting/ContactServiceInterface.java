/*
 * Declares the view and presenter contract for the contact-service screen, which adds nothing to
 * the base MVP types.
 */
package com.bradarix.tlx.module.setting;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface ContactServiceInterface {

    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
