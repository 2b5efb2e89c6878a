/*
 * Adapts the platform android.webkit.WebView to the app's IWebView interface, so callers can drive
 * a page through app-defined types instead of WebView ones. Settings, chrome events and navigation
 * events pass through anonymous adapters that turn platform callbacks into the narrower
 * IWebviewSettings, IWebChromeClient and IWebViewClient calls and drop the WebView argument. The
 * only state kept is one optional scroll listener, fed from onScrollChanged. The client adapters
 * are installed only through the overloads that take the app interfaces.
 */
package com.bradarix.tlx.widget.webview.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.widget.webview.IScrollChangeListener;
import com.bradarix.tlx.widget.webview.IWebChromeClient;
import com.bradarix.tlx.widget.webview.IWebView;
import com.bradarix.tlx.widget.webview.IWebViewClient;
import com.bradarix.tlx.widget.webview.IWebviewSettings;

public class ScrollWebView extends WebView implements IWebView {

    private IScrollChangeListener listener;

    public ScrollWebView(Context context) {
        super(context);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so each instance starts with NORMAL text size whichever way
     * it is inflated or created.
     */
    private void init() {
        super.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
    }

    /**
     * This and the lifecycle and navigation methods below fulfil IWebView by delegating unchanged
     * to WebView.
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
        // no callback fires.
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
        // The view is hidden first, then the engine is torn down; the instance must not be loaded
        // or shown again after this.
        setVisibility(View.GONE);
        super.destroy();
    }

    @Override
    public boolean post(Runnable runnable) {
        return super.post(runnable);
    }

    @Override
    public void setWebContentsDebugEnable(boolean status) {
        // The call is static and reaches WebView's class-wide switch, so it affects every WebView
        // in the process, not just this one; below KITKAT it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ScrollWebView.setWebContentsDebuggingEnabled(status);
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
        // The base handling runs before the listener, so the listener sees the offsets after the
        // view has updated; (l, t) are the new left/top offsets and (oldl, oldt) the previous
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void setIScrollChangeListener(IScrollChangeListener listener) {
        // Only one listener is kept: a second call replaces the first, and null stops
        // notifications.
        this.listener = listener;
    }

    @Override
    public IWebviewSettings getWebviewSettings() {
        // A new adapter is built on each call, but it holds no state and reads getSettings() at
        // call time, so every returned adapter controls the same settings object.
        return new IWebviewSettings(){

            @Override
            public String getUserAgentString() {
                return ScrollWebView.super.getSettings().getUserAgentString();
            }

            @Override
            public void setUserAgentString(String ua) {
                ScrollWebView.super.getSettings().setUserAgentString(ua);
            }

            @Override
            public void setDatabaseEnabled(boolean enable) {
                ScrollWebView.super.getSettings().setDatabaseEnabled(enable);
            }

            @Override
            public void setSavePassword(boolean enable) {
                ScrollWebView.super.getSettings().setSavePassword(enable);
            }

            @Override
            public void setAppCacheEnabled(boolean enable) {
                ScrollWebView.super.getSettings().setAppCacheEnabled(enable);
            }

            @Override
            public void setCacheMode(int mode) {
                ScrollWebView.super.getSettings().setCacheMode(mode);
            }

            @Override
            public void setAppCachePath(String path) {
                ScrollWebView.super.getSettings().setAppCachePath(path);
            }

            @Override
            public void setDatabasePath(String path) {
                ScrollWebView.super.getSettings().setDatabasePath(path);
            }

            @Override
            public void setJavaScriptEnabled(boolean enable) {
                ScrollWebView.super.getSettings().setJavaScriptEnabled(enable);
            }

            @Override
            public void setDomStorageEnabled(boolean enable) {
                ScrollWebView.super.getSettings().setDomStorageEnabled(enable);
            }

            @Override
            public void setUseWideViewPort(boolean enable) {
                ScrollWebView.super.getSettings().setUseWideViewPort(enable);
            }

            @Override
            public void setLoadWithOverviewMode(boolean enable) {
                ScrollWebView.super.getSettings().setLoadWithOverviewMode(enable);
            }

            @Override
            public void setBuiltInZoomControls(boolean enable) {
                ScrollWebView.super.getSettings().setBuiltInZoomControls(enable);
            }

            @Override
            public void setDisplayZoomControls(boolean enable) {
                ScrollWebView.super.getSettings().setDisplayZoomControls(enable);
            }

            @Override
            public void setMixedContentMode(int mode) {
                // Below LOLLIPOP the mode is dropped without any error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ScrollWebView.super.getSettings().setMixedContentMode(mode);
            }
        };
    }

    @Override
    public void setWebChromeClient(final IWebChromeClient iWebChromeClient) {
        // Only progress and title are forwarded; the argument is not null-checked, so a null
        // client fails on the first of these callbacks.
        super.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The URL given is whatever the view reports when the callback fires, not a value
                // carried by the event.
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
                // Every certificate error cancels that load; the IWebViewClient is not told, so
                // the app sees no SSL callback.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Before API 23 the engine reports only main frame failures through this callback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    iWebviewClinet.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images or scripts are dropped, so on API 23
                // and later the app gets the same main-page-only errors as the older branch above.
                if(request.isForMainFrame()) {
                    iWebviewClinet.onReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;

                // Trace: for an intercepted url, if getWebResourceResponse throws, or returns
                // something that is not an android.webkit.WebResourceResponse (the cast fails),
                // the catch prints the trace and response stays null.
                if(iWebviewClinet.isInterceptUrl(url)) {
                    try {
                        response = (WebResourceResponse) iWebviewClinet.getWebResourceResponse(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null from the client, or a failed attempt, falls back to the default
                    // handler's result, so the request then loads normally.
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
        // The interface spells this setScrollBarFadingEnabled, with a capital B; it maps onto
        // View's setScrollbarFadingEnabled.
        super.setScrollbarFadingEnabled(fadeScrollbars);
    }
}
