/*
 * Hosts a BridgeWebView as a generic web page screen. onCreate reads the "url" extra, URL-decodes
 * it as UTF-8 and loads it; if the extra is empty it shows an empty view whose button closes the
 * activity. initWebview sets a chrome client that turns the page title into the toolbar title, and
 * sets a wide viewport, a fixed user agent and an app cache. The back key steps back through web
 * history before leaving. Subclasses supply the presenter and a layout that must contain wv_main.
 */
package com.bradarix.tlx.view.widget.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.presenter.BasePresenter;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页基类
 */
public abstract class BaseWebViewActivity<P extends BasePresenter> extends BaseActivity<P> {

    public BridgeWebView wvMain;
    public String originUrl;

    public String webTitle;

    /**
     * Called after super.onCreate; initWebview and loadUrl both use wvMain, so the layout must
     * contain wv_main.
     */
    private void findViews() {
        wvMain = (BridgeWebView)
                findViewById(R.id.wv_main);
    }

    @Override
    public void onBackPressed() {
        // Each press goes back one history entry, and the activity closes only when no entry is
        // left.
        if (wvMain.canGoBack())
            wvMain.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        originUrl = getIntent().getStringExtra("url");
        LogUtil.a("url:" + originUrl);
        findViews();

        // Runs before loadUrl so the chrome client and settings already apply to the first page.
        initWebview();

        if (!StringUtil.isEmpty(originUrl)) {

            try {
                originUrl = URLDecoder.decode(originUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            wvMain.loadUrl(originUrl);
        } else {
            showEmptyView(2130837593, "加载错误~", "返回",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    public void initWebview() {
        wvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                LogUtil.a("BaseWebViewActivity", "title=" + title);

                // A page with this title counts as a failed load and is replaced by the error
                // view; any other title becomes webTitle and the toolbar title.
                if ("找不到网页".equals(title)) {
                    showEmptyView(2130837593, "加载错误~", "返回",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                } else {
                    // WebViewActivity reads webTitle as its fallback title.
                    webTitle = title;
                    setToolBarTitle(title);

                    showContentView();
                }
            }
        });


        WebSettings ws = wvMain.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        // Replaces the default user agent, so pages see only this string.
        ws.setUserAgentString("Bradarix;android");

        //webview缓存
        ws.setAppCacheEnabled(true);
        // The cache lives in a private app directory named "cache", and LOAD_DEFAULT serves cached
        // entries while they are valid.
        ws.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wvMain is null if the activity is destroyed before findViews ran.
        if (wvMain != null)
            wvMain.destroy();

    }


}
