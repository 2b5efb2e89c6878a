/*
 * Hosts a web page in an activity and links it to native code through a JS bridge. onCreate reads
 * the launch extras and picks one of three paths: hand the URL to the router, forward it to
 * V15WebViewActivity, or load it here. For pages on an allowed host it also registers the bridge
 * handlers. Those handlers turn page requests into UI changes, stored data, share dialogs and new
 * screens, and they hand request headers back to the page. Login and logout broadcasts answer a
 * header request that was waiting for login and push the new login status to the page. Scroll
 * events fade the toolbar and switch icon colours while fullscreen scrolling is on.
 */
package com.bradarix.tlx.module.webview.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.h5.AppToolbarEntity;
import com.bradarix.tlx.bean.h5.EventEntity;
import com.bradarix.tlx.bean.h5.ProductListEntity;
import com.bradarix.tlx.bean.h5.ShareEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.network.NetworkUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.presenter.impl.WebViewPresenter;
import com.bradarix.tlx.module.webview.view.impl.dialogfragment.ShareFragment;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.WebInfoStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.webview.IScrollChangeListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WebViewActivity extends BridgeWebViewActivity implements WebViewInterface.IView, IScrollChangeListener {

    /**
     * Set from the "url" extra in initAllowedHosts, so it is null until onCreate has run that
     * method. The receiver and the share tracking read it later.
     */
    protected String url;
    protected WebViewInterface.IPresenter webViewPresenter;
    /**
     * Read from the "fullscreen" extra before the toolbar icons are created, so the first back and
     * share icons match the page style.
     */
    protected boolean fullScreen = false;
    protected boolean loading = false;

    protected ImageView leftIcon;
    protected ImageView rightIcon;
    /**
     * Holds at most one page callback waiting for login; a second GetDeviceHeader request before
     * login replaces the first.
     */
    private JSBridgeX.EventCallback pendingLoginCallback;
    private ShareFragment shareFragment;
    private WebviewReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    /**
     * The "param_from" extra; the value 1 makes finish report RESULT_OK to the caller.
     */
    private int fromSource;
    /**
     * True only when the launch URL's host is allowed; while false, shouldOverrideUrlLoading
     * blocks every in-page http navigation.
     */
    private boolean urlWhitelisted = true;


    @Override
    @NonNull
    protected String initView() {
        return "H5页";
    }

    @Override
    protected IBasePresenter createPresenter() {
        return addWebViewToContainer();
    }

    /**
     * Creates the presenter and keeps it in webViewPresenter, so the same instance is both
     * returned to the base class and reachable here.
     */
    protected WebViewInterface.IPresenter addWebViewToContainer() {
        webViewPresenter = new WebViewPresenter<>();
        return webViewPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the isOwnHost check below, because it fills url from the intent and may
        // already route, forward or finish.
        initAllowedHosts();
        registerLoginReceiver();
        // In fullscreen the white back icon is used, otherwise the dark one; onScroll and
        // updateNavIcons swap it later.
        leftIcon = (ImageView) setLeftItem(BradarixToolBar.Item.newIconItem(fullScreen ? R.drawable.icon_nav_back : R.drawable.icon_navi_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        // Bridge handlers are registered only for allowed hosts, and pull-to-refresh is turned off
        // for them. Other pages get no native handlers but can refresh.
        if (isOwnHost(url)) {
            getUserAgentSuffix();
            setRefreshable(false);
        } else {
            setRefreshable(true);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy so no broadcast reaches a destroyed
        // activity.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void initPreData() {
        super.initPreData();
        // Appends the bridge event names this screen handles to the inherited registeredEvents
        // collection.
        registeredEvents.addAll(new ArrayList<String>(Arrays.asList(
                        "GetDeviceHeader",
                        "setFullScreen",
                        "setToolbar",
                        "goBack",
                        "GetDeviceHeaderWithoutForceLogin",
                        "setTitle",
                        "share",
                        "showSharePop",
                        "event",
                        "showLoading",
                        "openURL",
                        "saveData",
                        "loadData",
                        "setLoginStatus",
                        "openProductList"
                )
                )
        );
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        //若为http站点
        if (isHttpUrl(url)) {
            //白名单检查
            if (urlWhitelisted) {
                //目标地址也在白名单内
                if (isOwnHost(url)) {
                    try {
                        // The URL is decoded as UTF-8 and given an http prefix only for the path
                        // test; the raw url is what is forwarded, routed or loaded.
                        if (isNotApiPath(StringUtil.addHttpPrefix(URLDecoder.decode(url, "UTF-8")))) {//非api路径
                            Intent intent = new Intent(this, V15WebViewActivity.class);
                            // The forwarded screen gets this screen's extras, with "url" replaced
                            // by the new target.
                            intent.putExtras(getIntent().getExtras());
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            //如果存在对应路由，则转入相应逻辑，否则加载url
                            if (!BradarixRouterManager.getInstance().startRoute(this, url)) {
                                // With no matching route the URL is loaded through loadUrl, and
                                // false is still returned to the web view.
                                loadUrl(url);
                                return false;
                            }
                        }
                        return true;//处理后的url加载行为
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A target outside the allowed hosts, from an allowed page, is swallowed:
                    // returning true stops the web view from loading it.
                    return true;
                }
            } else {
                return true;
            }
        } else {
            //非Http请求，拦截
            return true;
        }
        return false;
    }

    /**
     * Reads the launch extras, sets the title and fullscreen state, then decides in getOfflinePath
     * where the URL goes.
     */
    public void initAllowedHosts() {
        createMessageView(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        fullScreen = getIntent().getBooleanExtra("fullscreen", false);
        fromSource = getIntent().getIntExtra("param_from", 0);
        applyFullScreen(fullScreen);
        getOfflinePath(url);
    }

    @Override
    public void onPageStarted(String url, Bitmap favIcon) {
        // On each page start, a set loading flag calls getErrorView, and the network check then
        // clears views or shows the retry view.
        super.onPageStarted(url, favIcon);

        if (loading) {
            getErrorView();
        }

        checkNetworkAndLoad();


    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);

        if (loading) {
            clearViews();
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        // Any load error shows the empty view; tapping it reloads the current page if the web view
        // still exists.
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebView() != null) {
                    getWebView().reload();
                }
            }
        });

    }

    /**
     * Logs a "Share" statistics event labelled with the launch url; showShareDialog calls it each
     * time the dialog opens.
     */
    public void removeOldWebView() {
        StatUtil.trackEventWithLabel(this, "Share", "Share", url);
    }


    protected void getOfflinePath(String url) {
        //H5子页面白名单过滤
        urlWhitelisted = isOwnHost(url);
        try {
            //路由跳转
            if (BradarixRouterManager.getInstance().startRoute(this, StringUtil.addHttpPrefix(URLDecoder.decode(url, "UTF-8")), getIntent().getExtras())) {
                finish();
            } else {
                // A URL that is not an API path goes to V15WebViewActivity with the same extras,
                // and this screen closes. Otherwise the page loads here.
                if (isNotApiPath(this.url)) {
                    Intent intent = new Intent(this, V15WebViewActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    finish();
                } else {
                    loadUrl(this.url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInterceptUrl(String url) {
        return false;
    }


    /**
     * Registers every native handler the page may call; onCreate runs it only when the launch URL
     * is on an allowed host.
     */
    protected void getUserAgentSuffix() {
        registerEventHandler("GetDeviceHeader", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Logged-in users get the default request headers at once. Otherwise the callback
                // is kept and the login screen opens, and WebviewReceiver answers after the login
                // broadcast.
                if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
                    try {
                        callback.onCallback(200, new JSONObject()
                                .put("data", new JSONObject(RequestManager.getInstance().getDefaultHeaderJson()))
                                .put("status", "true")
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pendingLoginCallback = callback;
                    Intent intent = new Intent(WebViewActivity.this, LoginViewActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same reply as GetDeviceHeader, but it answers right away even when logged out.
        registerEventHandler("GetDeviceHeaderWithoutForceLogin", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    callback.onCallback(200, new JSONObject()
                            .put("data", new JSONObject(RequestManager.getInstance().getDefaultHeaderJson()))
                            .put("status", "true")
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerEventHandler("setTitle", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                setPageTitle((String) getJsonField((JSONObject) data, "title"));
            }
        });

        // The payload becomes an AppToolbarEntity that sets fullscreen, scroll fading and icon
        // colour together.
        registerEventHandler("setFullScreen", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                applyToolbarConfig(parseJson((JSONObject) data, AppToolbarEntity.class));
            }
        });

        registerEventHandler("setToolbar", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                setToolbarVisible((Boolean) getJsonField((JSONObject) data, "isShow"));
            }
        });

        registerEventHandler("goBack", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Bridge callbacks may arrive off the UI thread, so finish is posted to it; the
                // other UI handlers here also go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        });

        registerEventHandler("share", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                setShareConfig(parseJson((JSONObject) data, ShareEntity.class));
            }
        });

        registerEventHandler("openProductList", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                ProductListEntity entity = parseJson((JSONObject) data, ProductListEntity.class);
                // The payload must hold a productList with both a category and a destination;
                // openProductList reads fields from both.
                openProductList(entity.productList.category, entity.productList.destination);
            }

        });
        registerEventHandler("event", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                reportEvent(parseJson((JSONObject) data, EventEntity.class));
            }
        });

        registerEventHandler("showLoading", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                showLoadingIndicator((Boolean) getJsonField((JSONObject) data, "isShow"));
            }
        });

        registerEventHandler("openURL", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                openNewWebView((String) getJsonField((JSONObject) data, "URL"));
            }
        });

        registerEventHandler("saveData", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    // Stores the whole payload as JSON text under its "key" field, so the stored
                    // object still contains that key.
                    saveWebData(((JSONObject) data).getString("key"), ((JSONObject) data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerEventHandler("loadData", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    // The stored text is parsed back into a JSONObject; if that throws, the
                    // exception is only logged and the page gets no callback.
                    String webData = loadWebData((String) getJsonField((JSONObject) data, "key"));
                    callback.onCallback(200, new JSONObject()
                            .put("data", new JSONObject(webData))
                            .put("status", "true")
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the field's value, or null when the field is missing, after logging the
     * JSONException.
     */
    protected Object getJsonField(JSONObject jsonObject, String fieldName) {
        Object object = null;
        try {
            object = jsonObject.get(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Serialises the JSON object to text and parses it into the requested type with the shared
     * Parser.
     */
    protected <V> V parseJson(JSONObject jsonObject, Type type) {
        return Parser.fromJson(jsonObject.toString(), type);
    }

    private void setPageTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createMessageView(title);
            }
        });
    }

    private void setToolbarVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setToolBarHidden(!visible);
            }
        });
    }

    private void reportEvent(EventEntity entity) {
        StatUtil.trackEventWithLabel(this, entity.Category, entity.EventId, entity.Value);
    }

    protected void applyFullScreen(boolean fullscreen) {
        updateScrollListener(fullscreen, true);
    }

    /**
     * When scrolling is off, onScroll never recolours the icons, so their colour is set here once
     * from isWhiteColor.
     */
    private void applyToolbarConfig(AppToolbarEntity entity) {
        updateScrollListener(entity.isFullScreen, entity.isScroll);
        if (!entity.isScroll) {
            updateNavIcons(entity.isWhiteColor);
        }
    }

    /**
     * Fading works only in fullscreen with scrolling on, by making this activity the scroll
     * listener. Any other mix installs an empty listener, which ends earlier fading.
     */
    private void updateScrollListener(final boolean fullscreen, final boolean isScroll) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleVisible(fullscreen);
                if (fullscreen && isScroll) {
                    if (getWebView() != null) {
                        getWebView().setIScrollChangeListener(WebViewActivity.this);
                    }
                } else {
                    if (getWebView() != null) {
                        getWebView().setIScrollChangeListener(new IScrollChangeListener() {
                            @Override
                            public void onScroll(int l, int t, int oldl, int oldt) {

                            }
                        });
                    }
                }
            }
        });
    }

    private void setRefreshable(boolean refreshable) {
        setPullRefreshEnabled(refreshable);
    }

    /**
     * True calls getErrorView and false calls clearViews, both on the UI thread.
     */
    private void showLoadingIndicator(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    getErrorView();
                } else {
                    clearViews();
                }
            }
        });
    }

    private void updateNavIcons(final boolean isWhiteColor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (leftIcon != null) {
                    if (isWhiteColor) {
                        leftIcon.setImageResource(R.drawable.icon_nav_back);
                    } else {
                        leftIcon.setImageResource(R.drawable.icon_navi_back_dark);
                    }
                }
                if (rightIcon != null) {
                    if (isWhiteColor) {
                        rightIcon.setImageResource(R.drawable.icon_nav_share_white);
                    } else {
                        rightIcon.setImageResource(R.drawable.icon_nav_share_dark);
                    }
                }
            }
        });
    }

    /**
     * An empty URL is ignored. The new screen gets only the "url" extra, so it starts without
     * fullscreen, title or source.
     */
    private void openNewWebView(String url) {
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Both share images are downloaded ahead of time to the app's external files directory;
     * download errors are only logged.
     */
    protected void setShareConfig(final ShareEntity shareEntity) {
        if (shareEntity != null) {
            try {
                RequestManager.getInstance().download(shareEntity.shareImageUrl, getExternalFilesDir(null).getAbsolutePath(), null);
                RequestManager.getInstance().download(shareEntity.shareBigImageUrl, getExternalFilesDir(null).getAbsolutePath(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // showSharePop is registered only after a share config arrives, and it opens the
            // dialog for that entity.
            registerEventHandler("showSharePop", new JSBridgeX.EventHandler() {
                @Override
                public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                    showShareDialog(shareEntity);
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The share icon is added once; later configs only rebind its click to the
                    // newer entity.
                    if (rightIcon == null) {
                        rightIcon = (ImageView) addRightItem(BradarixToolBar.Item.newIconItem(fullScreen ? R.drawable.icon_nav_share_white : R.drawable.icon_nav_share_dark, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog(shareEntity);
                            }
                        }));
                    } else {
                        rightIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog(shareEntity);
                            }
                        });
                    }
                }
            });
        }
    }

    private void openProductList(ProductListEntity.Category category, ProductListEntity.Destination destination) {
        Intent intent = new Intent(this, ProductListActivity.class);
        // The destination type name is mapped to its numeric DestType value and sent as text;
        // categorytype is always "1".
        intent.putExtra("destinationtype", DestType.getDestTypeWithName(destination.DestType).getValue() + "");
        intent.putExtra("destinationid", destination.DestID);
        intent.putExtra("destinationname", destination.RangeNameCN);
        intent.putExtra("subcategoryid", category.CategoryID + "");
        intent.putExtra("subcategoryname", category.CategoryName);
        intent.putExtra("categorytype", "1");
        startActivity(intent);
    }


    private void showShareDialog(ShareEntity shareEntity) {
        removeOldWebView();
        // Each image path is built from the external files directory plus the image URL's last
        // path segment, the directory setShareConfig downloads into; a null image URL gives a null
        // path.
        shareFragment = ShareFragment.newInstance(
                getShareType(shareEntity.shareUrl.toLowerCase()),
                shareEntity.shareUrl, shareEntity.shareTitle,
                shareEntity.shareDescription,
                shareEntity.shareImageUrl != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + getFileName(shareEntity.shareImageUrl) : null, shareEntity.shareBigImageUrl != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + getFileName(shareEntity.shareBigImageUrl) : null);
        shareFragment.show(getSupportFragmentManager(), "shareBanner");
    }

    /**
     * Returns 2 whatever URL is passed.
     */
    private int getShareType(String url) {
        return 2;
    }

    private void saveWebData(String key, String value) {
        // Payloads of 512000 characters or more are dropped without any notice to the page.
        if (value.length() < 512000) {
            WebInfoStore.put(key, value);
        }
    }

    private String loadWebData(String key) {
        return WebInfoStore.get(key);
    }

    private String getFileName(String src) {
        int lastIndex = src.lastIndexOf(File.separator);
        if (lastIndex >= 0) {
            src = src.substring(lastIndex + 1, src.length());
        }
        return src;
    }

    @Override
    public void finish() {
        // Every exit path runs through here, including the back icon, goBack and the forwarding
        // paths, so a caller with source 1 always gets RESULT_OK.
        if (fromSource == 1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Over the first 200 dp the toolbar alpha rises in step with scroll. At 2 px per dp the
        // limit is 400 px, and t=100 gives 100*255/400 = 63.
        if (t < DimenUtil.dpToPx(200.0F)) {
            setToolBarAlpha(t * 255 / DimenUtil.dpToPx(200.0F));
            // Above half of that range (100 dp) the icons turn dark to match the toolbar as it
            // grows opaque; past 200 dp it stays fully opaque with dark icons.
            if (t < DimenUtil.dpToPx(100.0F)) {
                leftIcon.setImageResource(R.drawable.icon_nav_back);
                if (rightIcon != null) {
                    rightIcon.setImageResource(R.drawable.icon_nav_share_white);
                }
            } else {
                leftIcon.setImageResource(R.drawable.icon_navi_back_dark);
                if (rightIcon != null) {
                    rightIcon.setImageResource(R.drawable.icon_nav_share_dark);
                }
            }
        } else {
            setToolBarAlpha(255);
            leftIcon.setImageResource(R.drawable.icon_navi_back_dark);
            if (rightIcon != null) {
                rightIcon.setImageResource(R.drawable.icon_nav_share_dark);
            }
        }
    }

    public boolean isLoggedIn() {
        return BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
    }

    /**
     * Listens for the app-wide login and logout local broadcasts; onDestroy unregisters the
     * receiver.
     */
    private void registerLoginReceiver() {
        receiver = new WebviewReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.login");
        intentFilter.addAction("com.bradarix.tlx.logout");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public Bundle parseRouterBundle(Bundle args) {
        return args;
    }

    private JSONObject buildLoginStatus() {
        JSONObject status = null;
        try {
            status = new JSONObject();
            status.put("isLogin", isLoggedIn());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Called on each page start. A connected device clears views; an offline one shows the empty
     * view with a tap-to-reload action.
     */
    private void checkNetworkAndLoad() {
        if (NetworkUtil.isNetworkConnected()) {
            clearViews();
        } else {
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getWebView() != null) {
                        getWebView().reload();
                    }
                }
            });
        }
    }

    @Override
    protected void sendToJs(String eventName, Object data) {
        try {
            super.sendToJs(eventName, ((JSONObject) data).put("status", "true"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares only the host part with each entry in the inherited allowedHosts; a malformed URL
     * is logged and counts as not allowed.
     */
    @Override
    public boolean isOwnHost(String url) {
        try {
            URL iurl = new URL(url);
            String host = iurl.getHost();
            for (Object allowedHost : allowedHosts) {
                if (host.equals(allowedHost)) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }


    private class WebviewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On login the waiting header request is answered and cleared. Control then falls
            // through into the logout case, so both broadcasts push setLoginStatus to allowed-host
            // pages.
            switch (intent.getAction()) {
                case "com.bradarix.tlx.login":
                    if (pendingLoginCallback != null) {
                        try {
                            pendingLoginCallback.onCallback(200, new JSONObject()
                                    .put("data", new JSONObject(RequestManager.getInstance().getDefaultHeaderJson()))
                                    .put("status", "true")
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pendingLoginCallback = null;
                    }
                    //继续通知登录状态
                case "com.bradarix.tlx.logout":
                    if (isOwnHost(url)) {
                        sendToJs("setLoginStatus", buildLoginStatus());
                    }

                    break;
            }

        }
    }
}
