// Stand-in for the X5 WebView SDK's WebChromeClient: page progress and title callbacks, empty by default.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
