/*
 * Entry activity that never stays on screen: onCreate dispatches the launch intent and then
 * finishes. With no data URI it opens MainActivity. With a URI it turns it into a target URL,
 * stores any trace parameters in the account store, then tries the in-app router. If the router
 * does not take the link, it opens a web view for links on the mobile host and MainActivity for
 * any other host. Every deep link that yields a non-empty target URL is reported to the
 * TalkingData SDK, whatever the routing outcome.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.network.UriUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.SplashInterface;
import com.bradarix.tlx.module.main.presenter.impl.SplashPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.HashMap;

/**
 * 启动 Activity
 */
public class SplashActivity extends BradarixBaseActivity implements SplashInterface.IView {
    /**
     * Taken from the application singleton when the activity is constructed; it is only used here
     * to save trace info.
     */
    private AccountInfoStore accountStore = BradarixApplication.getInstance().getAccountInfoStore();

    @Override
    protected IBasePresenter createPresenter() {
        return createSplashPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash;
    }

    protected SplashInterface.IPresenter createSplashPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected String initView() {
        return "闪屏";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("onCreate");
        // The next screen is started first; finish() then removes the splash, so going back from
        // that screen does not return here.
        this.handleLaunchIntent();
        overridePendingTransition(R.anim.fade_in_long, R.anim.post_delay);
        finish();
    }

    /**
     * 处理 MainActivity 外其他人发起的唤起 App 的行为
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) { // 来自别处的唤起
            String dataString = uri.toString();

            String targetUrl;
            if (dataString.startsWith("bradarix://")) {
                targetUrl = this.replaceScheme(dataString, uri.getScheme());
            } else {
                targetUrl = this.getTargetUrl(dataString);
            }

            // A missing or empty target falls back to the home screen; uri is non-null inside this
            // branch, so the flag passed is true.
            if (StringUtil.isEmpty(targetUrl)) {
                this.startActivity(MainActivity.createIntent(SplashActivity.this, uri != null));
                return;
            }

            HashMap<String, String> queryParams = UriUtil.parseQueryParams(targetUrl);

            String traceChannel = queryParams.get("tracechannel");
            String traceId = queryParams.get("traceid");
            String traceDate = queryParams.get("tracedate");
            // Builds a query-string fragment, e.g. traceid=7 alone gives
            // &traceid=7&tracetimestamp=<server millis>. The timestamp is added only when some
            // trace value exists, and an empty result is still stored, replacing earlier trace
            // info.
            String traceJson = "";
            if (!StringUtil.isEmpty(traceId)) {
                traceJson += "&traceid=" + traceId;
            }
            if (!StringUtil.isEmpty(traceChannel)) {
                traceJson += "&tracechannel=" + traceChannel;
            }
            if (!StringUtil.isEmpty(traceDate)) {
                traceJson += "&tracedate=" + traceDate;
            }
            if (!StringUtil.isEmpty(traceJson)) {
                traceJson += "&tracetimestamp=" + AppDateUtil.getServerTime().getMillis();
            }

            accountStore.setTraceInfo(traceJson);

            // The router sees a lower-cased URL, while the web view below receives the original
            // casing.
            boolean isHandled = BradarixRouterManager.getInstance().startRoute(this, targetUrl.toLowerCase());
            if (!isHandled) // 不是内部规定的链接格式，本站的链接就显示连接的网页，别处的链接只打开首页
            {
                // Hosts compare case-insensitively; a target without a host gives null from
                // getHost, equalsIgnoreCase then returns false and the home screen opens.
                if (Uri.parse(BradarixApplication.mobileHost).getHost().equalsIgnoreCase(Uri.parse(targetUrl).getHost())) {
                    Intent scanIntent = new Intent(SplashActivity.this, V15WebViewActivity.class);
                    scanIntent.putExtra("url", targetUrl);
                    startActivity(scanIntent);
                } else {
                    startActivity(MainActivity.createIntent(SplashActivity.this, true));
                }
            }

            TalkingDataAppCpa.onReceiveDeepLink(targetUrl); // TalkingData 在 App 被外部调起时统计来自外部调起的链接
        } else {
            this.startActivity(MainActivity.createIntent(SplashActivity.this, uri != null));
        }
    }


    /**
     * 替换 Scheme 为 https
     *
     * @param link   要被处理的短链接
     * @param scheme - BradarixScheme
     * @return 替换完成的 https 开头的链接
     */
    @Deprecated
    private String replaceScheme(String link, String scheme) {
        return link.replaceFirst(scheme, "https");
    }

    private String getTargetUrl(String url) {
        HashMap<String, String> queryParams = UriUtil.parseQueryParams(url);
        String targetUrl = queryParams.get("target");
        targetUrl = Uri.decode(targetUrl);
        return targetUrl;
    }

    @Override
    public void onBackPressed() {
        // 当闪屏界面被启动的时候，屏蔽返回键的功能
    }
}
