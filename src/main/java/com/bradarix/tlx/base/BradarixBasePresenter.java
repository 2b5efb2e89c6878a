/*
 * Generic presenter base for the app; attach and detach pass straight through to BasePresenter.
 */
package com.bradarix.tlx.base;

import com.bradarix.tlx.library.framework.mvp.presenter.impl.BasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public class BradarixBasePresenter<V extends IBaseView> extends BasePresenter<V> {

    @Override
    public void attachView(V view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
