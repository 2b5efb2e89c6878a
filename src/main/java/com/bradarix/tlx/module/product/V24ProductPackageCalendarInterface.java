/*
 * Declares an empty view and presenter contract for a package calendar screen, adding nothing to
 * the base MVP interfaces.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface V24ProductPackageCalendarInterface {
    interface IView extends IBaseView {

    }

    interface IPresenter extends IBasePresenter<IView> {

    }
}
