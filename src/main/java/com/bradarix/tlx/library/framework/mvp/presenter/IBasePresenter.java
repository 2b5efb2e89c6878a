package com.bradarix.tlx.library.framework.mvp.presenter;

import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

/**
 * Presenter基类接口
 */
public interface IBasePresenter<V extends IBaseView> {
    /**
     * 与View进行绑定
     */
    void attachView(V view);

    /**
     * 与View进行解绑
     */
    void detachView();
}
