/*
 * Empty contract that only ties an IBaseView subtype to an IBasePresenter subtype.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

/**
 * 启动的接口
 */
public interface SplashInterface {

    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter<IView> {
    }
}
