/*
 * A debug settings screen that shows which API host, H5 host, payment mode and web view kind are
 * in effect, lets a tester pick others, and offers four on/off switches for logging, error alerts
 * and stat toasts. Each choice is a CommonSettingItem whose check image acts as a radio mark or a
 * checkbox. bindViews reads the current globals on BradarixApplication to decide which marks show,
 * and wires clicks that move them. The save button reads the marks back and writes hosts and modes
 * into the static fields and ConfigStore. If an API or H5 host was picked, saving asks the
 * presenter to log out, and navigateAfterLogout clears user info and returns to MainActivity;
 * otherwise the screen just closes.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.setting.DebugModeInterface;
import com.bradarix.tlx.module.setting.presenter.impl.DebugModePresenter;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.item.CommonSettingItem;

public class DebugModeActivity extends BradarixBaseActivity implements DebugModeInterface.IView {
    /**
     * The API group holds six items, the H5 group five, and the payment and web view groups two
     * each. Within the API, H5 and payment groups, bindViews and the click handlers keep exactly
     * one check mark visible, and that mark is the selection save reads. The web view pair can
     * start with none.
     */
    private CommonSettingItem apiOnlineItem;
    private CommonSettingItem apiUatItem;
    private CommonSettingItem apiDebugItem;
    private CommonSettingItem apiDebug2Item;
    private CommonSettingItem apiDebug3Item;
    private CommonSettingItem apiDebug4Item;
    private CommonSettingItem h5OnlineItem;
    private CommonSettingItem h5UatItem;
    private CommonSettingItem h5DebugItem;
    private CommonSettingItem h5Debug2Item;
    private CommonSettingItem h5Debug3Item;
    private CommonSettingItem payOnlineItem;
    private CommonSettingItem paySandboxItem;
    private CommonSettingItem x5WebviewItem;
    private CommonSettingItem normalWebviewItem;

    /**
     * Independent toggles: each click flips only its own mark, and save stores the visible state
     * as a boolean in ConfigStore. Their starting state is loaded at the end of setupSaveAction,
     * not in bindViews.
     */
    private CommonSettingItem alertErrorItem;
    private CommonSettingItem logNetworkItem;
    private CommonSettingItem logLifecycleItem;
    private CommonSettingItem toastStatItem;
    /**
     * Read-only info lines, filled once in bindViews, so they do not refresh while the screen
     * stays open.
     */
    private TextView buildTimeText;
    private TextView versionCodeText;

    private TextView registerIdText;

    private TextView deviceIdText;

    /**
     * Assigned only in createDebugModePresenter; the save handler calls logout on it when
     * configChanged is set.
     */
    private DebugModeInterface.IPresenter debugPresenter;

    // Set when the API or H5 environment selection changes; saving then forces a logout
    private boolean configChanged = false;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates so the same instance is also kept in the typed debugPresenter field, which the
        // IBasePresenter return type would not give access to.
        return createDebugModePresenter();
    }

    @Override
    protected int getContentLayout() {
        // Every id looked up in bindViews must exist in this layout with the widget type it is
        // cast to.
        return R.layout.activity_debug_mode;
    }

    /**
     * Protected, so a subclass can supply another IPresenter; an override must still assign
     * debugPresenter, or the save handler's logout call dereferences null.
     */
    protected DebugModeInterface.IPresenter createDebugModePresenter() {
        debugPresenter = new DebugModePresenter();
        return debugPresenter;
    }

    @NonNull
    @Override
    protected String initView() {
        // Returns fixed text rather than a resource, satisfying the @NonNull contract.
        return "调试页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView(getString(R.string.title_debug_mode));
        // bindViews must run after super.onCreate and before setupSaveAction: the save action and
        // the toggle restores read the item fields that bindViews assigns, and those are still
        // null until it runs.
        bindViews();
        setupSaveAction();
    }

    private void bindViews() {
        // findViewById returns null for an id the layout lacks, and the first call on that field
        // below would then throw.
        apiOnlineItem = (CommonSettingItem) findViewById(R.id.csi_online);
        apiUatItem = (CommonSettingItem) findViewById(R.id.csi_uat);
        apiDebugItem = (CommonSettingItem) findViewById(R.id.csi_debug);
        apiDebug2Item = (CommonSettingItem) findViewById(R.id.csi_debug_2);
        apiDebug3Item = (CommonSettingItem) findViewById(R.id.csi_debug_3);
        apiDebug4Item = (CommonSettingItem) findViewById(R.id.csi_debug_4);
        h5OnlineItem = (CommonSettingItem) findViewById(R.id.csi_h5_online);
        h5UatItem = (CommonSettingItem) findViewById(R.id.csi_h5_uat);
        h5DebugItem = (CommonSettingItem) findViewById(R.id.csi_h5_debug);
        h5Debug2Item = (CommonSettingItem) findViewById(R.id.csi_h5_debug_2);
        h5Debug3Item = (CommonSettingItem) findViewById(R.id.csi_h5_debug_3);
        payOnlineItem = (CommonSettingItem) findViewById(R.id.csi_pay_online);
        paySandboxItem = (CommonSettingItem) findViewById(R.id.csi_pay_sandbox);
        x5WebviewItem = (CommonSettingItem) findViewById(R.id.csi_x5_webview);
        normalWebviewItem = (CommonSettingItem) findViewById(R.id.csi_normal_webview);

        buildTimeText = (TextView) findViewById(R.id.tv_build_time);
        versionCodeText = (TextView) findViewById(R.id.tv_version_code);
        registerIdText = (TextView) findViewById(R.id.tv_register_id);
        deviceIdText = (TextView) findViewById(R.id.tv_device_id);
        alertErrorItem = (CommonSettingItem) findViewById(R.id.csi_alert_error);
        logNetworkItem = (CommonSettingItem) findViewById(R.id.csi_log_network);
        logLifecycleItem = (CommonSettingItem) findViewById(R.id.csi_log_lifecycle);
        toastStatItem = (CommonSettingItem) findViewById(R.id.csi_toast_stat);
        // The check icon becomes each item's mark; its visibility, not any checked flag, is the
        // selection state for the rest of the class.
        apiOnlineItem.setBoundImg(R.drawable.icon_check);
        apiUatItem.setBoundImg(R.drawable.icon_check);
        apiDebugItem.setBoundImg(R.drawable.icon_check);
        apiDebug2Item.setBoundImg(R.drawable.icon_check);
        apiDebug3Item.setBoundImg(R.drawable.icon_check);
        apiDebug4Item.setBoundImg(R.drawable.icon_check);
        h5OnlineItem.setBoundImg(R.drawable.icon_check);
        h5UatItem.setBoundImg(R.drawable.icon_check);
        h5DebugItem.setBoundImg(R.drawable.icon_check);
        h5Debug2Item.setBoundImg(R.drawable.icon_check);
        h5Debug3Item.setBoundImg(R.drawable.icon_check);
        payOnlineItem.setBoundImg(R.drawable.icon_check);
        paySandboxItem.setBoundImg(R.drawable.icon_check);
        x5WebviewItem.setBoundImg(R.drawable.icon_check);
        normalWebviewItem.setBoundImg(R.drawable.icon_check);


        // Order matters: contains("test") also matches hosts holding "test2", "test3" or "test4",
        // so the numbered checks come first. For example, a host containing "test3" fails the
        // "test4" check and stops at the second branch, marking apiDebug3Item. A host matching
        // none of the substrings falls to the last branch and marks the online item, so exactly
        // one API item starts checked.
        if (BradarixApplication.routeApiHost.contains("test4")) {
            apiOnlineItem.setBoundVisibility(View.GONE);
            apiUatItem.setBoundVisibility(View.GONE);
            apiDebugItem.setBoundVisibility(View.GONE);
            apiDebug2Item.setBoundVisibility(View.GONE);
            apiDebug3Item.setBoundVisibility(View.GONE);
            apiDebug4Item.setBoundVisibility(View.VISIBLE);
        } else if (BradarixApplication.routeApiHost.contains("test3")) {
            apiOnlineItem.setBoundVisibility(View.GONE);
            apiUatItem.setBoundVisibility(View.GONE);
            apiDebugItem.setBoundVisibility(View.GONE);
            apiDebug2Item.setBoundVisibility(View.GONE);
            apiDebug3Item.setBoundVisibility(View.VISIBLE);
            apiDebug4Item.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.routeApiHost.contains("test2")) {
            apiOnlineItem.setBoundVisibility(View.GONE);
            apiUatItem.setBoundVisibility(View.GONE);
            apiDebugItem.setBoundVisibility(View.GONE);
            apiDebug2Item.setBoundVisibility(View.VISIBLE);
            apiDebug3Item.setBoundVisibility(View.GONE);
            apiDebug4Item.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.routeApiHost.contains("test")) {
            apiOnlineItem.setBoundVisibility(View.GONE);
            apiUatItem.setBoundVisibility(View.GONE);
            apiDebugItem.setBoundVisibility(View.VISIBLE);
            apiDebug2Item.setBoundVisibility(View.GONE);
            apiDebug3Item.setBoundVisibility(View.GONE);
            apiDebug4Item.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.routeApiHost.contains("-bas")) {
            apiOnlineItem.setBoundVisibility(View.GONE);
            apiUatItem.setBoundVisibility(View.VISIBLE);
            apiDebugItem.setBoundVisibility(View.GONE);
            apiDebug2Item.setBoundVisibility(View.GONE);
            apiDebug3Item.setBoundVisibility(View.GONE);
            apiDebug4Item.setBoundVisibility(View.GONE);
        } else {
            apiOnlineItem.setBoundVisibility(View.VISIBLE);
            apiUatItem.setBoundVisibility(View.GONE);
            apiDebugItem.setBoundVisibility(View.GONE);
            apiDebug2Item.setBoundVisibility(View.GONE);
            apiDebug3Item.setBoundVisibility(View.GONE);
            apiDebug4Item.setBoundVisibility(View.GONE);
        }

        // The same first-match rule applies to the H5 host, with one fewer numbered variant. A
        // host containing "test4" fails the "test3" and "test2" checks and lands on the plain
        // "test" branch, marking h5DebugItem.
        if (BradarixApplication.mobileHost.contains("test3")) {
            h5OnlineItem.setBoundVisibility(View.GONE);
            h5UatItem.setBoundVisibility(View.GONE);
            h5DebugItem.setBoundVisibility(View.GONE);
            h5Debug2Item.setBoundVisibility(View.GONE);
            h5Debug3Item.setBoundVisibility(View.VISIBLE);
        } else if (BradarixApplication.mobileHost.contains("test2")) {
            h5OnlineItem.setBoundVisibility(View.GONE);
            h5UatItem.setBoundVisibility(View.GONE);
            h5DebugItem.setBoundVisibility(View.GONE);
            h5Debug2Item.setBoundVisibility(View.VISIBLE);
            h5Debug3Item.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.mobileHost.contains("test")) {
            h5OnlineItem.setBoundVisibility(View.GONE);
            h5UatItem.setBoundVisibility(View.GONE);
            h5DebugItem.setBoundVisibility(View.VISIBLE);
            h5Debug2Item.setBoundVisibility(View.GONE);
            h5Debug3Item.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.mobileHost.contains("-bas")) {
            h5OnlineItem.setBoundVisibility(View.GONE);
            h5UatItem.setBoundVisibility(View.VISIBLE);
            h5DebugItem.setBoundVisibility(View.GONE);
            h5Debug2Item.setBoundVisibility(View.GONE);
            h5Debug3Item.setBoundVisibility(View.GONE);
        } else {
            h5OnlineItem.setBoundVisibility(View.VISIBLE);
            h5UatItem.setBoundVisibility(View.GONE);
            h5DebugItem.setBoundVisibility(View.GONE);
            h5Debug2Item.setBoundVisibility(View.GONE);
            h5Debug3Item.setBoundVisibility(View.GONE);
        }


        // The payment pair mirrors the application's enabled flag: true marks the online item,
        // false marks the sandbox item.
        if (BradarixApplication.getInstance().enabled) {
            payOnlineItem.setBoundVisibility(View.VISIBLE);
            paySandboxItem.setBoundVisibility(View.GONE);
        } else {
            payOnlineItem.setBoundVisibility(View.GONE);
            paySandboxItem.setBoundVisibility(View.VISIBLE);
        }


        // Only status values 0 and 1 are handled. Any other value leaves both web view marks as
        // the layout gave them, and save then leaves the status unchanged unless one of the two is
        // clicked first.
        if (BradarixApplication.getInstance().status == 0) {
            x5WebviewItem.setBoundVisibility(View.VISIBLE);
            normalWebviewItem.setBoundVisibility(View.GONE);
        } else if (BradarixApplication.getInstance().status == 1) {
            x5WebviewItem.setBoundVisibility(View.GONE);
            normalWebviewItem.setBoundVisibility(View.VISIBLE);
        }



        apiOnlineItem.setArrowVisible(false);
        apiUatItem.setArrowVisible(false);
        apiDebugItem.setArrowVisible(false);
        apiDebug2Item.setArrowVisible(false);
        apiDebug3Item.setArrowVisible(false);
        apiDebug4Item.setArrowVisible(false);
        h5OnlineItem.setArrowVisible(false);
        h5UatItem.setArrowVisible(false);
        h5DebugItem.setArrowVisible(false);
        h5Debug2Item.setArrowVisible(false);
        h5Debug3Item.setArrowVisible(false);
        payOnlineItem.setArrowVisible(false);
        paySandboxItem.setArrowVisible(false);
        x5WebviewItem.setArrowVisible(false);
        normalWebviewItem.setArrowVisible(false);

        // These labels are display text only. Save chooses the host from which mark is visible and
        // assigns its own literal, so changing a host means editing both these labels and the save
        // handler.
        apiOnlineItem.setText("生产环境  https://routeapi.travelapp.example");
        apiUatItem.setText("堡垒环境  https://routeapi-bas.travelapp.example");
        apiDebugItem.setText("测试环境  http://routeapi.test.travelapp.example");
        apiDebug2Item.setText("测试环境  http://routeapi.test2.travelapp.example");
        apiDebug3Item.setText("测试环境  http://routeapi.test3.travelapp.example");
        apiDebug4Item.setText("测试环境  http://routeapi.test4.travelapp.example");
        h5OnlineItem.setText("生产环境  https://m.travelapp.example");
        h5UatItem.setText("堡垒环境  https://m-bas.travelapp.example");
        h5DebugItem.setText("测试环境  https://m.test.travelapp.example");
        h5Debug2Item.setText("测试环境  http://m.test2.travelapp.example");
        h5Debug3Item.setText("测试环境  http://m.test3.travelapp.example");
        payOnlineItem.setText("正式环境");
        paySandboxItem.setText("测试环境");
        x5WebviewItem.setText("腾讯X5 webview");
        normalWebviewItem.setText("系统原生webview(调试用)");

        // Each API handler shows its own mark and hides the other five, keeping the group to a
        // single selection. It sets configChanged whether or not the selection actually moved.
        apiOnlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.VISIBLE);
                apiUatItem.setBoundVisibility(View.GONE);
                apiDebugItem.setBoundVisibility(View.GONE);
                apiDebug2Item.setBoundVisibility(View.GONE);
                apiDebug3Item.setBoundVisibility(View.GONE);
                apiDebug4Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        apiUatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.GONE);
                apiUatItem.setBoundVisibility(View.VISIBLE);
                apiDebugItem.setBoundVisibility(View.GONE);
                apiDebug2Item.setBoundVisibility(View.GONE);
                apiDebug3Item.setBoundVisibility(View.GONE);
                apiDebug4Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        apiDebugItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.GONE);
                apiUatItem.setBoundVisibility(View.GONE);
                apiDebugItem.setBoundVisibility(View.VISIBLE);
                apiDebug2Item.setBoundVisibility(View.GONE);
                apiDebug3Item.setBoundVisibility(View.GONE);
                apiDebug4Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });
        apiDebug2Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.GONE);
                apiUatItem.setBoundVisibility(View.GONE);
                apiDebugItem.setBoundVisibility(View.GONE);
                apiDebug2Item.setBoundVisibility(View.VISIBLE);
                apiDebug3Item.setBoundVisibility(View.GONE);
                apiDebug4Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        apiDebug3Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.GONE);
                apiUatItem.setBoundVisibility(View.GONE);
                apiDebugItem.setBoundVisibility(View.GONE);
                apiDebug2Item.setBoundVisibility(View.GONE);
                apiDebug3Item.setBoundVisibility(View.VISIBLE);
                apiDebug4Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        apiDebug4Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiOnlineItem.setBoundVisibility(View.GONE);
                apiUatItem.setBoundVisibility(View.GONE);
                apiDebugItem.setBoundVisibility(View.GONE);
                apiDebug2Item.setBoundVisibility(View.GONE);
                apiDebug3Item.setBoundVisibility(View.GONE);
                apiDebug4Item.setBoundVisibility(View.VISIBLE);
                configChanged = true;
            }
        });


        // The H5 handlers follow the same pattern over five items and also set configChanged.
        h5OnlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5OnlineItem.setBoundVisibility(View.VISIBLE);
                h5UatItem.setBoundVisibility(View.GONE);
                h5DebugItem.setBoundVisibility(View.GONE);
                h5Debug2Item.setBoundVisibility(View.GONE);
                h5Debug3Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        h5UatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5OnlineItem.setBoundVisibility(View.GONE);
                h5UatItem.setBoundVisibility(View.VISIBLE);
                h5DebugItem.setBoundVisibility(View.GONE);
                h5Debug2Item.setBoundVisibility(View.GONE);
                h5Debug3Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });

        h5DebugItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5OnlineItem.setBoundVisibility(View.GONE);
                h5UatItem.setBoundVisibility(View.GONE);
                h5DebugItem.setBoundVisibility(View.VISIBLE);
                h5Debug2Item.setBoundVisibility(View.GONE);
                h5Debug3Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });


        h5Debug2Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5OnlineItem.setBoundVisibility(View.GONE);
                h5UatItem.setBoundVisibility(View.GONE);
                h5DebugItem.setBoundVisibility(View.GONE);
                h5Debug2Item.setBoundVisibility(View.VISIBLE);
                h5Debug3Item.setBoundVisibility(View.GONE);
                configChanged = true;
            }
        });


        h5Debug3Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5OnlineItem.setBoundVisibility(View.GONE);
                h5UatItem.setBoundVisibility(View.GONE);
                h5DebugItem.setBoundVisibility(View.GONE);
                h5Debug2Item.setBoundVisibility(View.GONE);
                h5Debug3Item.setBoundVisibility(View.VISIBLE);
                configChanged = true;
            }
        });

        // The payment and web view handlers move the mark but leave configChanged alone, so
        // changing only these saves and closes without a logout.
        payOnlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOnlineItem.setBoundVisibility(View.VISIBLE);
                paySandboxItem.setBoundVisibility(View.GONE);
            }
        });
        paySandboxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOnlineItem.setBoundVisibility(View.GONE);
                paySandboxItem.setBoundVisibility(View.VISIBLE);
            }
        });
        x5WebviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                x5WebviewItem.setBoundVisibility(View.VISIBLE);
                normalWebviewItem.setBoundVisibility(View.GONE);

            }
        });
        normalWebviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                x5WebviewItem.setBoundVisibility(View.GONE);
                normalWebviewItem.setBoundVisibility(View.VISIBLE);

            }
        });


        // Each getString call formats the value into its string resource's placeholder. The device
        // id and push registration id are read once here.
        deviceIdText.setText(getString(R.string.txt_device_id, BradarixApplication.getInstance().getAppDeviceId()));
        // The registration id comes from JPush for this context.
        registerIdText.setText(getString(R.string.txt_register_id, JPushInterface.getRegistrationID(this)));
        buildTimeText.setText(getString(R.string.txt_build_time, getBuildTime()));
        versionCodeText.setText(getString(R.string.txt_version_code, getVersionCode()));

        alertErrorItem.setText(getString(R.string.txt_alert_error));
        alertErrorItem.setArrowVisible(false);
        alertErrorItem.setBoundImg(R.drawable.icon_check);
        alertErrorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between VISIBLE and GONE. Any other value, such as INVISIBLE, fails the
                // VISIBLE test and so becomes VISIBLE. The other three toggles below use the same
                // rule.
                alertErrorItem.setBoundVisibility(alertErrorItem.getBoundVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        logNetworkItem.setText(getString(R.string.txt_log_network));
        logNetworkItem.setArrowVisible(false);
        logNetworkItem.setBoundImg(R.drawable.icon_check);
        logNetworkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logNetworkItem.setBoundVisibility(logNetworkItem.getBoundVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });

        logLifecycleItem.setText(getString(R.string.txt_log_lifecycle));
        logLifecycleItem.setArrowVisible(false);
        logLifecycleItem.setBoundImg(R.drawable.icon_check);
        logLifecycleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logLifecycleItem.setBoundVisibility(logLifecycleItem.getBoundVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        toastStatItem.setText(getString(R.string.txt_toast_stat));
        toastStatItem.setArrowVisible(false);
        toastStatItem.setBoundImg(R.drawable.icon_check);
        toastStatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastStatItem.setBoundVisibility(toastStatItem.getBoundVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The toolbar's right text item is the save button. The lambda runs only when it is tapped,
     * whereas the four toggle restores after it run immediately during onCreate.
     */
    private void setupSaveAction() {
        ((TextView) setRightItem(BradarixToolBar.Item.newTextItem(StringUtil.getString(R.string.common_string_save), v -> {
            // Only one API mark can be visible, so the order of these checks does not change the
            // result. The stored mode numbers follow their own mapping, not the screen order:
            // apiUatItem saves 4 and apiDebug4Item saves 5.
            if (apiOnlineItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "https://routeapi.travelapp.example";
                ConfigStore.setApiNetworkMode(0);
            } else if (apiDebugItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "http://routeapi.test.travelapp.example";
                ConfigStore.setApiNetworkMode(1);
            } else if (apiDebug2Item.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "http://routeapi.test2.travelapp.example";
                ConfigStore.setApiNetworkMode(2);
            } else if (apiDebug3Item.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "http://routeapi.test3.travelapp.example";
                ConfigStore.setApiNetworkMode(3);
            } else if (apiUatItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "https://routeapi-bas.travelapp.example";
                ConfigStore.setApiNetworkMode(4);
            } else if (apiDebug4Item.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.routeApiHost = "http://routeapi.test4.travelapp.example";
                ConfigStore.setApiNetworkMode(5);
            }

            // H5 modes run from 0 to 4 in the same way, with h5UatItem saving 4. Each branch sets
            // both the static host field and the stored mode, so the two agree after save.
            if (h5OnlineItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.mobileHost = "https://m.travelapp.example";
                ConfigStore.setH5NetworkMode(0);
            } else if (h5DebugItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.mobileHost = "https://m.test.travelapp.example";
                ConfigStore.setH5NetworkMode(1);
            } else if (h5Debug2Item.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.mobileHost = "http://m.test2.travelapp.example";
                ConfigStore.setH5NetworkMode(2);
            } else if (h5Debug3Item.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.mobileHost = "http://m.test3.travelapp.example";
                ConfigStore.setH5NetworkMode(3);
            } else if (h5UatItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.mobileHost = "https://m-bas.travelapp.example";
                ConfigStore.setH5NetworkMode(4);
            }



            // The payment and web view choices go to both the application instance and
            // ConfigStore. If no web view mark is visible, neither setter runs and both keep their
            // earlier values.
            if (payOnlineItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.getInstance().setEnabled(true);
                ConfigStore.setPayMode(true);
            } else if (paySandboxItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.getInstance().setEnabled(false);
                ConfigStore.setPayMode(false);
            }

            if (x5WebviewItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.getInstance().setStatus(0);
                ConfigStore.setWebviewMode(0);
            } else if (normalWebviewItem.getBoundVisibility() == View.VISIBLE) {
                BradarixApplication.getInstance().setStatus(1);
                ConfigStore.setWebviewMode(1);
            }

            // Toggles are saved every time from their marks, so the on-screen state always
            // overwrites the stored one.
            ConfigStore.setLogNetwork(logNetworkItem.getBoundVisibility() == View.VISIBLE);
            ConfigStore.setLogLifecycle(logLifecycleItem.getBoundVisibility() == View.VISIBLE);
            ConfigStore.setAlertError(alertErrorItem.getBoundVisibility() == View.VISIBLE);
            ConfigStore.setToastStat(toastStatItem.getBoundVisibility() == View.VISIBLE);

            // A host change triggers logout instead of closing, and finish is not called on this
            // path. navigateAfterLogout starting MainActivity with CLEAR_TOP is what removes this
            // screen, when MainActivity is already below it in the task.
            if (configChanged) {
                getErrorView();
                debugPresenter.logout();
            } else {
                finish();
            }
        }))).setTextColor(getResources().getColor(R.color.color_FF717B8A));
        // Toggle marks start from ConfigStore here, because bindViews set only their icon. Without
        // these lines every toggle would start in the layout's default state.
        logLifecycleItem.setBoundVisibility(ConfigStore.isLogLifecycle() ? View.VISIBLE : View.GONE);
        logNetworkItem.setBoundVisibility(ConfigStore.isLogNetwork() ? View.VISIBLE : View.GONE);
        alertErrorItem.setBoundVisibility(ConfigStore.isAlertError() ? View.VISIBLE : View.GONE);
        toastStatItem.setBoundVisibility(ConfigStore.isToastStat() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void dismissLoading() {
        clearViews();
    }

    @Override
    public void navigateAfterLogout() {
        // User info is cleared before the broadcast, so local receivers of the logout action
        // already see a signed-out account store.
        BradarixApplication.getInstance().getAccountInfoStore().clearUserInfo();

        // One intent serves two purposes. It is sent as a local broadcast, which reaches receivers
        // registered for this action. Because setClass gives it a component, it is also the
        // explicit start of MainActivity, where CLEAR_TOP removes activities above an existing
        // MainActivity instance.
        Intent intent = new Intent("com.bradarix.tlx.logout");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        startActivity(intent);
    }

    /**
     * versionCode is an int, turned into a string by concatenation. Any failure, such as the
     * package lookup throwing, yields "unknown" so the info line still renders.
     */
    private String getVersionCode() {
        String versionCode;
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "unknown";
        }
        return versionCode;
    }

    private String getBuildTime() {
        String publishTime;
        try {
            // The fixed 12-character stamp is cut at offsets 4, 6, 8 and 10, so a stamp shaped
            // AAAABBCCDDEE becomes "AAAA/BB/CC DD:EE". A stamp shorter than 12 characters would
            // make substring throw, and the catch would then return "unknown".
            publishTime = "201909251356";
            publishTime = publishTime.substring(0, 4) + "/" + publishTime.substring(4, 6) + "/" +
                    publishTime.substring(6, 8) + " " + publishTime.substring(8, 10) + ":" +
                    publishTime.substring(10, 12);
        } catch (Exception e) {
            e.printStackTrace();
            publishTime = "unknown";
        }
        return publishTime;
    }
}
