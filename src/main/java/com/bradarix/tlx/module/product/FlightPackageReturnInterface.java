/*
 * Declares a view and presenter pair with no methods of their own, so everything comes from the
 * base MVP interfaces and binds through IBasePresenter's type parameter.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface FlightPackageReturnInterface {

    public interface IView extends IBaseView {


    }

    public interface IPresenter extends IBasePresenter<IView> {

    }

}
