/*
 * Hosts three tabs (home, routine, profile), switched by a RadioGroup. Each tab fragment is
 * created on first use, tagged with its radio button id, and then hidden or shown rather than
 * replaced. At creation it asks the presenter for an upgrade check and invite data. It requests
 * phone-state and storage permissions, and binds the device and starts push once they are granted
 * or the OS predates runtime permissions. It then shows home or restores the saved tab. An upgrade
 * answer may bring an optional dialog or a non-cancellable forced one, which onResume shows again.
 * Exiting takes two back presses within two seconds.
 */
package com.bradarix.tlx.view.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.appversion.VerifyUpgradeResp;
import com.bradarix.tlx.interfaces.main.MainActivityInterface;
import com.bradarix.tlx.presenter.main.MainPresenter;
import com.bradarix.tlx.tools.util.CollectionUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity
        extends BaseActivity<MainPresenter>
        implements MainActivityInterface.IView,
        RoutineFragment.InvokeHomePageInterface {

    /**
     * Time of the last back press that showed the exit tip. 0 means there has been none yet.
     */
    private long exitTime = 0;

    private RadioGroup rgMain;

    /**
     * Radio button id of the shown tab, or -1 before the first switch. It also serves as the
     * fragment tag and is saved across recreation.
     */
    private int currentIndex = -1;

    private Fragment currentFragment;

    /**
     * Kept so onResume can show the forced-update dialog again.
     */
    VerifyUpgradeResp verifyUpgradeResp;

    /**
     * Non-null while the forced-update dialog is up. This stops forceUpdate from stacking a second
     * one.
     */
    AlertFragment forceUpdateAlert;

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the tip. A press at 11500 (1500 ms later) exits, while
        // one at 12500 (2500 ms later) only shows the tip again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // 两秒内再次按返回键退出程序
            showMessageTip("再按一次将退出\"" + StringUtil.getStringRes(R.string.app_name) + "\"");
            exitTime = System.currentTimeMillis();
        } else {
            MobclickAgent.onKillProcess(this);
            finish();
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            am.killBackgroundProcesses(this.getPackageName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the fragment switch, because restoreFragment calls
        // rgMain.check.
        super.onCreate(savedInstanceState);
        requestData();
        requestRuntimePermissions();
        setSwipeBackEnable(false);
        initView();
        if (savedInstanceState == null) {
            switchFragmentWithIndex(R.id.rb_home);
        } else {
            // 重新启动，需要从Fragment列表中区分出当前需要显示的Fragment
            restoreFragment(savedInstanceState);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length == 2
                        && grantResults.length == 2) {
                    if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        getPresenter().requestBindDevice(this);
                        initJPush();
                    } else {
                        BradarixApplication.instance().deviceId = "";
                        LogUtil.log("RuntimePermissionCheck", "request result: PackageManager.PERMISSION_DENIED");
                    }
                } else {
                    LogUtil.log("RuntimePermissionCheck", "request result: bad result");
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestVerifyUpgradeSuccess(final VerifyUpgradeResp verifyUpgradeResp) {
        this.verifyUpgradeResp = verifyUpgradeResp;
        if (verifyUpgradeResp.isForceUpdate) {
            forceUpdate();
        } else if (verifyUpgradeResp.isNeedUpgrade) {
            showAlert(verifyUpgradeResp.updateContent, "不，谢谢", "立即下载", new AlertFragment.OnCustomClickListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    if (!CollectionUtil.isEmpty(verifyUpgradeResp.downloadUrls)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(verifyUpgradeResp.downloadUrls.get(0)));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void invokeHomePage() {
        // Checking the radio button already fires the change listener, which switches tabs. The
        // direct call that follows is then a no-op, because currentIndex already matches.
        rgMain.check(R.id.rb_home);
        switchFragmentWithIndex(R.id.rb_home);
    }

    /**
     * 强制更新，只能选择下载，否则退出程序
     */
    private void forceUpdate() {
        if (forceUpdateAlert == null) {
            forceUpdateAlert = showAlert(verifyUpgradeResp.updateContent, "退出", "立即下载", new AlertFragment.OnCustomClickListener() {
                @Override
                public void onNegativeClick() {
                    finish();
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(getPackageName());
                }

                @Override
                public void onPositiveClick() {
                    if (!CollectionUtil.isEmpty(verifyUpgradeResp.downloadUrls)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(verifyUpgradeResp.downloadUrls.get(0)));
                        startActivity(intent);
                        forceUpdateAlert.dismiss();
                        forceUpdateAlert = null;
                    }
                }
            });
            forceUpdateAlert.setCancelable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the forced-update dialog each time the activity resumes while the latest answer
        // demands it.
        if (verifyUpgradeResp != null && verifyUpgradeResp.isForceUpdate) {
            forceUpdate();
        }
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void requestData() {

        getPresenter().requestVerifyUpgrade();
        getPresenter().requestInviteFriend();
    }

    private void requestRuntimePermissions() {
        // Before Android M, permissions are granted at install, so binding and push start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested with code 0.
            if (ActivityCompat.checkSelfPermission(BradarixApplication.instance(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED
                    && ActivityCompat.checkSelfPermission(BradarixApplication.instance(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                getPresenter().requestBindDevice(this);
                initJPush();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }

            }
        } else {
            getPresenter().requestBindDevice(this);
            initJPush();
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(MainActivity.this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    private void initView() {
        rgMain = (RadioGroup) findViewById(R.id.rg_main);
        // Every change of the checked radio button drives the tab switch.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragmentWithIndex(checkedId);
            }
        });
    }

    /**
     * After recreation the fragment manager brings back every tab fragment that was added, so each
     * one is hidden first. currentIndex is -1 and currentFragment is null here. The switch
     * therefore proceeds, finds the saved tab by its tag and shows it, and the following check
     * fires a listener that does nothing.
     */
    private void restoreFragment(Bundle savedInstanceState) {
        Fragment mHomeFragment = getFragmentManager().findFragmentByTag("" + R.id.rb_home);
        Fragment mRoutineFragment = getFragmentManager().findFragmentByTag("" + R.id.rb_routine);
        Fragment mProfileFragment = getFragmentManager().findFragmentByTag("" + R.id.rb_profile);
        if (mHomeFragment != null) {
            getFragmentManager().beginTransaction().hide(mHomeFragment).commit();
        }
        if (mRoutineFragment != null) {
            getFragmentManager().beginTransaction().hide(mRoutineFragment).commit();
        }
        if (mProfileFragment != null) {
            getFragmentManager().beginTransaction().hide(mProfileFragment).commit();
        }

        switchFragmentWithIndex(savedInstanceState.getInt("currentIndex"));
        rgMain.check(savedInstanceState.getInt("currentIndex"));
    }

    /**
     * 切换Fragment并修改当前Fragment
     *
     * @param from 当前显示的Fragment
     * @param to   要显示的Fragment
     */
    private void switchContent(Fragment from, Fragment to) {
        // Does nothing if the target is already shown. On first use the fragment is added with the
        // tag currentIndex, which switchFragmentWithIndex sets beforehand, so the tag equals the
        // radio id.
        if (currentFragment != to) {
            FragmentManager mgr = getFragmentManager();
            FragmentTransaction ft = mgr.beginTransaction();
            currentFragment = to;
            if (from != null) {
                ft.hide(from);
            }
            if (!to.isAdded()) {// 先判断是否被add过
                ft.add(R.id.main_fragment, to, "" + currentIndex).show(to);
            } else {
                ft.show(to);
            }

            ft.commit(); // 提交
        }
    }

    final void switchFragmentWithIndex(int index) {
        // This equality guard absorbs the repeated calls from the radio listener and from direct
        // switching.
        if (this.currentIndex != index) {
            this.currentIndex = index;
            Fragment fragment = getInstanceByIndex(index);
            switchContent(currentFragment, fragment);
        }
    }

    private Fragment getInstanceByIndex(int index) {
        // An existing fragment is reused by tag. A new one is made only when none exists, so each
        // tab's stat event fires once per creation. Any id other than routine or profile falls to
        // the home tab.
        Fragment fragment = getFragmentManager().findFragmentByTag("" + index);
        if (fragment == null)
            switch (index) {
                case R.id.rb_routine:
                    fragment = new RoutineFragment();
                    ((RoutineFragment) fragment).setInvokeHomePageListener(this);
                    UmengUtil.stat(MainActivity.this, "TabBarClicked_Journal");
                    break;
                case R.id.rb_profile:
                    fragment = new ProfileFragment();
                    UmengUtil.stat(MainActivity.this, "TabBarClicked_Profile");
                    break;
                default:
                    fragment = new HomeFragment();
                    UmengUtil.stat(MainActivity.this, "TabBarClicked_MainPage");
                    break;
            }
        return fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the shown tab's radio id, which restoreFragment reads back.
        outState.putInt("currentIndex", currentIndex);
    }

}
