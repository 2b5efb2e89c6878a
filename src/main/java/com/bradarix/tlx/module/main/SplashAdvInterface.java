/*
 * Empty contract: view and presenter declare nothing beyond IBaseView and IBasePresenter and exist
 * only to pair the two types.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

/**
 * 启动广告的接口
 */
public interface SplashAdvInterface {
    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter<IView> {

    }
}
