/*
 * Settings screen that wires five rows to click handling: clearing caches, logging out, checking
 * for upgrades, switching account and opening the about page. Every click arrives in onClick and
 * is dispatched by view id. Cache clearing and logout first ask for confirmation in a two-button
 * alert. Cache clearing runs on an AsyncTask and reports by toast, while logout is handed to the
 * presenter and the IView callbacks dismissLoading() and navigateAfterLogout() finish the flow.
 * Each piece of work is bracketed by getErrorView() before it starts and clearViews() once it
 * ends.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.module.setting.SettingInterface;
import com.bradarix.tlx.module.setting.presenter.impl.SettingPresenter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.bradarix.tlx.tools.util.UpgradeUtil;
import com.bradarix.tlx.widget.item.CommonSettingItem;

public class SettingActivity extends BradarixBaseActivity implements View.OnClickListener, SettingInterface.IView {

    private CommonSettingItem removeCacheItem;//清除缓存
    private TextView logoutView;//退出登录
    private CommonSettingItem versionItem;//检查更新
    private CommonSettingItem accountItem;//切换账号
    private CommonSettingItem aboutUsItem;//关于我们
    /**
     * Set by newSettingPresenter(); showLogoutDialog() calls logout() on it, so it must exist
     * before the logout confirmation is tapped.
     */
    private SettingInterface.IPresenter presenter;

    @Override
    protected IBasePresenter createPresenter() {

        return newSettingPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_setting;
    }
    /**
     * Keeps the presenter in a field as well as returning it, because the logout dialog needs to
     * reach it directly.
     */
    protected SettingInterface.IPresenter newSettingPresenter(){
        presenter = new SettingPresenter();
        return presenter;
    }
    @NonNull
    @Override
    protected String initView() {
        return "设置页";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitleRes(R.string.profile_setting);


        // Views are looked up only after super.onCreate, and initViews must run before
        // bindListeners, which attaches to the fields it fills.
        initViews();
        bindListeners();
    }

    private void initViews(){
        removeCacheItem = (CommonSettingItem)findViewById(R.id.csi_setting_remove_cache);
        versionItem = (CommonSettingItem)findViewById(R.id.csi_setting_version);
        accountItem = (CommonSettingItem)findViewById(R.id.csi_setting_account);
        aboutUsItem = (CommonSettingItem)findViewById(R.id.csi_setting_about_us);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        TextView versionLabelView = (TextView)findViewById(R.id.tv_version);


        removeCacheItem.setText(R.string.profile_setting_remove_cache);
        accountItem.setText(R.string.profile_setting_account);

        versionItem.setText(R.string.profile_setting_upgrade);
        aboutUsItem.setText(R.string.profile_setting_about_us);
        // Formats the fixed string "2.4.1" into the version label resource.
        versionLabelView.setText(getString(R.string.profile_setting_version, "2.4.1"));
        // The logout button is shown only for a logged-in account; the check runs once here, so
        // its visibility is not refreshed while the screen stays open.
        if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }

    }

    private void bindListeners(){
        removeCacheItem.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
    }

    public void showClearCacheDialog() {
        showTwoButtonAlert("确定清除所有缓存吗？", "取消", "确定", new AlertFragment.OnCustomClickListener() {
            @Override
            public void onPositiveClick() {

                // Clearing runs off the main thread in doInBackground, while onPreExecute and
                // onPostExecute run on the main thread, so the view calls before and after are
                // made there.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        getErrorView();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return clearCaches();
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        onCachesCleared(success);
                    }

                    // Clears the image loader, the request manager, the stored API responses and
                    // the web data, in that order, and returns true once all four calls return; an
                    // exception from any of them skips the rest.
                    protected Boolean clearCaches() {
                        BradarixImageLoader.getInstance().clearCache();
                        RequestManager.getInstance().clearCache();
                        ApiResponseStore.clear();
                        BradarixApplication.getInstance().clearWebData();
                        return true;
                    }

                    // Ends the getErrorView() state from onPreExecute with clearViews(), then
                    // picks the success or failure toast from the result.
                    protected void onCachesCleared(Boolean cleared) {
                        clearViews();
                        if (cleared) {
                            showToast(R.string.picasso_remove_local_cache);
                        } else {
                            showToast(R.string.picasso_remove_cache_fail);
                        }
                    }
                }.execute();
            }
            @Override
            public void onNegativeClick() {

            }
        });
    }


    public void showLogoutDialog(){
        showTwoButtonAlert("真的要退出吗？", "取消", "确定", new AlertFragment.OnCustomClickListener() {
            @Override
            public void onPositiveClick() {
                // Same pairing as cache clearing: the matching clearViews() is the one
                // dismissLoading() performs.
                getErrorView();
                presenter.logout();
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    @Override
    public void dismissLoading() {
        clearViews();
    }

    @Override
    public void navigateAfterLogout() {
        // Clears stored user info first, then sends the local "com.bradarix.tlx.logout" broadcast
        // to in-process receivers, hands the same intent back as an OK result and closes the
        // screen.
        BradarixApplication.getInstance().getAccountInfoStore().clearUserInfo();
        Intent eventBusIntent = new Intent("com.bradarix.tlx.logout");
        LocalBroadcastManager.getInstance(this).sendBroadcast(eventBusIntent);
        setResult(RESULT_OK, eventBusIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()){

            //清除缓存
            case R.id.csi_setting_remove_cache:
                showClearCacheDialog();
                break;
            //退出登陆
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            //版本检测升级
            case R.id.csi_setting_version:
                // Each upgrade outcome handled here calls clearViews() to undo this call; the
                // no-upgrade toast appears only when byUser is true, and errors show their message
                // in an alert.
                getErrorView();
                UpgradeUtil.getInstance().checkUpgradeWithListener(this, false, new UpgradeUtil.IUpgradeListener() {
                    @Override
                    public void onNoUpgrade(boolean byUser) {
                        clearViews();
                        if(byUser) {
                            showToast("已经是最新版本");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        clearViews();
                        showAlert(msg);
                    }


                });
                break;
            //修改登陆账号
            case R.id.csi_setting_account:
               intent = new Intent(SettingActivity.this,AccountLogoutActivity.class);
                // Request code 9997 is matched in onActivityResult, where an OK result from the
                // account screen also closes this screen.
                startActivityForResult(intent,9997);
                break;
            //关于我们
            case R.id.csi_setting_about_us:
                intent = new Intent(SettingActivity.this, V15WebViewActivity.class);
                // The about page URL is the mobile host joined with the about-us path, passed
                // under the "url" extra.
                intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.aboutUs);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code leaves this screen open.
        if(requestCode == 9997 && resultCode == RESULT_OK){
            finish();
        }
    }

}
