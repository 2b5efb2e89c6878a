/*
 * Test entry screen listing four settings rows, each bound to a single-tap-confirm listener. Two
 * rows open WebviewEntranceDialog: the router row uses newInstance(true) and the container row
 * uses false. A third row opens OrderDetailEntranceDialog, and the last starts
 * OfflineResourceConfigActivity. All three dialogs are shown under the same "entrance" tag on the
 * support fragment manager. The presenter is created and returned to the base class but is not
 * kept in a field.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.module.setting.TestEntranceInterface;
import com.bradarix.tlx.module.setting.presenter.impl.TestEntrancePresenter;
import com.bradarix.tlx.module.setting.view.impl.dialogfragment.OrderDetailEntranceDialog;
import com.bradarix.tlx.module.setting.view.impl.dialogfragment.WebviewEntranceDialog;
import com.bradarix.tlx.widget.item.CommonSettingItem;

public class TestEntranceActivity extends BradarixBaseActivity implements TestEntranceInterface.IView {
    @Override
    protected IBasePresenter createPresenter() {
        return newTestEntrancePresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_test_entrance;
    }

    protected TestEntranceInterface.IPresenter newTestEntrancePresenter() {
        return new TestEntrancePresenter();
    }

    @NonNull
    @Override
    protected String initView() {
        return "测试入口页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_test_entrance));

        // Rows are looked up and bound after super.onCreate. If a row is absent from
        // activity_test_entrance, findViewById returns null and that row's setText call throws.
        initViews();
    }

    private void initViews() {
        initRouterEntrance();
        initWebviewEntrance();
        initOrderDetailEntrance();
        initOfflineResourceEntrance();
    }

    private void initRouterEntrance() {
        CommonSettingItem csiSettingRouterEntrance = (CommonSettingItem) findViewById(R.id.csi_setting_router_entrance);
        csiSettingRouterEntrance.setText("路由入口");
        csiSettingRouterEntrance.setClickable(true);
        // Taps go through the item's single-tap-confirm callback rather than setOnClickListener.
        csiSettingRouterEntrance.setOnSingleTapConfirmListener(new CommonSettingItem.OnSingleTapConfirmListener() {
            @Override
            public void onSingleTapConfirmClick(View v) {
                // The flag true is the only difference from the container row below, which passes
                // false to the same dialog.
                WebviewEntranceDialog.newInstance(true).show(getSupportFragmentManager(), "entrance");
            }
        });
    }

    private void initWebviewEntrance() {
        CommonSettingItem csiSettingWebviewEntrance = (CommonSettingItem) findViewById(R.id.csi_setting_webview_entrance);
        csiSettingWebviewEntrance.setText("容器入口");
        csiSettingWebviewEntrance.setClickable(true);
        csiSettingWebviewEntrance.setOnSingleTapConfirmListener(new CommonSettingItem.OnSingleTapConfirmListener() {
            @Override
            public void onSingleTapConfirmClick(View v) {
                WebviewEntranceDialog.newInstance(false).show(getSupportFragmentManager(), "entrance");
            }
        });
    }

    private void initOrderDetailEntrance() {
        CommonSettingItem csiSettingOrderDetailEntrance = (CommonSettingItem) findViewById(R.id.csi_setting_orderdetail_entrance);
        csiSettingOrderDetailEntrance.setText("订单详情入口");
        csiSettingOrderDetailEntrance.setClickable(true);
        csiSettingOrderDetailEntrance.setOnSingleTapConfirmListener(new CommonSettingItem.OnSingleTapConfirmListener() {
            @Override
            public void onSingleTapConfirmClick(View v) {
                OrderDetailEntranceDialog.newInstance().show(getSupportFragmentManager(), "entrance");
            }
        });
    }
    private void initOfflineResourceEntrance() {
        CommonSettingItem csiSettingOfflineResourceEntrance = (CommonSettingItem) findViewById(R.id.csi_offline_resource_config_entrance);
        csiSettingOfflineResourceEntrance.setText("离线资源包配置文件入口");
        csiSettingOfflineResourceEntrance.setClickable(true);
        csiSettingOfflineResourceEntrance.setOnSingleTapConfirmListener(new CommonSettingItem.OnSingleTapConfirmListener() {
            @Override
            public void onSingleTapConfirmClick(View v) {

                // Unlike the other rows, this one starts a full activity instead of showing a
                // dialog.
                TestEntranceActivity.this.startActivity(new Intent(TestEntranceActivity.this, OfflineResourceConfigActivity.class));
            }
        });
    }
}
