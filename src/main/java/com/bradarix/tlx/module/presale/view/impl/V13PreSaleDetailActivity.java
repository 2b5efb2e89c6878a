/*
 * Hosts a web page for one pre-sale activity and links it to native screens. The activity id comes
 * from the "activitysubjectid" int extra; parseRouterBundle turns a string router value into that
 * int. After each page load finishes, the id is sent to the page as a "getPresaleDetails" request.
 * The page's "onBuyPresale" event opens PreSaleCompleteInfoActivity with the parsed details, and
 * "openDetails" opens ProductDetailActivity for a product id.
 */
package com.bradarix.tlx.module.presale.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.h5.PresaleActivitySubjectReq;
import com.bradarix.tlx.bean.h5.PresaleDetailResp;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.view.impl.WebViewActivity;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class V13PreSaleDetailActivity extends WebViewActivity implements WebViewInterface.IView {

    /**
     * Built once, when the instance is created, from the application's mobile host and the
     * activity-subject path.
     */
    private String detailUrl = BradarixApplication.mobileHost + Path.Wap.activitySubject;

    /**
     * Stays 0 when the intent carries no id.
     */
    private int activitySubjectId;

    @NonNull
    @Override
    protected String initView() {
        return "预售详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPreData() {
        super.initPreData();
        // Adds the three event names this page exchanges with native code to the inherited
        // registeredEvents list.
        registeredEvents.addAll(new ArrayList<>(Arrays.asList("getPresaleDetails", "onBuyPresale",
                "openDetails")));
    }

    @Override
    public void initAllowedHosts() {
        // The order matters: the id is read and the handlers are registered before loadUrl, so
        // both are ready before the page can finish or send events.
        fullScreen = true;
        applyFullScreen(fullScreen);
        registerLoginReceiver();
        checkNetworkAndLoad();
        url = detailUrl;
        loadUrl(url);
    }

    /**
     * The empty override replaces the inherited behaviour, so this call does nothing on this
     * screen.
     */
    @Override
    public void removeOldWebView() {}

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // Runs after every finished page load, so a reload resends the request.
        buildLoginStatus();
    }

    private void registerLoginReceiver() {
        // Despite its name, this method only reads the activity id from the launching intent.
        activitySubjectId = getIntent().getIntExtra("activitysubjectid", 0);
    }

    /**
     * 向页面发送预售详情请求数据
     */
    private void buildLoginStatus() {
        sendToJs("getPresaleDetails", buildDetailRequest());
    }

    /**
     * Despite its name, this method only registers the native handlers for the page's buy and
     * product-detail events.
     */
    private void checkNetworkAndLoad() {
        registerEventHandler("onBuyPresale", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                // The event data is cast to a JSONObject and parsed into PresaleDetailResp before
                // the booking screen opens.
                openPreSaleComplete((PresaleDetailResp) parseJson(((JSONObject) data), PresaleDetailResp.class));
            }
        });

        registerEventHandler("openDetails", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object data, JSBridgeX.EventCallback callback) {
                JSONObject params = (JSONObject) data;
                // ProductID goes through String.valueOf and Integer.valueOf, so a JSON number 123
                // becomes "123" and then 123.
                openProductDetail(Integer.valueOf(String.valueOf(getJsonField(params, "ProductID"))));
            }
        });
    }

    /**
     * 创建查询预售活动详情的请求Json数据
     */
    private JSONObject buildDetailRequest() {
        PresaleActivitySubjectReq request = new PresaleActivitySubjectReq();
        request.ActivitySubjectId = activitySubjectId;
        String json = Parser.toJson(request);
        // If the JSON cannot be parsed, the stack trace is printed and null is returned, and that
        // null is what gets sent to the page.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 展示预定页
     * @param r 预售活动详情
     */
    private void openPreSaleComplete(PresaleDetailResp r) {
        // The subscribe start time is placed in a fixed zone whose wall offset is 8 * 3600 * 1000
        // = 28,800,000 ms, eight hours, with no daylight-saving changes.
        Bundle bundle = PreSaleCompleteInfoActivity.buildArguments(r.SaleCombinaisonRuleID,
                r.Deposit, new DateTime(r.SubscribeStartDateTime,
                        new FixedDateTimeZone(
                        "UTC", "UTC", 8 * 3600 * 1000, 0)));
        Intent intent = new Intent(this, PreSaleCompleteInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openProductDetail(int productId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("productid", productId);
        startActivity(intent);
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        // A router bundle carries the id as a string; it is stored back under the same key as an
        // int so getIntExtra can read it, and a non-numeric value leaves the bundle unchanged.
        if (!StringUtil.isEmpty(bundle.getString("activitysubjectid"))) {
            try {
                bundle.putInt("activitysubjectid", Integer.valueOf(bundle.getString("activitysubjectid")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }
}
