/*
 * Adapts the com.tencent.smtt WebView to the app's IWebView interface, so callers can drive a page
 * through app-defined types instead of the SDK's WebView ones. Settings, chrome events and
 * navigation events pass through anonymous adapters that turn the SDK's callbacks into the
 * narrower IWebviewSettings, IWebChromeClient and IWebViewClient calls and drop the WebView
 * argument. The only state kept is one optional scroll listener, fed from onScrollChanged.
 * Scrolling and scrollbar fading go through the extension object from getX5WebViewExtension
 * instead of the base view.
 */
package com.bradarix.tlx.widget.webview.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.widget.webview.IScrollChangeListener;
import com.bradarix.tlx.widget.webview.IWebChromeClient;
import com.bradarix.tlx.widget.webview.IWebView;
import com.bradarix.tlx.widget.webview.IWebViewClient;
import com.bradarix.tlx.widget.webview.IWebviewSettings;

public class TencentScrollWebView extends WebView implements IWebView {

    private IScrollChangeListener listener;

    public TencentScrollWebView(Context context) {
        super(context);
        init();
    }

    public TencentScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TencentScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so each instance starts with the SDK's NORMAL text size
     * whichever way it is created.
     */
    private void init() {
        super.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
    }

    /**
     * This and the lifecycle and navigation methods below fulfil IWebView by delegating unchanged
     * to the SDK WebView.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void loadUrl(String url) {
        // A url that StringUtil.isEmpty rejects is ignored silently, so the current page stays and
        // no client callback fires.
        if(!StringUtil.isEmpty(url)) {
            super.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void destroy() {
        // The view is hidden before the engine is destroyed; after this the instance must not be
        // loaded or shown again.
        setVisibility(View.GONE);
        super.destroy();
    }

    @Override
    public boolean post(Runnable runnable) {
        return super.post(runnable);
    }

    @Override
    public void setWebContentsDebugEnable(boolean status) {
        // Called on the class, so the switch is not tied to this instance; the SDK_INT check uses
        // the device's Android level, and below KITKAT nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            TencentScrollWebView.setWebContentsDebuggingEnabled(status);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs before the listener, so the listener sees offsets that are
        // already applied; (l, t) are the new left/top offsets and (oldl, oldt) the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Unlike setScrollBarFadingEnabled, this has no fallback to the base view, so it depends
        // on getX5WebViewExtension returning an object.
        super.getX5WebViewExtension().scrollTo(x, y);
    }

    @Override
    public void setIScrollChangeListener(IScrollChangeListener listener) {
        // One listener only: a later call replaces it, and null stops notifications.
        this.listener = listener;
    }

    @Override
    public IWebviewSettings getWebviewSettings() {
        // A new adapter is built per call, but it holds no state and reads getSettings() at call
        // time, so all returned adapters act on the same SDK settings.
        return new IWebviewSettings(){

            @Override
            public String getUserAgentString() {
                return TencentScrollWebView.super.getSettings().getUserAgentString();
            }

            @Override
            public void setUserAgentString(String ua) {
                TencentScrollWebView.super.getSettings().setUserAgentString(ua);
            }

            @Override
            public void setDatabaseEnabled(boolean enable) {
                TencentScrollWebView.super.getSettings().setDatabaseEnabled(enable);
            }

            @Override
            public void setSavePassword(boolean enable) {
                TencentScrollWebView.super.getSettings().setSavePassword(enable);
            }

            @Override
            public void setAppCacheEnabled(boolean enable) {
                TencentScrollWebView.super.getSettings().setAppCacheEnabled(enable);
            }

            @Override
            public void setCacheMode(int mode) {
                TencentScrollWebView.super.getSettings().setCacheMode(mode);
            }

            @Override
            public void setAppCachePath(String path) {
                TencentScrollWebView.super.getSettings().setAppCachePath(path);
            }

            @Override
            public void setDatabasePath(String path) {
                TencentScrollWebView.super.getSettings().setDatabasePath(path);
            }

            @Override
            public void setJavaScriptEnabled(boolean enable) {
                TencentScrollWebView.super.getSettings().setJavaScriptEnabled(enable);
            }

            @Override
            public void setDomStorageEnabled(boolean enable) {
                TencentScrollWebView.super.getSettings().setDomStorageEnabled(enable);
            }

            @Override
            public void setUseWideViewPort(boolean enable) {
                TencentScrollWebView.super.getSettings().setUseWideViewPort(enable);
            }

            @Override
            public void setLoadWithOverviewMode(boolean enable) {
                TencentScrollWebView.super.getSettings().setLoadWithOverviewMode(enable);
            }

            @Override
            public void setBuiltInZoomControls(boolean enable) {
                TencentScrollWebView.super.getSettings().setBuiltInZoomControls(enable);
            }

            @Override
            public void setDisplayZoomControls(boolean enable) {
                TencentScrollWebView.super.getSettings().setDisplayZoomControls(enable);
            }

            @Override
            public void setMixedContentMode(int mode) {
                // The gate is the device's Android level, not an SDK feature check; below LOLLIPOP
                // the mode is dropped with no error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    TencentScrollWebView.super.getSettings().setMixedContentMode(mode);
            }
        };
    }

    @Override
    public void setWebChromeClient(final IWebChromeClient iWebChromeClient) {
        // Only progress and title reach the app; a null client is not checked and fails on the
        // first of these callbacks.
        super.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The URL passed is whatever the view reports at that moment, not a value carried
                // by the progress event.
                iWebChromeClient.onProgressChanged(view.getUrl(), newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                iWebChromeClient.onReceivedTitle(title);
            }
        });
    }

    @Override
    public void setWebViewClient(final IWebViewClient iWebviewClinet) {
        super.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return iWebviewClinet.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                iWebviewClinet.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                iWebviewClinet.onPageFinished(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, and IWebViewClient gets no SSL
                // callback.
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the request-based error callback is handled, so errors reach the app only
                // when the SDK reports them with a request marked as main frame; sub-resource
                // failures are dropped.
                if(request.isForMainFrame()) {
                    iWebviewClinet.onReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;

                // Trace: for an intercepted url, if getWebResourceResponse throws, or returns an
                // object that is not the SDK's WebResourceResponse (the cast fails), the catch
                // prints the trace and response stays null.
                if(iWebviewClinet.isInterceptUrl(url)) {
                    try {
                        response = (WebResourceResponse) iWebviewClinet.getWebResourceResponse(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both a null from the client and a failed attempt fall back to the default
                    // handler, so the page still loads through the normal path.
                    if(response == null) {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
                else {
                    response = super.shouldInterceptRequest(view, url);
                }

                return response;
            }

        });
    }

    @Override
    public void setScrollBarFadingEnabled(boolean fadeScrollbars) {
        // Prefers the extension's own fading switch; when getX5WebViewExtension returns null the
        // base view's setScrollbarFadingEnabled, with a lowercase b, is used instead.
        IX5WebViewExtension webViewExtension = super.getX5WebViewExtension();
        if(webViewExtension != null) {
            webViewExtension.setScrollBarFadingEnabled(fadeScrollbars);
        } else {
            super.setScrollbarFadingEnabled(fadeScrollbars);
        }
    }
}
