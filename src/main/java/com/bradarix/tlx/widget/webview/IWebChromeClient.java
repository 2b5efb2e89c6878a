/*
 * Callback receiving a URL's load progress and the page's received title.
 */
package com.bradarix.tlx.widget.webview;

public abstract interface IWebChromeClient {
    public abstract void onProgressChanged(String url, int progress);

    public abstract void onReceivedTitle(String title);
}
