/*
 * Shows a web page loaded from the mobile host plus the rechange-rule path, and hands two strings
 * from the launching intent to that page over the JS bridge. The two strings are copied into
 * fields in initAllowedHosts, before the URL is loaded. After every page load, onPageFinished
 * registers an "openFlightRefuse" handler that replies with both strings wrapped in JSON. So the
 * page can only ask for the text after it has finished loading, and by then the fields are already
 * filled.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.view.impl.WebViewActivity;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 机票退改签说明页面
 */
@Deprecated
public class OrderFlightRefuseInfoActivity extends WebViewActivity implements WebViewInterface.IView {

    /**
     * 退票说明
     */
    private String refundedComment;

    /**
     * 改签说明
     */
    private String changedComment;

    /**
     * Built once when the activity is constructed, from the static mobileHost value at that
     * moment.
     */
    private String wapUrl = BradarixApplication.mobileHost + Path.Wap.rechangeRule;

    /**
     * The extra keys here must match the ones read back in registerLoginReceiver; a null comment
     * is stored as a null extra.
     */
    public static Intent createIntent(Context context, String RefundedComment, String ChangedComment) {
        Intent intent = new Intent(context, OrderFlightRefuseInfoActivity.class);
        intent.putExtra("RefundedComment", RefundedComment);
        intent.putExtra("ChangedComment", ChangedComment);
        return intent;
    }


    @NonNull
    @Override
    protected String initView() {
        return "航班退改签说明页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //注入JsBridge注册事件
    @Override
    public void initPreData() {
        super.initPreData();
        // Adds the event name to the inherited registeredEvents list alongside whatever the
        // superclass put there.
        registeredEvents.addAll(new ArrayList(Arrays.asList("openFlightRefuse")));
    }

    @Override
    public void initAllowedHosts() {

        fullScreen = false;
        applyFullScreen(fullScreen);
        // Despite its name, this only copies the two intent extras into fields; it must run before
        // loadUrl so the handler never serves values that were not yet read.
        registerLoginReceiver();
        url = wapUrl;
        loadUrl(url);

    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // Runs after each finished load, so the handler is registered again on every reload or
        // navigation.
        buildLoginStatus();
    }

    private void registerLoginReceiver() {
        refundedComment = getIntent().getStringExtra("RefundedComment");
        changedComment = getIntent().getStringExtra("ChangedComment");
    }

    /**
     * 注册退改签说明事件
     */
    private void buildLoginStatus() {
        registerEventHandler("openFlightRefuse", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // 返回退改签说明给H5

                try {
                    // The reply uses code 200 and the body {"data": {RefundedComment,
                    // ChangedComment}, "status": "true"}, where status is the string "true", not a
                    // boolean.
                    callback.onCallback(200, new JSONObject().put("data", checkNetworkAndLoad()).put("status", "true"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  填充  退改签说明
     */
    private JSONObject checkNetworkAndLoad() {

        JSONObject json = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a missing extra makes that
            // key absent from the reply rather than null.
            json.put("RefundedComment", refundedComment);
            json.put("ChangedComment", changedComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
