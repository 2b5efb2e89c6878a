/*
 * Page-load callbacks covering URL interception and overriding, a resource response of the
 * caller's chosen type, page start and finish, and load errors.
 */
package com.bradarix.tlx.widget.webview;

import android.graphics.Bitmap;

public interface IWebViewClient {
    boolean isInterceptUrl(String url);

    boolean shouldOverrideUrlLoading(String url);

    <T> T getWebResourceResponse(String url);

    void onPageStarted(String url, Bitmap icon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
