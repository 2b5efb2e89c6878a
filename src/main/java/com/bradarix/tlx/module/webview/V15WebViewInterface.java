/*
 * An empty contract for this web view screen, in which the presenter is typed to its view and
 * neither adds members to the base interfaces.
 */
package com.bradarix.tlx.module.webview;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface V15WebViewInterface {

    interface IPresenter extends IBasePresenter<IView> {

    }

    interface IView extends IBaseView {
    }
}
