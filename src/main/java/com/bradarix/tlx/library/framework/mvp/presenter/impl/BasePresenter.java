/*
 * Keeps the attached view only through a weak reference, so the presenter does not keep it alive;
 * getView returns null after detachView or once the view is collected, and isViewAttached lets
 * callers check first.
 */
package com.bradarix.tlx.library.framework.mvp.presenter.impl;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private WeakReference<V> viewReference;  // View弱引用

    /**
     * 与View进行绑定
     */
    @Override
    public void attachView(V view) {
        // Replaces any earlier reference without clearing it.
        viewReference = new WeakReference<>(view);
    }

    /**
     * 与View进行解绑
     */
    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * 获取View
     *
     * @return View
     */
    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    /**
     * 判断View是否与Presenter处于Attach绑定的状态
     *
     * @return true 已绑定的状态，false 已解绑的状态
     */
    public boolean isViewAttached() {
        // False both after detachView and when the referent has been garbage-collected.
        return viewReference != null && viewReference.get() != null;
    }

}
