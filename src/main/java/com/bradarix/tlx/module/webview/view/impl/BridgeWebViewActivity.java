/*
 * Hosts a web page inside an activity and links it to JavaScript through a bridge. onCreate builds
 * the views, then creates one of two web view types chosen by the application's status value. It
 * configures the view's settings, attaches the bridge and adds the view to the container, after
 * which subclasses use loadUrl, sendToJs and registerEventHandler. As the bridge's callback
 * target, the activity serves local copies of resources for the app's own hosts, drives the
 * progress bar, and leaves the other callbacks empty for subclasses to fill. The web view is
 * paused, resumed and destroyed along with the activity, and finish steps back through page
 * history before closing.
 */
package com.bradarix.tlx.module.webview.view.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.webview.OfflineResourcesHelper;
import com.bradarix.tlx.widget.webview.IWebView;
import com.bradarix.tlx.widget.webview.impl.ScrollWebView;
import com.bradarix.tlx.widget.webview.impl.TencentScrollWebView;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class BridgeWebViewActivity<P extends  IBasePresenter> extends BradarixRouterActivity<P>
        implements JSBridgeX.JSBridgeXInterface{

    /**
     * Holds the event names subclasses allow. sendToJs only attaches arguments and callbacks, and
     * registerEventHandler only registers, for names in this list, which starts empty.
     */
    protected List<String> registeredEvents = new ArrayList<>();

    /**
     * Holds the host names of two fixed addresses, filled by initAllowedHosts during onCreate.
     */
    protected List<String> allowedHosts = new ArrayList<>();

    private IWebView webView;

    private FrameLayout container;

    private ProgressBar progressBar;

    /**
     * When false, onProgressChanged keeps the bar hidden whatever the progress value.
     */
    private boolean progressEnabled = true;

    private JSBridgeX bridge;

    private SwipeRefreshLayout refreshLayout;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_bridge_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before any view lookup, so an override must not touch the layout, the web view
        // or the bridge.
        initPreData();

        initAllowedHosts();

        container = (FrameLayout) findViewById(R.id.fl_container);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        // Pull-to-refresh starts disabled, and subclasses turn it on through
        // setPullRefreshEnabled.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is cleared right after the reload starts, not when the page finishes
                // loading.
                refreshLayout.setRefreshing(false);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb);

        // On a first creation the field is still null, so this does nothing.
        removeOldWebView();

        webView = createWebView();

        // The bridge is attached before the view is added and before any load, because loadUrl
        // prefers the bridge.
        initBridge(webView);

        addWebViewToContainer();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // The web view resumes before the super call, which is the reverse order of onPause.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes finish() and loadUrl fall through their null checks after
        // destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * A hook for subclasses that is called first in onCreate; overrides must call super.
     */
    @CallSuper
    public void initPreData(){

    }

    private void initAllowedHosts() {
        try {
            // getHost drops the scheme, so only the host names are stored. A malformed address is
            // logged and skipped.
            allowedHosts.add(new URL("https://m.travel.example").getHost());
            allowedHosts.add(new URL("https://static.travel.example").getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * While enabled, pulling the page down reloads it.
     */
    protected void setPullRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public IWebView getWebView() {
        return webView;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    @Override
    public void finish() {
        // Back presses and any other finish call first step back in page history. The activity
        // only closes when there is no earlier page or the web view is already gone.
        if (getWebView() != null && getWebView().canGoBack()){
            getWebView().goBack();
        } else {
            super.finish();
        }
    }

    //region 加载Url/释放webview/调用JS/注册JS方法
    /**
     * 加载URL
     */
    protected void loadUrl(String url) {
        LogUtil.debug("url:"+url);
        // Loading goes through the bridge when there is one; the plain web view is used only when
        // no bridge exists.
        if (bridge != null) {
            bridge.loadUrl(url);
        } else if (getWebView() != null) {
            getWebView().loadUrl(url);
        }

    }

    /**
     * 发送事件/参数到Js
     */
    protected void sendToJs(String eventName, Object args) {
        sendToJs(eventName, args, null);
    }

    protected void sendToJs(String eventName, Object args, JSBridgeX.EventCallback eventCallback) {
        if (bridge != null) {
            // Names not in registeredEvents are still sent, but with null arguments and no
            // callback.
            if (registeredEvents != null && registeredEvents.contains(eventName)) {
                bridge.send(eventName, args, eventCallback);
            } else {
                bridge.send(eventName, null, null);
            }
        }
    }

    /**
     * 注册事件处理器
     */
    protected void registerEventHandler(String eventName, JSBridgeX.EventHandler eventHandler) {
        // Registration does nothing for names missing from registeredEvents, so a subclass must
        // add the name before calling this.
        if (bridge != null && registeredEvents != null && registeredEvents.contains(eventName)) {
            bridge.registerHandler(eventName, eventHandler);
        }
    }
    //endregion


    //region JSBridgeXInterface回调
    @Override
    public void onPageStarted(String url, Bitmap favicon) {}

    @Override
    public void onPageFinished(String url) {}


    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning false leaves every navigation to the web view unless a subclass overrides this
        // method.
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl)
    {}

    @Override
    public Object getWebResourceResponse(String url) {
        // Resolves the URL to a local file and streams it back with a MIME type taken from the
        // URL's extension; for example, a URL ending in "app.js" gets the type for "js". Status 0
        // builds the library's response type and status 1 builds the platform one. Any other
        // status, or any failure such as a missing file, returns null.
        String offlinePath = getOfflinePath(url);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        Object obj = null;
        try {
            File file = new File(offlinePath);
            FileInputStream is = new FileInputStream(file);
            if (BradarixApplication.getInstance().status == 0) {
                obj = new WebResourceResponse(mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", is);
            } else if (BradarixApplication.getInstance().status == 1) {
                obj = new android.webkit.WebResourceResponse(mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public boolean isInterceptUrl(String url) {
        // A URL is intercepted only when offline resources are enabled, its host is one of the
        // app's own, and the helper lists it as offline. Each check returns false as soon as it
        // fails.
        if (!OfflineResourcesHelper.getInstance().isEnabled()) {
            return false;
        }

        if (!isOwnHost(url)) {
            return false;
        }

        return OfflineResourcesHelper.getInstance().isOfflineUrl(url);
    }

    @Override
    public void onProgressChanged(String url,int progress) {

        if (progressEnabled) {
            // For example, progress 40 shows the bar if hidden and sets it to 40, and 100 hides
            // it. The next value below 100 shows the bar again.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(String title){}
    //endregion


    //region 拓展方法，不管inout需要做的事情，放在后面
    private String getOfflinePath(String url) {
        return OfflineResourcesHelper.getInstance().resolveLocalUrl(url);
    }

        /**
         * 验证地址是否是本应用的地址
         */

    public boolean isOwnHost(String checkingUrl) {
        // Only the host part is compared, so scheme, port and path are ignored; an http address on
        // a listed host also matches. A URL that fails to parse is logged and gives false.
        boolean result = false;
        try {
            String host = new URL(checkingUrl).getHost();
            if (host.equals(new URL("https://m.travel.example").getHost())                      // m(online)
                    || host.equals(new URL("https://m.test.travel.example").getHost())          // m.test
                    || host.equals(new URL("http://m.test2.travel.example").getHost())          // m.test2
                    || host.equals(new URL("http://m.test3.travel.example").getHost())          // m.test3
                    || host.equals(new URL("https://m-bas.travel.example").getHost())           // m-bas
                    ||host.equals(new URL("https://static.travel.example").getHost())           // static(online)
                    || host.equals(new URL("https://static-bas.travel.example").getHost())      // static-bas
                    || host.equals(new URL("https://static.test.travel.example").getHost())     // static.test
                    || host.equals(new URL("http://static.test2.travel.example").getHost())     // static.test2
                    || host.equals(new URL("http://static.test3.travel.example").getHost())) {  // static.test3
                result = true;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
            return result;
        }

        /**
         * 验证是否是http请求
         */
        protected boolean isHttpUrl(String url) {
            return url.startsWith("http://") || url.startsWith("https://");
        }

        /**
         * 验证是否不是API路径
         */
        protected boolean isNotApiPath(String checkingUrl) {
            // A path starting with any of the four prefixes gives false. Every other path, and any
            // URL that fails to parse, gives true. For example, "/event/x" gives false and
            // "/hotel/x" gives true.
            boolean isOtherTabs =true;
            try {
                URL url = new URL(checkingUrl);
                String path = url.getPath();
                if (path.startsWith("/1.3/")
                        ||path.startsWith("/1.4/")
                        || path.startsWith("/event/")
                        || path.startsWith("/activity/")) {
                    isOtherTabs =false;
                    return isOtherTabs;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return isOtherTabs;
        }


    public IWebView createWebView(){
        IWebView webView= null;
        // The implementation follows the application's status value, with 0 and 1 picking the two
        // types. Any other value leaves the view null, which configureWebSettings skips.
        if (BradarixApplication.getInstance().status == 0) {
            webView = new TencentScrollWebView(this);
        } else if (BradarixApplication.getInstance().status == 1) {
            webView = new ScrollWebView(this);
        }
        configureWebSettings(webView);
        return webView;
    }

    private void removeOldWebView() {
        // Destroys the previous web view and empties the container before a new view is built.
        if (webView != null) {
            webView.destroy();
            container.removeAllViews();
        }
    }

    private void addWebViewToContainer() {
        container.addView((ViewGroup) webView);
    }

    private void initBridge(IWebView webView) {

        if (webView != null) {
            bridge = new JSBridgeX(this);
            bridge.attach(webView, this, new JSBridgeX.DefaultEventHandler() {
                @Override
                public void onHandle(String eventName, Object args, JSBridgeX.EventCallback eventCallback) {
                    // Events with no registered handler are answered with code 404 and null data.
                    eventCallback.onCallback(404, null);
                }
            });
        }
    }

    private void configureWebSettings(IWebView webView) {
        if (webView != null) {
            String userAgent = webView.getWebviewSettings().getUserAgentString();
            // Appends a comma-separated suffix to the existing user agent instead of replacing it.
            userAgent = userAgent + getUserAgentSuffix();
            webView.getWebviewSettings().setUserAgentString(userAgent);

            webView.getWebviewSettings().setDatabaseEnabled(true);
            webView.getWebviewSettings().setSavePassword(false);

            webView.getWebviewSettings().setAppCacheEnabled(true);
            webView.getWebviewSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // Compatibility mode lets an https page load some http content.
            webView.getWebviewSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getWebviewSettings().setAppCachePath(getFilesDir().getParent() + "/app_webview/");

            // The database path is only set explicitly below KitKat; newer versions skip this
            // step.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.getWebviewSettings().setDatabasePath(getFilesDir().getParent() + "/databases/");
            }
        }
    }

    private String getUserAgentSuffix() {
        // After the leading comma come a fixed label, a version string, another label, the Android
        // release and the device model. For example, release "9" and model "X1" end the string
        // with ",9,X1".
        return ",Voyager,Android,"
                + "2.4.1"
                + ",tencent,"
                + Build.VERSION.RELEASE
                + ","
                + Build.MODEL;
    }
    //endregion

}
