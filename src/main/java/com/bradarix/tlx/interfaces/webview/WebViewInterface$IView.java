/*
 * Extends the base view contract with a single call for showing an error message.
 */
package com.bradarix.tlx.interfaces.webview;

import com.bradarix.tlx.interfaces.BaseInterface$IView;

public abstract interface WebViewInterface$IView extends BaseInterface$IView
{
  public abstract void showErrorMessage(String message);
}
