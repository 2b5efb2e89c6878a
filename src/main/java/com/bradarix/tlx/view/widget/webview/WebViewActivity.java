/*
 * Concrete web page screen that supplies its presenter and layout. After the base class has loaded
 * the URL, it adds a WebViewClient that keeps navigation in the WebView, then sets the toolbar
 * title from the "title" extra, or from webTitle when that extra is empty.
 */
package com.bradarix.tlx.view.widget.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradarix.tlx.interfaces.webview.WebViewInterface;
import com.bradarix.tlx.presenter.webview.WebViewPresenter;
import com.bradarix.tlx.tools.util.StringUtil;

/**
 * 网页
 */
public class WebViewActivity extends BaseWebViewActivity<WebViewPresenter> implements WebViewInterface.IView {


    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return 2130968601;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("sssssssssssssssssssssssssss");
                // Returning false lets this WebView load every link itself instead of passing it
                // to another app.
                return false;
            }
        });

        // webTitle is set only once a page title has arrived, and onReceivedTitle still overwrites
        // the toolbar title when that happens.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("title")))
            setToolBarTitle(getIntent().getStringExtra("title"));
        else
            setToolBarTitle(webTitle);
    }

    @Override
    public void showErrorMessage(String msg) {
    }
}
