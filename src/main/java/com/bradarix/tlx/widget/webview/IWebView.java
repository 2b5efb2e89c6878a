/*
 * Defines the operations callers use to drive a web view: loading and navigation, lifecycle,
 * JavaScript bridge objects, settings and scrolling. Events come back through the registered
 * IWebViewClient, IWebChromeClient and IScrollChangeListener.
 */
package com.bradarix.tlx.widget.webview;

public interface IWebView {
    void setScrollBarFadingEnabled(boolean enabled);

    void setWebContentsDebugEnable(boolean enabled);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void loadUrl(String url);

    boolean post(Runnable action);

    IWebviewSettings getWebviewSettings();

    void goBack();

    void reload();

    void setWebViewClient(IWebViewClient webViewClient);

    void setWebChromeClient(IWebChromeClient webViewClient);

    void setIScrollChangeListener(IScrollChangeListener listener);

    void scrollTo(int x, int y);

    boolean canGoBack();

    void onResume();

    void onPause();

    void destroy();
}
