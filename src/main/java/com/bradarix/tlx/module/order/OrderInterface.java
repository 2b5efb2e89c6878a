/*
 * Empty view and presenter contracts that only tie this pair to IBaseView and IBasePresenter.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface OrderInterface {

    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
