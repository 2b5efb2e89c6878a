package com.bradarix.tlx.module.webview.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.webview.WebViewInterface;

/**
 * Presenter with no behavior of its own; everything comes from BradarixBasePresenter.
 */
public class WebViewPresenter<V extends WebViewInterface.IView> extends BradarixBasePresenter<WebViewInterface.IView>
        implements WebViewInterface.IPresenter{

}
