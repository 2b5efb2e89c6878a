/*
 * Declares a presenter contract that adds nothing beyond the base presenter interface.
 */
package com.bradarix.tlx.interfaces.webview;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public abstract interface WebViewInterface$IPresenter extends BaseInterface$IPresenter
{
}
