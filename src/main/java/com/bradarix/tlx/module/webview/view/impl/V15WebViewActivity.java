/*
 * Hosts an H5 page in a web view and answers the named events the page sends over the JS bridge,
 * turning them into native actions such as toolbar edits, navigation, sharing, storage, statistics
 * and network requests. onCreate reads the launch extras and either hands the URL to the app
 * router or loads it here, then registers a local broadcast receiver for share results and the
 * bridge handlers. Toolbar buttons are kept per side as two parallel lists, item descriptions and
 * their views, which the bridge handlers edit and the scroll listener recolors while a fullscreen
 * page scrolls. Results go back to an opener through finish, which returns the JSON stored by the
 * setResult event, and go into the page as onResult and onShareSuccess events.
 */
package com.bradarix.tlx.module.webview.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.h5.ShareEntity;
import com.bradarix.tlx.bean.h5.V15EventEntity;
import com.bradarix.tlx.bean.h5.V15ShareEntity;
import com.bradarix.tlx.bean.h5.V15ToolbarItemsEntity;
import com.bradarix.tlx.bean.h5.V15ToolbarStyleEntity;
import com.bradarix.tlx.bean.h5.V15WebDataEntity;
import com.bradarix.tlx.bean.h5.V16LocalDataEntity;
import com.bradarix.tlx.bean.h5.V22BottomDialogEntity;
import com.bradarix.tlx.bean.h5.V24TitleEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.network.NetworkUtil;
import com.bradarix.tlx.library.util.network.UriUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.webview.V15WebViewInterface;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.presenter.impl.WebViewPresenter;
import com.bradarix.tlx.module.webview.view.impl.dialogfragment.ShareFragment;
import com.bradarix.tlx.module.webview.view.impl.dialogfragment.WebviewBottomDialog;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.V16WebInfoStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.webview.IScrollChangeListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Web page that serves the H5 bridge events registered in registerJsHandlers()
public class V15WebViewActivity extends BridgeWebViewActivity implements V15WebViewInterface.IView, IScrollChangeListener {

    /**
     * Set in routeOrLoadUrl from whether the starting URL is on an own host; once false,
     * shouldOverrideUrlLoading consumes every later http navigation instead of letting the web
     * view follow it.
     */
    private boolean urlValid = true;

    /**
     * Current page URL; shouldOverrideUrlLoading replaces it when a link is loaded in place, and
     * applyUrlParams reads its query string.
     */
    protected String url;
    protected String title = "";
    /**
     * An empty subtitle makes setTitleBar show the plain title view instead of the two-line title
     * layout.
     */
    protected String subtitle = "";

    //whether title display or hide
    protected boolean alwaysDisplayTitle = false;
    /**
     * Starts from the "fullscreen" extra and is rewritten by applyNavStyleFull; when true, toolbar
     * items are built with their light icon and text variants.
     */
    protected boolean fullscreen = false;
    /**
     * Comes from the "isRouteable" extra; when false, URLs are loaded directly and navigations are
     * never passed to the router.
     */
    protected boolean routeable = true;
    /**
     * Changed by the setScrollEnabled bridge event; when false, both scroll listeners snap the web
     * view back to scrollOffset instead of recording the new position.
     */
    protected boolean scrollEnabled = true;
    /**
     * Chooses the solid or the stroke wishlist icon when item index 2 is built or recolored.
     */
    protected boolean favorited = false;
    /**
     * JSON of the last setResult entity; finish puts it in the result intent under "data", so the
     * opener receives null if the page never sent setResult.
     */
    protected String routeData;
    /**
     * Set by openPage from the entity; a value above zero means the child page was started for a
     * result and onActivityResult should send onResult back to this page.
     */
    protected long pageCode;
    /**
     * Read from the "openMode" extra; 1 selects the slide-up enter and slide-down exit animations
     * and a close button instead of a back button.
     */
    protected int openMode;
    /**
     * Last action sheet shown, kept so the hideActionSheet event can dismiss it.
     */
    private WebviewBottomDialog bottomDialog;
    protected WebViewInterface.IPresenter webViewPresenter;

    /**
     * The back or close button created by setupLeftItem when the page opens.
     */
    protected ImageView leftItemView;
    /**
     * Created on the first share event; a non-null value tells setupShare to rebind the existing
     * button instead of adding another.
     */
    protected ImageView shareItemView;
    protected ImageView favoriteItemView;

    /**
     * Item descriptions per side; position i in leftItems describes the view at position i in
     * leftItemViews, and the recoloring loops rely on that pairing, so any add or remove must
     * touch both lists in step.
     */
    private List<V15ToolbarItemsEntity.V15ToolbarItemEntity> leftItems = new ArrayList<>();
    private List<V15ToolbarItemsEntity.V15ToolbarItemEntity> rightItems = new ArrayList<>();
    /**
     * Views actually placed in the toolbar, in the same order as the matching item list;
     * replaceToolbarItems clears and rebuilds them from the item list.
     */
    private List<View> leftItemViews = new ArrayList<>();
    private List<View> rightItemViews = new ArrayList<>();
    protected int titleColorState = 0;//0: white 1: dark

    //scroll offset
    private int scrollOffset = 0;

    /**
     * Kept so onActivityResult can forward results to the share sheet that started another
     * activity.
     */
    private ShareFragment shareFragment;
    /**
     * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager.
     */
    private V15WebviewReceiver shareReceiver;

    /**
     * Delegates to initAllowedHosts, which also stores the presenter in webViewPresenter so this
     * class can reach it by its narrower type.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return initAllowedHosts();
    }

    /**
     * Creates the presenter, keeps it in the field and returns the same instance for the base
     * class.
     */
    protected WebViewInterface.IPresenter initAllowedHosts() {
        webViewPresenter = new WebViewPresenter<>();
        return webViewPresenter;
    }

    /**
     * Returns a fixed, non-null label string for this screen.
     */
    @Override
    @NonNull
    protected String initView() {
        return "H5页";
    }

    /**
     * Order matters: the base class must be set up before removeOldWebView reads the extras,
     * starts the route or load and builds the left button; the share receiver and the bridge
     * handlers are registered after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        removeOldWebView();
        registerShareReceiver();
        registerJsHandlers();
    }

    /**
     * Listens for five share-success actions on the app-local broadcast bus; V15WebviewReceiver
     * turns each into a platform code sent to the page.
     */
    private void registerShareReceiver() {

        shareReceiver = new V15WebviewReceiver();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bradarix.tlx.share.wechat.success");
        filter.addAction("com.bradarix.tlx.share.moments.success");
        filter.addAction("com.bradarix.tlx.share.weibo.success");
        filter.addAction("com.bradarix.tlx.share.qq.friends.success");
        filter.addAction("com.bradarix.tlx.share.copylink.success");
        manager.registerReceiver(shareReceiver, filter);
    }

    /**
     * Passes the router bundle through unchanged.
     */
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    public void onDestroy() {

        // The null check covers a destroy that happens before onCreate reached
        // registerShareReceiver; unregistering comes before super.onDestroy.
        if (shareReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    /**
     * Adds the event names this page accepts to the inherited registeredEvents collection; the
     * list also holds onResult and onShareSuccess, which this class sends to the page, and
     * showShareView, whose handler exists only after share data has been set.
     */
    @Override
    public void initPreData() {
        super.initPreData();

        registeredEvents.addAll(
                new ArrayList<>(
                        Arrays.asList(
                                "statistic",
                                "ajax",
                                "init",
                                "setNavigationBarStyle",
                                "setTitle",
                                "showLoadingDialog",
                                "hideLoadingDialog",
                                "back",
                                "close",
                                "openUrl",
                                "openUrlAndCloseSelf",
                                "openURL",
                                "openBrowser",
                                "setResult",
                                "onResult",
                                "showShareView",
                                "setShareData",
                                "share",
                                "isLogin",
                                "setNavigationBarItems",
                                "removeNavigationBarItem",
                                "insertNavigationBarItem",
                                "addNavigationBarItem",
                                "toast",
                                "setStorage",
                                "getStorage",
                                "getDeviceInfo",
                                "setScrollEnabled",
                                "onShareSuccess",
                                "showActionSheet",
                                "hideActionSheet"
                        )
                )
        );
    }

    /**
     * Returning false lets the web view follow the link itself, returning true consumes it.
     * Non-routeable pages always return false; otherwise non-http links, links after an invalid
     * start and foreign hosts are consumed, and own-host links are either routed, loaded here or
     * passed to WebViewActivity.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        boolean result = false;
        if (routeable) {
            // Non-http schemes and any link once urlValid is false fall through to the outer else
            // and are consumed.
            if (isHttpUrl(url) && urlValid) {
                if (isOwnHost(url)) {
                    try {
                        // The URL is decoded, given an http prefix and lower-cased only for the
                        // path check; the raw URL is what gets routed or loaded.
                        if (isNotApiPath(StringUtil.addHttpPrefix(URLDecoder.decode(url, "UTF-8")).toLowerCase())) {
                            if (!BradarixRouterManager.getInstance()
                                    .startRoute(this, url)) {
                                // The router declined, so the link is loaded in this activity: url
                                // is updated first so applyUrlParams reads the new query string,
                                // and false is returned right away.
                                this.url = url;
                                loadUrl(url);
                                applyUrlParams();
                                return result;
                            }
                        } else {
                            // API paths open in WebViewActivity with this page's extras, where the
                            // "url" extra is replaced by the new link; this activity stays open.
                            Intent intent = new Intent(this, WebViewActivity.class);
                            Bundle bundle = getIntent().getExtras();
                            intent.putExtras(bundle);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                        result = true;

                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else result = true;
            } else result = true;
        }

        return result;
    }

    /**
     * Reads the launch extras into fields, applies the open animation, title and nav style, then
     * routes or loads the URL and builds the left button; despite its name it removes nothing.
     */
    public void removeOldWebView() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        fullscreen = getIntent().getBooleanExtra("fullscreen", false);
        routeable = getIntent().getBooleanExtra("isRouteable", true);
        openMode = getIntent().getIntExtra("openMode", 0);
        // openMode 1 uses the slide-up enter animation; finish and finishWithoutResult play the
        // matching slide-down.
        if(openMode == 1) {
            overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        }
        createMessageView(title);
        setDarkStyle(fullscreen);
        routeOrLoadUrl(url);
        setupLeftItem();
    }

    /**
     * Adds a close button for openMode 1 and a back button otherwise, each finishing the activity,
     * and records it as the first left entry so the item and view lists begin aligned.
     */
    private void setupLeftItem() {
        if (openMode == 1) {
            leftItemView = (ImageView) setLeftItem(BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_cancel : R.drawable.icon_left_cancel_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    V15WebViewActivity.this.finish();
                }
            }));
        } else {
            leftItemView = (ImageView) setLeftItem(BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_back : R.drawable.icon_navi_back_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    V15WebViewActivity.this.finish();
                }
            }));
        }

        // View and description are added together so position 0 of leftItemViews matches position
        // 0 of leftItems.
        leftItemViews.add(leftItemView);
        V15ToolbarItemsEntity v15ToolbarItemsEntity = new V15ToolbarItemsEntity();
        V15ToolbarItemsEntity.V15ToolbarItemEntity item = v15ToolbarItemsEntity.new V15ToolbarItemEntity();
        // 4: close item, 3: back item
        item.itemIndex = openMode == 1 ? 4 : 3;
        leftItems.add(item);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        checkNetworkAndLoad();
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        setLoadingVisible(false);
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
     * Logs a "Share" statistic event labelled with the current page URL; both share dialogs call
     * it before opening.
     */
    public void getUserAgentSuffix() {
        StatUtil.trackEventWithLabel(this, "Share", "Share", url);
    }

    /**
     * Empty hook reached when a wishlist item without an event name is tapped; subclasses can
     * override it.
     */
    protected void addWebViewToContainer() {

    }

    /**
     * Decides where the starting URL goes: a route the router accepts replaces this activity, an
     * API path is handed to WebViewActivity, and anything else is loaded here with its query
     * parameters applied.
     */
    protected void routeOrLoadUrl(String url) {
        // Recorded before any routing so shouldOverrideUrlLoading can refuse later http
        // navigations when the page did not start on an own host.
        urlValid = isOwnHost(url);
        if (routeable) {
            String routeUrl;
            try {
                routeUrl = URLDecoder.decode(url, "UTF-8");

                // The router gets the decoded URL with an http prefix and the full launch extras;
                // true means it opened a native screen, so this activity closes.
                if (BradarixRouterManager.getInstance()
                        .startRoute(
                                V15WebViewActivity.this,
                                StringUtil.addHttpPrefix(routeUrl),
                                getIntent().getExtras())
                        ) {
                    finish();
                } else {
                    // Uses the url field, which removeOldWebView set from the same extra that
                    // callers pass in.
                    if (isNotApiPath(this.url)) {
                        loadUrl(this.url);
                        applyUrlParams();
                    } else {
                        // The same extras, including "url", are forwarded to WebViewActivity, then
                        // this activity closes.
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-routeable pages skip the router and load the URL as given.
            loadUrl(this.url);
            applyUrlParams();
        }
    }

    /**
     * Reads page options from the URL query string. For example
     * "?navigationBarStyle=2&isShowLoadingDialog=false&title=Hi" sets toolbar style 2, skips the
     * loading state and shows the title "Hi"; absent keys keep the defaults chosen below.
     */
    private void applyUrlParams() {

        // Default style is 2 for fullscreen pages and 0 otherwise; a non-numeric
        // navigationBarStyle keeps this default because the parse error is caught.
        int toolbarStyle = fullscreen ? 2 : 0;
        boolean showLoading = true;
        HashMap<String, String> queryMap = UriUtil.parseQueryParams(url);

        // Only the exact text "true" turns the flag on; any other non-empty value turns it off,
        // and an absent key leaves the current value.
        if (!StringUtil.isEmpty(queryMap.get("alwaysDisplayTitle")))
            alwaysDisplayTitle = queryMap.get("alwaysDisplayTitle").equals("true") ? true : false;
        if (!StringUtil.isEmpty(queryMap.get("navigationBarStyle"))) {
            try {
                toolbarStyle = Integer.parseInt(queryMap.get("navigationBarStyle"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtil.isEmpty(queryMap.get("isShowLoadingDialog"))) {
            try {
                // Only the exact text "false" disables the loading state; any other value leaves
                // it on.
                showLoading = queryMap.get("isShowLoadingDialog").equals("false") ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Routed through applyToolbarStyle, the same path the setNavigationBarStyle event uses, so
        // URL and bridge styles behave alike.
        V15ToolbarStyleEntity entity = new V15ToolbarStyleEntity();
        entity.alwaysDisplayTitle = alwaysDisplayTitle;
        entity.style = toolbarStyle;
        applyToolbarStyle(entity);
        if (!StringUtil.isEmpty(queryMap.get("title")))
            createMessageView((CharSequence) queryMap.get("title"));
        // Own-host pages show the loading state, unless disabled, and turn the progress bar off;
        // other hosts keep the progress bar on.
        if (isOwnHost(url)) {
            if (showLoading)
                setLoadingVisible(true);
            setToolbarVisible(false);
        } else
            setToolbarVisible(true);
    }

    /**
     * Registers one handler per bridge event. Most reply 200 with no data; back, close, openUrl,
     * openUrlAndCloseSelf and openBrowser reply before acting so the page gets its answer before
     * this activity may finish, and toolbar edits reply 403 when the payload cannot be handled.
     */
    protected void registerJsHandlers() {

        registerEventHandler("setTitle", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // The payload is expected to be a JSONObject; parseJsonAs converts it to the
                // entity type through Parser.
                V24TitleEntity titleEntity = parseJsonAs((JSONObject) data, V24TitleEntity.class);
                setTitleFromEntity(titleEntity);
                callback.onCallback(200, null);
            }
        });

        //operate native
        registerEventHandler("back", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Replies first, then finishes on the UI thread; finish also returns routeData to
                // the opener.
                callback.onCallback(200, null);
                V15WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        V15WebViewActivity.this.finish();
                    }
                });
            }
        });
        registerEventHandler("close", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                callback.onCallback(200, null);
                V15WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        V15WebViewActivity.this.finish();
                    }
                });
            }
        });
        registerEventHandler("showLoadingDialog", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                setLoadingVisible(true);
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("hideLoadingDialog", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                setLoadingVisible(false);
                callback.onCallback(200, null);
            }
        });
        registerEventHandler("ajax", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // ajaxRequest sends its own reply, 200, 403 or 405, so this handler does not call
                // the callback.
                ajaxRequest((JSONObject) data, callback);
            }
        });
        registerEventHandler("statistic", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                V15EventEntity event = parseJsonAs((JSONObject) data, V15EventEntity.class);
                reportStatistic(event);
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("setNavigationBarStyle", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Same style path as the navigationBarStyle query parameter.
                V15ToolbarStyleEntity entity = parseJsonAs((JSONObject) data, V15ToolbarStyleEntity.class);
                applyToolbarStyle(entity);
                callback.onCallback(200, null);
            }
        });

        //open web
        registerEventHandler("openUrl", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // openUrl keeps this page open, openUrlAndCloseSelf below finishes it after
                // opening the target.
                callback.onCallback(200, null);
                V15WebDataEntity entity = parseJsonAs((JSONObject) data, V15WebDataEntity.class);
                openPage(entity, false);
            }
        });
        registerEventHandler("openURL", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                callback.onCallback(200, null);
                // This event reads the key "URL" in upper case, while openBrowser reads "url".
                openWebPage((String) getJsonValue((JSONObject) data, "URL"));
            }
        });
        registerEventHandler("openUrlAndCloseSelf", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                callback.onCallback(200, null);
                V15WebDataEntity entity = parseJsonAs((JSONObject) data, V15WebDataEntity.class);
                openPage(entity, true);
            }
        });
        registerEventHandler("setResult", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Stores the entity as JSON; it is returned to the opener only when this activity
                // finishes through finish, not through finishWithoutResult.
                storeRouteData(parseJsonAs((JSONObject) data, V15WebDataEntity.class));
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("setShareData", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Only prepares the share data and the showShareView handler; no toolbar button is
                // added for this format.
                V15ShareEntity shareEntity = parseJsonAs((JSONObject) data, V15ShareEntity.class);
                setupShareV15(shareEntity);
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("share", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Also adds or rebinds the share button in the toolbar.
                ShareEntity shareEntity = parseJsonAs((JSONObject) data, ShareEntity.class);
                setupShare(shareEntity);
                callback.onCallback(200, null);
            }
        });

        //whether user is login already
        registerEventHandler("isLogin", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Reply data is {"isLogin": true|false} from the account store.
                callback.onCallback(200, buildLoginData());
            }
        });

        registerEventHandler("setNavigationBarItems", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Operation 3 replaces a whole side; modifyToolbarItems does not reply for it, so
                // the 200 reply is sent here.
                try {
                    V15ToolbarItemsEntity itemsEntity = parseJsonAs((JSONObject) data, V15ToolbarItemsEntity.class);
                    modifyToolbarItems(callback, 3, itemsEntity);
                    callback.onCallback(200, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(403, null);
                }
            }
        });


        registerEventHandler("removeNavigationBarItem", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    // Operation 2 removes; modifyToolbarItems sends the reply with a "result"
                    // flag, so no second reply follows here.
                    V15ToolbarItemsEntity itemsEntity = parseJsonAs((JSONObject) data, V15ToolbarItemsEntity.class);
                    modifyToolbarItems(callback, 2, itemsEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(403, null);
                }
            }
        });

        registerEventHandler("insertNavigationBarItem", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    // Operation 1 inserts at a position; modifyToolbarItems replies with the final
                    // index.
                    V15ToolbarItemsEntity itemsEntity = parseJsonAs((JSONObject) data, V15ToolbarItemsEntity.class);
                    modifyToolbarItems(callback, 1, itemsEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(403, null);
                }
            }
        });

        registerEventHandler("addNavigationBarItem", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                try {
                    // Operation 0 appends; modifyToolbarItems replies with the new index.
                    V15ToolbarItemsEntity itemsEntity = parseJsonAs((JSONObject) data, V15ToolbarItemsEntity.class);
                    modifyToolbarItems(callback, 0, itemsEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(403, null);
                }
            }
        });

        registerEventHandler("toast", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // A missing "message" key gives null through getJsonValue.
                String message = (String) getJsonValue((JSONObject) data, "message");
                showToast(message);
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("setStorage", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Saves the key and value entity in V16WebInfoStore; getStorage reads it back by
                // key.
                storeLocalData(parseJsonAs((JSONObject) data, V16LocalDataEntity.class));
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("getStorage", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Replies with the stored value for "key" as returned by V16WebInfoStore.getValue.
                callback.onCallback(200, readLocalData((String)getJsonValue((JSONObject) data, "key")));
            }
        });

        registerEventHandler("getDeviceInfo", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Replies with a fixed version code and the toolbar height of 48dp converted to
                // pixels.
                callback.onCallback(200, buildDeviceInfo());
            }
        });

        registerEventHandler("init", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Replies with the "data" field of the JSON in the "data" extra, which openPage
                // fills with the serialized entity, so a child page receives what its opener sent.
                callback.onCallback(200, getIntentData());
            }
        });

        registerEventHandler("showActionSheet", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Replies 200 with no data right after showing the sheet; the chosen position is
                // sent later through the same callback by the item click listener.
                V22BottomDialogEntity entity = parseJsonAs((JSONObject) data, V22BottomDialogEntity.class);
                showBottomDialog(entity,callback);
                callback.onCallback(200,null);
            }
        });

        registerEventHandler("hideActionSheet", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Dismisses the last action sheet, if one was shown; the reply is 200 either way.
                dismissBottomDialog();
                callback.onCallback(200, null);
            }
        });

        registerEventHandler("openBrowser", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                callback.onCallback(200, null);
                // Opens the URL outside the app through an ACTION_VIEW intent.
                openInBrowser((String) getJsonValue((JSONObject) data, "url"));
            }
        });

        registerEventHandler("setScrollEnabled", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // Reads the boolean "enabled"; the scroll listeners apply it on the next scroll
                // event.
                setScrollEnabled((boolean) getJsonValue((JSONObject) data, "enabled"));
                callback.onCallback(200, null);
            }
        });
    }

    /**
     * Expects the "data" extra to be JSON with a "data" field and returns that field; an absent
     * extra or unparsable text returns null.
     */
    protected Object getIntentData() {
        String dataStr = getIntent().getStringExtra("data");
        if (!StringUtil.isEmpty(dataStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                return jsonObject.get("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the child's result to the page as onResult, together with the pageCode that opened it.
     */
    protected void notifyResult(String data) {
        sendToJs("onResult", buildPageEvent(data));
    }

    /**
     * Sends onShareSuccess with {"platformType": code}, the code being chosen by
     * V15WebviewReceiver.
     */
    protected void notifyShareSuccess(int platformType) {
        sendToJs("onShareSuccess", buildPlatformData(platformType));
    }

    /**
     * Returns the value for key, or null when the key is absent, because the JSONException is
     * caught.
     */
    protected Object getJsonValue(JSONObject jsonObject, String key) {
        Object result = null;
        try {
            result = jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Round-trips through the JSON text so Parser can build any entity type; the return type is
     * inferred at the call site.
     */
    protected <V> V parseJsonAs(JSONObject jsonObject, Type classOfT) {
        return Parser.fromJson(jsonObject.toString(), classOfT);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Keeps title and subtitle in fields so setAlwaysDisplayTitle can rebuild the title later with
     * the same text.
     */
    private void setTitleFromEntity(V24TitleEntity entity) {
        this.title = entity.title;
        this.subtitle = entity.subtitle;
        setTitleBar(this.title, this.subtitle);
    }

    /**
     * Rebuilds the title on the UI thread: a plain title view when the subtitle is empty,
     * otherwise an inflated two-line layout set as a custom toolbar item.
     */
    private void setTitleBar(String title, String subtitle) {

        V15WebViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(subtitle)) {
                    createMessageView(title, alwaysDisplayTitle);
                } else {
                    View view = LayoutInflater.from(V15WebViewActivity.this).inflate(R.layout.layout_bradarix_toolbar_title_and_subtitle, null);
                    TextView headingTitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView headingSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                    headingTitle.setText(title);
                    headingSubtitle.setText(subtitle);
                    // With alwaysDisplayTitle both lines are made fully opaque.
                    if (alwaysDisplayTitle) {
                        headingTitle.setAlpha(1f);
                        headingSubtitle.setAlpha(1f);
                    }
                    setTitleItem(BradarixToolBar.Item.newCustomItem(view));
                }
            }
        });
    }

    /**
     * Stores the flag and rebuilds the title so the new visibility takes effect at once.
     */
    private void setAlwaysDisplayTitle(boolean alwaysDisplayTitle) {

        this.alwaysDisplayTitle = alwaysDisplayTitle;
        setTitleBar(this.title, this.subtitle);
    }

    // item index: 0 text, 1 share, 2 wishlist, 3 back, 4 close; location: 0 left, 1 right
    private void updateToolbarItem(int operation, V15ToolbarItemsEntity.V15ToolbarItemEntity item) {

        // Builds the button for item.itemIndex with icons matching the current fullscreen flag,
        // then places it on the side given by the first argument, 0 left or 1 right; any other
        // index or side adds nothing.
        V15WebViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BradarixToolBar.Item barItem = null;

                switch (item.itemIndex) {
                    case 0:
                        // A text item sends its eventName to the page when tapped, even when that
                        // name is empty.
                        barItem = BradarixToolBar.Item.newTextItem(item.customText, fullscreen ? getResources().getColor(R.color.white) : getResources().getColor(R.color.toolbar_item_color), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendToJs(item.eventName, null);
                            }
                        });
                        break;
                    case 1:
                        barItem = BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_share_white : R.drawable.icon_nav_share_dark, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(item.eventName)) {
                                    sendToJs(item.eventName, null);
                                }
                            }
                        });
                        break;
                    case 2:
                        // Four icons: light or gray by fullscreen, solid or stroke by favorited.
                        int favoriteRes = fullscreen
                                ? favorited ? R.drawable.icon_wishlist_white_solid : R.drawable.icon_wishlist_white_stroke
                                : favorited ? R.drawable.icon_wishlist_gray_solid : R.drawable.icon_wishlist_gray_stroke;
                        barItem = BradarixToolBar.Item.newIconItem(favoriteRes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Wishlist, back and close items send their eventName if set;
                                // otherwise wishlist calls addWebViewToContainer and back and
                                // close finish the activity.
                                if (!StringUtil.isEmpty(item.eventName)) {
                                    sendToJs(item.eventName, null);
                                } else {
                                    addWebViewToContainer();
                                }
                            }
                        });
                        break;
                    case 3:
                        barItem = BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_back : R.drawable.icon_navi_back_dark, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(item.eventName)) {
                                    sendToJs(item.eventName, null);
                                } else {
                                    finish();
                                }
                            }
                        });
                        break;
                    case 4:
                        barItem = BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_cancel : R.drawable.icon_left_cancel_gray, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(item.eventName)) {
                                    sendToJs(item.eventName, null);
                                } else {
                                    finish();
                                }
                            }
                        });
                        break;
                }

                // Only the view list is updated here; the callers add the matching description to
                // leftItems or rightItems.
                switch (operation) {
                    case 0:
                        if (barItem != null)
                            leftItemViews.add(addLeftItem(barItem));
                        break;
                    case 1:
                        if (barItem != null) {
                            // The wishlist view is also kept in favoriteItemView.
                            if (item.itemIndex == 2) {
                                favoriteItemView = (ImageView) addRightItem(barItem);
                                rightItemViews.add(favoriteItemView);
                            } else {
                                rightItemViews.add(addRightItem(barItem));
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clears one side on the UI thread, both the toolbar and its view list, then rebuilds a view
     * for each given item in list order; an empty or null list leaves that side empty.
     */
    private void replaceToolbarItems(int location, List<V15ToolbarItemsEntity.V15ToolbarItemEntity> items) {

        V15WebViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (location) {
                    case 0:
                        setLeftItem(null);
                        leftItemViews.clear();
                        break;
                    case 1:
                        setRightItem(null);
                        rightItemViews.clear();
                        break;
                }
                if (!ListUtil.isEmpty(items)) {
                    for (V15ToolbarItemsEntity.V15ToolbarItemEntity item : items) {
                        // runOnUiThread runs the nested action at once when already on the UI
                        // thread, so views are appended in the same order as items.
                        updateToolbarItem(location, item);
                    }
                }

            }
        });
    }

    /**
     * Rebuilds a side from the stored item list after a removal; sides other than 0 and 1 are
     * ignored.
     */
    private void reloadToolbarItems(int location) {
        switch (location) {
            case 0:
                replaceToolbarItems(location, leftItems);
                break;
            case 1:
                replaceToolbarItems(location, rightItems);
                break;
        }

    }

    /**
     * Same rebuild as reloadToolbarItems, used after an insertion so the new item appears at its
     * position.
     */
    private void restoreToolbarItems(int location) {
        switch (location) {
            case 0:
                replaceToolbarItems(location, leftItems);
                break;
            case 1:
                replaceToolbarItems(location, rightItems);
                break;
        }
    }

    /**
     * Recolors an existing view: state 0 uses the light variant, state 1 the dark one. Index 0
     * must be a TextView and indexes 1 to 4 ImageViews, so the description must match its view;
     * other indexes are left alone.
     */
    private void setItemState(View view, V15ToolbarItemsEntity.V15ToolbarItemEntity item, int titleColorState) {
        switch (item.itemIndex) {
            case 0:
                ((TextView) view).setTextColor(titleColorState == 0
                        ? V15WebViewActivity.this.getResources().getColor(R.color.white)
                        : V15WebViewActivity.this.getResources().getColor(R.color.toolbar_item_color));
                break;
            case 1:
                ((ImageView) view).setImageResource(titleColorState == 0
                        ? R.drawable.icon_nav_share_white
                        : R.drawable.icon_nav_share_dark);
                break;
            case 2:
                ((ImageView) view).setImageResource(titleColorState == 0
                        ? favorited ? R.drawable.icon_wishlist_white_solid : R.drawable.icon_wishlist_white_stroke
                        : favorited ? R.drawable.icon_wishlist_gray_solid : R.drawable.icon_wishlist_gray_stroke);
                break;
            case 3:
                ((ImageView) view).setImageResource(titleColorState == 0
                        ? R.drawable.icon_nav_back
                        : R.drawable.icon_navi_back_dark);
                break;
            case 4:
                ((ImageView) view).setImageResource(titleColorState == 0
                        ? R.drawable.icon_nav_cancel
                        : R.drawable.icon_left_cancel_gray);
                break;
        }
    }

    /**
     * Stores the state and recolors the title: on fullscreen pages 0 gives white and 1 dark text,
     * on other pages the title is always dark.
     */
    private void updateTitleColor(int state) {
        this.titleColorState = state;
        TextView titleView = V15WebViewActivity.this.getTitleView();
        if (titleView != null)
        {
            if (fullscreen)
            {
                titleView.setTextColor(state == 0
                        ? V15WebViewActivity.this.getResources().getColor(R.color.white)
                        : V15WebViewActivity.this.getResources().getColor(R.color.color_FF3A3D50));
            }
            else
            {
                titleView.setTextColor(V15WebViewActivity.this.getResources().getColor(R.color.color_FF3A3D50));
            }
        }
    }

    /**
     * Posted to the UI thread so it works from whatever thread calls it.
     */
    public void showToast(String message) {

        V15WebViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BradarixToast.toastMsg(message);
            }
        });

    }

    /**
     * Forwards a page request to the app network client. The URL must be non-empty and either
     * relative, meaning not http, or on an own host: "/api/list" passes, while an http URL on
     * another host gets 403 with no request made.
     */
    private void ajaxRequest(JSONObject object, final JSBridgeX.EventCallback callback) {

        String requestUrl = object.optString("url");
        if (!StringUtil.isEmpty(requestUrl) && (!isHttpUrl(requestUrl) || isOwnHost(requestUrl))) {
            // The body and header are the strings under "Data" and "Header" inside the payload's
            // "data" object.
            RequestManager.getInstance().postJson(requestUrl, object.optJSONObject("data").optString("Data"), object.optJSONObject("data").optString("Header"), "", new RequestManager.OnResponse<Object>() {
                @Override
                public void success(Object result, String responseStr) {
                    try {
                        // Success replies 200 with the response's "Data" object; if the response
                        // is not JSON, the error is printed and no reply is sent.
                        callback.onCallback(200, new JSONObject(responseStr).optJSONObject("Data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(TError error) {
                    try {
                        // Failure replies 405 with the error's message, code and reason.
                        callback.onCallback(405, new JSONObject().put("message", error.message).put("code", error.code).put("reason", error.reason));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            callback.onCallback(403, null);
        }
    }

    /**
     * Maps the style code to a nav style, then always reapplies alwaysDisplayTitle, so even an
     * unknown code updates the title visibility.
     */
    private void applyToolbarStyle(V15ToolbarStyleEntity entity) {

        // 1 is fullscreen with the scroll fade; 4 is fullscreen without it; 0 and 3 are the normal
        // toolbar; 2 is fullscreen with the toolbar forced transparent.
        switch (entity.style) {
            case 1:
                setDarkStyle(true);
                break;
            case 4:
                applyNavStyle(true, false);
                break;
            case 0:
                applyNavStyle(false, false);
                break;
            case 3:
                applyNavStyle(false, false);
                break;
            case 2:
                applyNavStyleFull(true, false, true);
                break;
        }
        setAlwaysDisplayTitle(entity.alwaysDisplayTitle);
    }

    // operation: 0 add, 1 insert, 2 remove, 3 replace all; location: 0 left, 1 right
    private void modifyToolbarItems(JSBridgeX.EventCallback callback, int operation, V15ToolbarItemsEntity entity) throws JSONException {

        // Edits the stored item list for the side first, then redraws. Sides other than 0 and 1
        // change no list and get no reply from here.
        switch (operation) {
            // Replace keeps a reference to the entity's list as the new stored list, so later adds
            // and removes change that list.
            case 3:
                if (entity.location == 0)
                    leftItems = entity.items;
                else if (1 == entity.location)
                    rightItems = entity.items;
                replaceToolbarItems(entity.location, entity.items);
                break;
            // Append replies with the new last index, e.g. two left items then an add gives
            // {"index": 2}, and then adds only the new view.
            case 0:
                if (entity.location == 0) {
                    leftItems.add(entity.item);
                    callback.onCallback(200, new JSONObject().put("index", leftItems.size() - 1));
                } else if (1 == entity.location) {
                    rightItems.add(entity.item);
                    callback.onCallback(200, new JSONObject().put("index", rightItems.size() - 1));
                }
                updateToolbarItem(entity.location, entity.item);
                break;
            // Insert uses the given index when it is at most the list size, otherwise appends.
            // With three items, index 3 inserts at 3 and reports 3, while index 5 appends and
            // reports 3.
            case 1:
                if (entity.location == 0) {
                    if (leftItems.size() > entity.index - 1) {
                        leftItems.add(entity.index, entity.item);
                        callback.onCallback(200, new JSONObject().put("index", entity.index));
                    } else {
                        leftItems.add(entity.item);
                        callback.onCallback(200, new JSONObject().put("index", leftItems.size() - 1));
                    }
                } else if (1 == entity.location) {

                    if (rightItems.size() > entity.index - 1) {
                        rightItems.add(entity.index, entity.item);
                        callback.onCallback(200, new JSONObject().put("index", entity.index));
                    } else {
                        rightItems.add(entity.item);
                        callback.onCallback(200, new JSONObject().put("index", rightItems.size() - 1));
                    }
                }
                restoreToolbarItems(entity.location);
                break;
            // Remove replies {"result": true} only for an index within 0 to size-1 and {"result":
            // false} otherwise; the side is redrawn in both cases.
            case 2:
                if (entity.location == 0) {
                    if (entity.index >= 0 && leftItems.size() > entity.index) {
                        leftItems.remove(entity.index);
                        callback.onCallback(200, new JSONObject().put("result", true));
                    } else {
                        callback.onCallback(200, new JSONObject().put("result", false));
                    }
                } else if (1 == entity.location) {

                    if (entity.index >= 0 && rightItems.size() > entity.index) {
                        rightItems.remove(entity.index);
                        callback.onCallback(200, new JSONObject().put("result", true));
                    } else {
                        callback.onCallback(200, new JSONObject().put("result", false));
                    }
                }
                reloadToolbarItems(entity.location);
                break;
        }

    }

    /**
     * A non-empty "data" object is sent as a parameter map; otherwise the event is logged with its
     * value as the label.
     */
    private void reportStatistic(V15EventEntity event) {

        if (event.data != null && event.data.keys().hasNext()) {
            StatUtil.trackEventWithParams(this, event.category, event.key, jsonToMap(event.data));
        } else {
            StatUtil.trackEventWithLabel(this, event.category, event.key, event.value);
        }
    }

    /**
     * Converts each top-level value with toString, so nested objects become JSON text; if a read
     * fails, the keys copied so far are returned.
     */
    private HashMap<String, String> jsonToMap(JSONObject param) {

        HashMap<String, String> hashMap = new HashMap<>();
        try {
            Iterator<String> iterator = param.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, param.get(key).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;

    }

    /**
     * Fullscreen with the scroll fade turned on.
     */
    protected void setDarkStyle(boolean fullscreen) {
        applyNavStyle(fullscreen, true);
    }

    /**
     * Never forces the toolbar transparent; only style 2 does that through applyNavStyleFull.
     */
    protected void applyNavStyle(boolean fullscreen, boolean updateOffset) {
        applyNavStyleFull(fullscreen, updateOffset, false);
    }

    /**
     * Sets the fullscreen flag at once, then updates the toolbar on the UI thread. Fullscreen with
     * updateOffset makes this activity the scroll listener so the toolbar fades; every other case
     * installs a listener that only records or locks the offset, then recolors items and title for
     * the new mode.
     */
    private void applyNavStyleFull(boolean fullscreen, boolean updateOffset, boolean forceTransparent) {

        this.fullscreen = fullscreen;
        V15WebViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setToolBarHidden(forceTransparent);
                setTitleVisible(fullscreen);
                // Applies the fade for the current offset right away so the toolbar matches a page
                // that is already scrolled.
                if (fullscreen && updateOffset) {
                    if (getWebView() != null) {
                        getWebView().setIScrollChangeListener(V15WebViewActivity.this);
                        updateToolbarAlpha(scrollOffset);
                    }
                } else {
                    if (getWebView() != null) {
                        // This listener never changes toolbar alpha; it only records the offset
                        // or, when scrolling is locked, scrolls back to it.
                        getWebView().setIScrollChangeListener(new IScrollChangeListener() {
                            @Override
                            public void onScroll(int l, int t, int oldl, int oldt) {
                                if (scrollEnabled)
                                    scrollOffset = t;
                                else
                                    getWebView().scrollTo(0, scrollOffset);
                            }
                        });
                        // Indexes the item lists by view position, relying on both lists staying
                        // aligned.
                        for (int i = 0, size = leftItemViews.size(); i < size; i++) {
                            setItemState(leftItemViews.get(i), leftItems.get(i), fullscreen ? 0 : 1);
                        }
                        for (int i = 0, size = rightItemViews.size(); i < size; i++) {
                            setItemState(rightItemViews.get(i), rightItems.get(i), fullscreen ? 0 : 1);
                        }
                        updateTitleColor(fullscreen ? 0 : 1);
                    }
                }
            }
        });
    }

    // shows or hides the loading dialog
    protected void setLoadingVisible(final boolean visible) {
        // Posted to the UI thread: true calls getErrorView and false calls clearViews.
        V15WebViewActivity.this.runOnUiThread(new Runnable() {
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

    //control the progressbar
    protected void setToolbarVisible(boolean visible) {
        setProgressEnabled(visible);
    }

    /**
     * Builds {"data": ..., "pageCode": n} from a JSON string holding a "data" field, e.g.
     * "{\"data\":{\"a\":1}}" with pageCode 7 gives {"data":{"a":1},"pageCode":7}. If the string
     * cannot be parsed, the exception comes before pageCode is added, so the page gets an empty
     * object.
     */
    private JSONObject buildPageEvent(String data) {

        JSONObject page = null;
        try {
            page = new JSONObject();
            if (!StringUtil.isEmpty(data)) {
                page.put("data", new JSONObject(data).get("data"));
            }
            page.put("pageCode", pageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    private JSONObject buildPlatformData(int platformType) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("platformType", platformType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reply for an action sheet click, e.g. the third item gives {"position": 2} if the dialog
     * counts from zero.
     */
    private JSONObject buildPositionData(int position) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private JSONObject buildLoginData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("isLogin", isLoggedIn());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private JSONObject buildDeviceInfo() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // The version code sent to the page is a fixed number, not read from the package.
            data.put("versionCode", 20401000);
            data.put("navigationBarHeight", DimenUtil.dpToPx(48.0F));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Opens a page on behalf of the current one; a path starting with "/" is prefixed with the
     * mobile host. The serialized entity travels in the "data" extra, where the child's init event
     * reads it back.
     */
    private void openPage(V15WebDataEntity entity, boolean finishSelf) {

        if (entity != null && !StringUtil.isEmpty(entity.url)) {
            String url;
            if (entity.url.startsWith("/")) {
                url = BradarixApplication.mobileHost + entity.url;
            } else url = entity.url;

            // Router first; when it declines, a new instance of this activity opens with the URL
            // and entity.mode as openMode, and this activity finishes either way.
            if (finishSelf) {
                Bundle bundle = new Bundle();
                bundle.putString("data", Parser.toJson(entity));
                if (!BradarixRouterManager.getInstance().startRoute(this, url, bundle)) {
                    Intent intent = new Intent(this, V15WebViewActivity.class);
                    bundle.putString("url", url);
                    bundle.putInt("openMode", entity.mode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
            } else {
                // The code is stored before routing so onActivityResult knows to notify the page.
                this.pageCode = entity.pageCode;
                Bundle bundle = new Bundle();
                bundle.putString("data", Parser.toJson(entity));

                // The last router argument asks for a result whenever pageCode is above zero,
                // matching the startActivityForResult fallback below.
                if (!BradarixRouterManager.getInstance().startRoute(this, url, bundle, false, false, false, pageCode > 0)) {
                    Intent intent = new Intent(this, V15WebViewActivity.class);
                    bundle.putString("url", url);
                    bundle.putInt("openMode", entity.mode);
                    intent.putExtras(bundle);
                    if (pageCode > 0) {
                        startActivityForResult(intent, 9999);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Opens a new instance of this activity with only the URL, so the child gets no init data, no
     * openMode and no result link.
     */
    private void openWebPage(String url) {

        if (!StringUtil.isEmpty(url)) {
            if (url.startsWith("/")) {
                url = BradarixApplication.mobileHost + url;
            }
            Intent intent = new Intent(this, V15WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * An empty URL does nothing; otherwise a system view intent opens it.
     */
    private void openInBrowser(String url) {
        if (!StringUtil.isEmpty(url)) {
            Intent in = new Intent();
            in.setAction(Intent.ACTION_VIEW);
            in.setData(Uri.parse(url));
            startActivity(in);
        }
    }

    /**
     * A null entity leaves the previous routeData in place.
     */
    private void storeRouteData(V15WebDataEntity entity) {

        if (entity != null)
            routeData = Parser.toJson(entity);
    }

    private void storeLocalData(V16LocalDataEntity entity) {
        V16WebInfoStore.save(entity);
    }

    private String readLocalData(String key) {
        return V16WebInfoStore.getValue(key);
    }

    /**
     * Starts downloads of both share images into the app's external files directory, registers
     * showShareView for this entity, and adds a share button on first use or rebinds the existing
     * one later.
     */
    protected void setupShare(final ShareEntity share) {

        if (share != null) {
            final String sThumb = share.shareImageUrl;
            final String sBigImageUrl = share.shareBigImageUrl;

            try {
                // Download errors are printed and ignored; the share dialog is still prepared.
                RequestManager.getInstance().download(sThumb, getExternalFilesDir(null).getAbsolutePath(), null);
                RequestManager.getInstance().download(sBigImageUrl, getExternalFilesDir(null).getAbsolutePath(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handler captures this entity, so the page can open the share sheet with the
            // latest data.
            registerEventHandler("showShareView", new JSBridgeX.EventHandler() {
                @Override
                public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                    showShareDialog(share);
                }
            });

            V15WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (shareItemView == null) {
                        shareItemView = (ImageView) addRightItem(BradarixToolBar.Item.newIconItem(fullscreen ? R.drawable.icon_nav_share_white : R.drawable.icon_nav_share_dark, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog(share);
                            }
                        }));
                        rightItemViews.add(shareItemView);
                        // The new button gets a matching item with index 1 so the recoloring loops
                        // stay aligned with the views.
                        V15ToolbarItemsEntity v15ToolbarItemsEntity = new V15ToolbarItemsEntity();
                        V15ToolbarItemsEntity.V15ToolbarItemEntity item = v15ToolbarItemsEntity.new V15ToolbarItemEntity();
                        item.itemIndex = 1;
                        rightItems.add(item);
                    } else {
                        shareItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog(share);
                            }
                        });
                    }
                }
            });
        }
    }

    private void showShareDialog(ShareEntity share) {
        getUserAgentSuffix();
        shareFragment = ShareFragment.newInstance(getOfflinePath(share.shareUrl.toLowerCase()),
                share.shareUrl,
                share.shareTitle,
                share.shareDescription,
                share.shareImageUrl != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + fileNameOf(share.shareImageUrl) : null,
                share.shareBigImageUrl != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + fileNameOf(share.shareBigImageUrl) : null
        );
        shareFragment.show(getSupportFragmentManager(), "shareBanner");
    }

    /**
     * Same download and showShareView setup as setupShare for the share entity format used by
     * setShareData, without a toolbar button.
     */
    protected void setupShareV15(final V15ShareEntity share) {

        if (share != null) {
            final String sThumb = share.thumbnail;
            final String sBigImageUrl = share.image;

            try {
                RequestManager.getInstance().download(sThumb, getExternalFilesDir(null).getAbsolutePath(), null);
                RequestManager.getInstance().download(sBigImageUrl, getExternalFilesDir(null).getAbsolutePath(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            registerEventHandler("showShareView", new JSBridgeX.EventHandler() {
                @Override
                public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                    showShareDialogV15(share);
                }
            });
        }
    }

    private void showShareDialogV15(V15ShareEntity share) {

        getUserAgentSuffix();
        shareFragment = ShareFragment.newInstance(
                getOfflinePath(share.url.toLowerCase()),
                share.url,
                share.title,
                share.message,
                share.thumbnail != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + fileNameOf(share.thumbnail) : null,
                share.image != null ? getExternalFilesDir(null).getAbsolutePath() + File.separator + fileNameOf(share.image) : null
        );
        shareFragment.show(getSupportFragmentManager(), "shareBanner");
    }

    /**
     * Shows the action sheet and keeps it in bottomDialog; a tap replies with the position through
     * the handler's callback, then dismisses the sheet.
     */
    private void showBottomDialog(V22BottomDialogEntity entity, final JSBridgeX.EventCallback callback) {
        bottomDialog = WebviewBottomDialog.newInstance(entity.title, entity.message, entity.items);
        bottomDialog.setItemClickListener(new WebviewBottomDialog.clickListener() {
            @Override
            public void onItemClick(int position) {
                callback.onCallback(200, buildPositionData(position));
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show(getSupportFragmentManager(), "bottomDialog");
    }

    private void dismissBottomDialog() {
        if (bottomDialog != null)
            bottomDialog.dismiss();
    }

    protected int getOfflinePath(String path) {
        int offlinePath = 0;

        if (path.contains("/normalactivity") || path.contains("/event")) {
            offlinePath = 2;
        }
        return offlinePath;
    }

    private String fileNameOf(String url) {
        int index = url.lastIndexOf(File.separator);
        if (index >= 0)
            url = url.substring(index + 1, url.length());
        return url;
    }

    @Override
    public void finish() {

        // Every finish returns RESULT_OK with routeData under "data", even when the page never
        // sent setResult.
        Intent data = new Intent();
        data.putExtra("data", routeData);
        setResult(RESULT_OK, data);
        super.finish();
        // The exit animation must be set after super.finish to apply to this close.
        if(openMode == 1)
            overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    /**
     * Closes without setting a result, keeping the same exit animation for openMode 1.
     */
    public void finishWithoutResult() {

        super.finish();
        if(openMode == 1)
            overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share sheet gets every result first, whatever the request code.
        if (shareFragment != null)
            shareFragment.onActivityResult(requestCode, resultCode, data);

        // Any result, not only request 9999, notifies the page while pageCode is above zero; a
        // null intent sends onResult with only the pageCode.
        if (this.pageCode > 0) {
            notifyResult(data != null ? data.getStringExtra("data") : null);
        }
    }

    /**
     * Listener used in fullscreen fade mode: it records the offset and fades the toolbar, or, when
     * scrolling is locked, scrolls straight back to the stored offset.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {

        if (scrollEnabled) {
            scrollOffset = t;
            updateToolbarAlpha(scrollOffset);
        } else {
            getWebView().scrollTo(0, scrollOffset);
        }
    }

    /**
     * Fades the toolbar over the first 200dp of scroll and switches icons from light to dark at
     * 100dp; at 200dp and beyond the toolbar is fully opaque with dark items.
     */
    private void updateToolbarAlpha(int scrollOffset) {

        try {
            if (scrollOffset < DimenUtil.dpToPx(200.0F)) {
                // Alpha grows linearly from 0 to 255; if 200dp were 600px, an offset of 300 gives
                // 300*255/600 = 127, the multiplication coming before the integer division.
                setToolBarAlpha(scrollOffset * 255 / DimenUtil.dpToPx(200.0F));
                // Below 100dp the light items need the shadow background to stay readable over the
                // page.
                if (scrollOffset < DimenUtil.dpToPx(100.0F)) {
                    setToolbarItemsBackground(R.drawable.bg_topbar_shadow);
                    for (int i = 0, size = leftItemViews.size(); i < size; i++) {
                        setItemState(leftItemViews.get(i), leftItems.get(i), 0);
                    }
                    for (int i = 0, size = rightItemViews.size(); i < size; i++) {
                        setItemState(rightItemViews.get(i), rightItems.get(i), 0);
                    }
                    updateTitleColor(0);
                } else {
                    setToolbarItemsBackground(0);
                    for (int i = 0, size = leftItemViews.size(); i < size; i++) {
                        setItemState(leftItemViews.get(i), leftItems.get(i), 1);
                    }
                    for (int i = 0, size = rightItemViews.size(); i < size; i++) {
                        setItemState(rightItemViews.get(i), rightItems.get(i), 1);
                    }
                    updateTitleColor(1);
                }
            } else {
                setToolBarAlpha(255);
                setToolbarItemsBackground(0);
                for (int i = 0, size = leftItemViews.size(); i < size; i++) {
                    setItemState(leftItemViews.get(i), leftItems.get(i), 1);
                }
                for (int i = 0, size = rightItemViews.size(); i < size; i++) {
                    setItemState(rightItemViews.get(i), rightItems.get(i), 1);
                }
                updateTitleColor(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoggedIn() {

        return BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
    }

    /**
     * Offline: hides the loading state and shows an empty view whose click reloads the web view.
     * Online: calls the inherited hideLoading.
     */
    private void checkNetworkAndLoad() {
        if (!NetworkUtil.isNetworkConnected()) {
            setLoadingVisible(false);
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (V15WebViewActivity.this.getWebView() != null) {
                        V15WebViewActivity.this.getWebView().reload();
                    }
                }
            });
        } else {
            hideLoading();
        }
    }

    /**
     * Maps each share-success action to the platform code forwarded to the page: the five actions
     * registered in registerShareReceiver give codes 0 to 4, and other actions are ignored.
     */
    private class V15WebviewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bradarix.tlx.share.wechat.success":
                    notifyShareSuccess(0);
                    break;
                case "com.bradarix.tlx.share.weibo.success":
                    notifyShareSuccess(2);
                    break;
                case "com.bradarix.tlx.share.moments.success":
                    notifyShareSuccess(1);
                    break;
                case "com.bradarix.tlx.share.qq.friends.success":
                    notifyShareSuccess(4);
                    break;
                case "com.bradarix.tlx.share.copylink.success":
                    notifyShareSuccess(3);
                    break;
            }
        }
    }
}
