/*
 * Lets the user choose between the production and test server pairs and apply that choice. The two
 * setting rows act as a radio group through their bound marker, and the row whose marker is
 * visible is the selection; initView marks the row that matches the current
 * BradarixApplication.ApiHost. The toolbar's right item copies the selected API and H5 hosts into
 * BradarixApplication's static fields and then asks the presenter to log out. On logout success
 * the account store is cleared, a local logout broadcast is sent, and MainActivity is brought back
 * with the same intent.
 */
package com.bradarix.tlx.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.SwitchNetworkInterface;
import com.bradarix.tlx.presenter.profile.SwitchNetworkPresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.main.MainActivity;
import com.bradarix.tlx.view.widget.CommonSettingItem;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;

public class SwitchNetworkActivity extends BaseActivity<SwitchNetworkPresenter> implements SwitchNetworkInterface.IView {

    CommonSettingItem csiOnline;
    CommonSettingItem csiDebug;

    /**
     * Hosts are applied in pairs: ApiHost goes with H5Host, and testApiHost goes with testH5Host.
     */
    private static final String ApiHost = "http://routeapi.travel.example";
    private static final String testApiHost = "http://routeapi.test.travel.example";
    private static final String H5Host = "http://m.travel.example";
    private static final String testH5Host = "http://m.test.travel.example";

    @Override
    protected int getContentLayout() {
        return 2130968624;
    }

    @Override
    protected SwitchNetworkPresenter createPresenter() {
        return new SwitchNetworkPresenter(this);
    }

    /**
     * Clearing both markers before one is shown leaves exactly one row marked, and the save
     * handler depends on that.
     */
    final void hideAllBound() {
        csiOnline.setBoundVisibility(View.INVISIBLE);
        csiDebug.setBoundVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("选择网络环境");
        initView();
        initOptionMenu();
    }

    private void initView(){
        csiOnline = (CommonSettingItem) findViewById(R.id.csiOnline);
        csiDebug = (CommonSettingItem) findViewById(R.id.csiDebug);
        csiOnline.setBoundImg(2130837642);
        csiDebug.setBoundImg(2130837642);
        hideAllBound();

        // Any host containing "test" selects the debug row. Both test hosts above contain it and
        // the production host does not.
        if (BradarixApplication.ApiHost.contains("test")) {
            csiDebug.setBoundVisibility(View.VISIBLE);
        } else
            csiOnline.setBoundVisibility(View.VISIBLE);


        csiOnline.setArrowVisible(false);
        csiDebug.setArrowVisible(false);

        csiOnline.setText("线上环境  " + ApiHost);
        csiDebug.setText("测试环境  " + testApiHost);
        csiOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBound();
                csiOnline.setBoundVisibility(View.VISIBLE);
            }
        });
        csiDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBound();
                csiDebug.setBoundVisibility(View.VISIBLE);
            }
        });
    }

    private void initOptionMenu() {
        ((TextView) setRightItem(Item.newTextItem(StringUtil.getStringRes(2131099683), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the online row is checked. If its marker is not visible, the test pair is
                // applied.
                if (csiOnline.getBoundVisibility() == View.VISIBLE) {
                    BradarixApplication.ApiHost = ApiHost;
                    BradarixApplication.H5Host = H5Host;
                } else {
                    BradarixApplication.ApiHost = testApiHost;
                    BradarixApplication.H5Host = testH5Host;
                }
                // The dialog stays up until hideLoading below is called.
                showLoadingDialog();
                getPresenter().requestLogout();
            }
        }))).setTextColor(getResources().getColor(2131427376));
    }

    @Override
    public void onRequestLogoutSuccess() {
        BradarixApplication.instance().accountInfoStore().clear();
        Intent intent = new Intent("com.bradarix.tlx.logout");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and finishes the
        // activities above it, this one included. The same intent has already reached local
        // receivers for the logout action.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
