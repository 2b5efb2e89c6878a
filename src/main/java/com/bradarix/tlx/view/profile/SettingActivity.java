/*
 * Settings screen for sending feedback by email, clearing the image disk cache and logging out; it
 * also shows the app version and cache size. Clicks reach the onClick methods through the view
 * binder. Logout asks for confirmation, shows a loading dialog and leaves the request to the
 * presenter, which reports back through onRequestLogoutSuccess. That method clears the stored
 * account, sends LOGOUT_SUCCESS_BROADCAST locally and finishes with RESULT_OK.
 */
package com.bradarix.tlx.view.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.profile.SettingInterface;
import com.bradarix.tlx.presenter.profile.SettingPresenter;
import com.bradarix.tlx.tools.util.ImageLoader;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.CommonSettingItem;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;

import java.math.BigDecimal;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingInterface.IView {
    /**
     * Action used both for the local broadcast and for the result intent sent after a successful
     * logout.
     */
    public static final String LOGOUT_SUCCESS_BROADCAST = "com.bradarix.tlx.logout";

    private CommonSettingItem csiSwitch;
    private CommonSettingItem csiRemoveCache;

    // formats a byte count as megabytes with one decimal place
    private String byte2MB(float bytes) {
        // Anything under 1024 bytes shows 0M. Larger values are divided by 1024 twice and rounded
        // up to one decimal, so 1,500,000 bytes gives 1.43 and shows 1.5M, and even 1024 bytes
        // shows 0.1M.
        return bytes < 1024 ? "0M" : new BigDecimal(bytes / 1024 / 1024).setScale(1, BigDecimal.ROUND_UP) + "M";
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void hideLoading() {
        // Closes the dialog opened by showLoadingDialog, since this screen uses a dialog rather
        // than a loading view.
        hideLoadingDialog();
    }

    @OnClick
    public void onClickFeedback() {
        // ACTION_SENDTO with a mailto URI limits the choice to email apps, and the body carries
        // the device id and phone model.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + StringUtil.getStringRes(R.string.customService_feedback_emailAddress)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "用户问题反馈");
        intent.putExtra(Intent.EXTRA_TEXT, "设备号: " + BradarixApplication.instance().getDeviceId_2() + " 手机型号: " + Build.MODEL);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed, so there is nothing to open.
        }
    }

    @OnClick
    public void onClickLogout() {
        // Cancelling does nothing. Confirming shows the loading dialog and then starts the
        // presenter's logout request.
        showAlert("真的要退出吗？", "取消", "确定", new AlertFragment.OnCustomClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                showLoadingDialog();
                getPresenter().requestLogout();
            }
        });
    }

    @OnClick
    public void onClickRemoveCache() {
        showAlert("是否清除缓存？", "取消", "确定", new AlertFragment.OnCustomClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                // The clear runs in doInBackground off the main thread. The dialog opens in
                // onPreExecute and closes in onPostExecute, both on the main thread, and the size
                // text is then recomputed.
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        ImageLoader.clearDiskCache();
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        hideLoadingDialog();
                        if (aBoolean) {
                            showMessageTip(R.string.clear_cache_success);
                            getDiskCacheSize();
                        } else
                            showMessageTip(R.string.clear_cache_failure);
                    }

                    @Override
                    protected void onPreExecute() {
                        showLoadingDialog();
                    }
                }.execute();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.setting);
        initSwitchNetwork();
        initView();
    }

    @Override
    public void onRequestLogoutSuccess() {
        // The account is cleared before the broadcast goes out, so receivers already see the
        // logged-out state; the same intent is then returned as the activity result.
        BradarixApplication.instance().accountInfoStore().clearAccount();
        Intent intent = new Intent(LOGOUT_SUCCESS_BROADCAST);
        LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initSwitchNetwork() {
        csiSwitch = (CommonSettingItem) findViewById(R.id.csi_switch_network);
        findViewById(R.id.view_line_horizontal).setVisibility(View.GONE);
    }

    private void initView() {
        CommonSettingItem csiFeedback = (CommonSettingItem) findViewById(R.id.csi_feedback);
        csiRemoveCache = (CommonSettingItem) findViewById(R.id.csi_removeCache);
        TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
        TextView versionTextView = (TextView) findViewById(R.id.tv_version);

        csiFeedback.setText(R.string.feed_back);
        csiRemoveCache.setText(R.string.removeCache);
        getDiskCacheSize();
        versionTextView.setText(getString(R.string.versionFormat, "1.0.5"));
        // The logout entry is visible only when an account is logged in, so onClickLogout can only
        // be reached in that state.
        if (BradarixApplication.instance().accountInfoStore().isLoggedIn())
            tvLogout.setVisibility(View.VISIBLE);
        else
            tvLogout.setVisibility(View.GONE);

    }

    /**
     * Reads the current disk cache size and stores its formatted text as the remove-cache item's
     * tag. It is called when the screen opens and after a successful clear.
     */
    final void getDiskCacheSize() {
        csiRemoveCache.setTag(byte2MB(ImageLoader.getDiskCacheSize()));
    }


}
