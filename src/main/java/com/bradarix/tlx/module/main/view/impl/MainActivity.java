/*
 * Hosts the main screen: a bottom radio group whose tabs (home, search, find, profile) each map to
 * a fragment that is added once into fl_container, tagged with its radio id, and afterwards only
 * shown or hidden. Every tab change goes through selectTab, whether it comes from a tap, a check
 * call, an intent's tab extra or restored state. selectTab sets the static currentTab before
 * switchFragment runs the transaction and the per-tab statistics and red-dot bookkeeping. Once
 * attached to its window the screen shows a splash ad, picks the starting tab and checks runtime
 * permissions, and push and location start only after that check passes. Presenter results come
 * back through the IView methods, which toggle red-dot icons and send local broadcasts.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.common.AdsSplashes;
import com.bradarix.tlx.bean.api.common.AdsSplashesResp;
import com.bradarix.tlx.bean.api.common.GetTipPointTimeResp;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.tool.location.ILocationListener;
import com.bradarix.tlx.library.tool.location.LocationService;
import com.bradarix.tlx.library.tool.location.TLocationOption;
import com.bradarix.tlx.library.tool.location.BradarixLocation;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.MainActivityInterface;
import com.bradarix.tlx.module.main.presenter.impl.MainActivityPresenter;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.dialog.PermissionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class MainActivity extends BradarixRouterActivity implements MainActivityInterface.IView {

    // static data
    public static int currentTab = -1;
    /**
     * Each one holds its tab's radio id once switchFragment has shown that tab, and stays -1
     * before that. Comparing currentTab with them tells whether a given tab is on screen. Being
     * static, they and currentTab outlive a single activity instance within the process.
     */
    public static int homeTab = -1;
    public static int searchTab = -1;
    public static int profileTab = -1;
    public static int findTab = -1;

    // store
    private AccountInfoStore accountStore = BradarixApplication.getInstance().getAccountInfoStore();
    // ui
    private RadioGroup tabGroup;
    /**
     * Kept so the search, find and profile tab icons can be swapped between red-dot and normal
     * versions; the home button's icon is never changed here.
     */
    private RadioButton searchTabButton;
    private RadioButton findTabButton;
    private RadioButton profileTabButton;

    /**
     * The fragment now shown in fl_container; switchFragment hides it when another tab is chosen
     * and then replaces it.
     */
    private Fragment currentFragment;
    /**
     * These typed references exist so taps can scroll lists to the top and tip-point results can
     * reach the profile's dots. They are set when getTabFragment creates a fragment or when
     * restoreFragments finds one again.
     */
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private ProfileFragment profileFragment;

    /**
     * Server-time millis of the last back press that showed the exit hint. Its starting value of 0
     * means the first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Server-time millis of the last presenter refresh. It is shared by onResume and the profile
     * branch of selectTab, so both obey one 1500 ms throttle.
     */
    private long lastRefreshTime = 0;
    /**
     * Counts completed fragment switches starting at 1, so the first switch, which is the initial
     * home selection, sends no home statistics event.
     */
    private int tabSwitchCount = 1;
    /**
     * Set true each time the tab is switched to. The tap that selected the tab consumes the flag
     * in UICallback, so only a later tap on the tab already shown scrolls its list to the top.
     */
    private boolean homeFirstClick = true;
    private boolean findFirstClick = true;

    /**
     * The same object that createPresenter hands to the base class; every view callback here talks
     * to it.
     */
    private MainActivityInterface.IPresenter presenter;

    // runtime permissions
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
        };

    // presenter
    @Override
    protected IBasePresenter createPresenter() {
        // Delegates so the presenter field is filled at the moment the base class receives the
        // presenter.
        return createMainPresenter();
    }

    /**
     * Builds an explicit intent carrying the external-link flag as a boolean extra. No tab extra
     * is set, so onAttachedToWindow reads 0 and opens on home.
     */
    public static Intent createIntent(Context context, boolean isExternalLink) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("param_is_external_link", isExternalLink);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    protected MainActivityInterface.IPresenter createMainPresenter() {
        presenter = new MainActivityPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "首页";
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    // life
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new main screen in a running process (e.g. opened by a push) has no tab shown yet.
        currentTab = -1;

        // init views
        initViews();
    }

    /**
     * Picks at most one splash ad from the response stored under "key_req_splashes" and opens
     * SplashAdvActivity for it; a failure shows nothing. Candidates are isDefault 2 entries inside
     * their time window; if none qualify, every isDefault 1 entry is used instead. Among
     * candidates that have an update time, the newest wins.
     */
    private void showSplashAd() {
        final List<AdsSplashes> defaultSplashes = new ArrayList<>();
        final List<AdsSplashes> updatedSplashes = new ArrayList<>();
        final List<AdsSplashes> splashesToShow = new ArrayList<>();

        ApiResponseStore.fetch("key_req_splashes", new ApiResponseStore.OnResponse<AdsSplashesResp>() {
            @Override
            public void onSuccess(AdsSplashesResp data, String desc) {
                if (!ListUtil.isEmpty(data.adsSplashes)) {
                    for (AdsSplashes splash : data.adsSplashes) {
                        if (splash.isDefault == 1) {
                            defaultSplashes.add(splash);
                        } else if (splash.isDefault == 2) {
                            updatedSplashes.add(splash);
                        }
                    }
                }

                if (!ListUtil.isEmpty(updatedSplashes)) {
                    for (AdsSplashes splash : updatedSplashes) {
                        // Example: an entry that began an hour ago, ends tomorrow and has an
                        // update time qualifies. A null in any of the three times, or an end time
                        // already past, drops it.
                        boolean isPeriodValid = splash.lastUpdateTime != null && splash.beginTime != null && splash.endTime != null
                                                && splash.beginTime.isBeforeNow() && splash.endTime.isAfterNow();
                        if (isPeriodValid) {
                            splashesToShow.add(splash);
                        }
                    }
                }

                // Fallback to defaults applies only when no dated entry qualified; the clear runs
                // on an already empty list.
                if (ListUtil.isEmpty(splashesToShow) && !ListUtil.isEmpty(defaultSplashes)) {
                    splashesToShow.clear();
                    for (AdsSplashes splash : defaultSplashes) {
                        splashesToShow.add(splash);
                    }
                }

                // Keys are update millis, so lastEntry is the newest candidate. Two entries with
                // equal millis collide, and the later one in list order stays. Example: candidates
                // updated at 1000 and 3000 leave only the 3000 one. If no candidate has an update
                // time, the map stays empty and the first candidate is shown.
                TreeMap<Long, AdsSplashes> updateTimeMap = new TreeMap<>();
                for (AdsSplashes splash : splashesToShow) {
                    if (splash.lastUpdateTime != null) {
                        updateTimeMap.put(splash.lastUpdateTime.getMillis(), splash);
                    }
                }

                if (!MapUtil.isEmpty(updateTimeMap)) {
                    splashesToShow.clear();
                    splashesToShow.add(updateTimeMap.lastEntry().getValue());
                }

                if (!ListUtil.isEmpty(splashesToShow)) {
                    AdsSplashes splash = ListUtil.getOrNull(splashesToShow, 0);
                    if (splash != null) {
                        String imageUrl = "";
                        if (!ListUtil.isEmpty(splash.images)) {
                            // Takes a random index in [0, size). A null element at that index
                            // gives an empty URL instead.
                            int index = new Random().nextInt(ListUtil.size(splash.images));
                            imageUrl = splash.images.get(index) == null ? "" : splash.images.get(index);
                        }

                        // A timeSpan of 0 is replaced by 2000, so 0 becomes 2000 while 3500 stays
                        // 3500.
                        Intent intent = SplashAdvActivity.newIntent(MainActivity.this, imageUrl, splash.directedUrl, splash.timeSpan == 0 ? 2000: splash.timeSpan);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Only the home and find buttons get the click callback that scrolls to the top. Tab changes
     * for all buttons go through the group's checked-change listener.
     */
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_main);

        searchTabButton = ((RadioButton)findViewById(R.id.rb_search));
        findTabButton = ((RadioButton)findViewById(R.id.rb_find));
        profileTabButton = ((RadioButton)findViewById(R.id.rb_profile));

        UICallback uiCallback = new UICallback();
        findViewById(R.id.rb_home).setOnClickListener(uiCallback);
        findViewById(R.id.rb_find).setOnClickListener(uiCallback);

        // bottom tab menu
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reached both by user taps and by tabGroup.check calls made in code.
                selectTab(i);
            }
        });

        // 发现 Tab 显示红点
        if (ConfigStore.isV22ShowFindRedDot()){
            // The starting find icon follows the persisted flag. switchFragment clears that flag
            // once the find tab is opened.
            Drawable drawable = getResources().getDrawable(R.drawable.main_page_tab_find_red);
            findTabButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

    }

    /**
     * Runs on every attach to the window. The order is: splash fetch, tab choice, permission
     * check, then the presenter's receiver and tip-point calls.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // show splash ad
        showSplashAd();

        // Home is selected first so there is a fragment to hide. For a tab extra of 1 or any
        // unknown value, the switch below repeats rb_home, and the guard in selectTab turns that
        // into a no-op. A tab already restored from saved state is kept.
        if (currentTab == -1) {
            selectTab(R.id.rb_home);
            // select next tab
            switch (getIntent().getIntExtra("tab", 0)) {
                // Tab extras map 1 to home, 2 to search, 3 to find and 4 to profile. Example: an
                // extra of 4 first adds home, then hides it and adds profile. A missing extra
                // reads as 0 and stays on home.
                case 1:
                    selectTab(R.id.rb_home);
                    break;
                case 2:
                    selectTab(R.id.rb_search);
                    break;
                case 3:
                    selectTab(R.id.rb_find);
                    break;
                case 4:
                    selectTab(R.id.rb_profile);
                    break;
                default:
                    selectTab(R.id.rb_home);
                    break;
            }
        } else if (currentFragment != null) {
            // restoreFragments hid every tab, the restored one too; show it again.
            getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }

        checkPermissions();

        presenter.unregisterReceivers();
        presenter.loadTipPointTimes();
    }

    /**
     * When nothing is pending, push, the device id and location start at once. Otherwise the
     * explanatory dialog appears only if the persisted flag is set, which happens as soon as any
     * pending permission reports a rationale. With the flag unset, this call requests nothing.
     */
    private void checkPermissions() {
        List<String> permissionsToRequest = getPermissionsToRequest(requiredPermissions);
        if (!ListUtil.isEmpty(permissionsToRequest)) {
            final List<String> permissions = permissionsToRequest;
            for (String permission: permissionsToRequest) {
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (shouldShow) {
                    ConfigStore.setShowPermissionDialog(true);
                    break;
                }
            }

            if (ConfigStore.isShowPermissionDialog()) {
                PermissionDialog dialog = new PermissionDialog();
                dialog.setOnClickIKnowListener(new PermissionDialog.OnClickIKnowListener() {
                    @Override
                    public void onClickIKnow(PermissionDialog dialog) {
                        dialog.dismiss();
                        // The first request (code 1) asks for all pending permissions together.
                        // Each permission that still reports a rationale is then asked again on
                        // its own with code 2, whose result clears the persisted flag.
                        String[] permissionsArr = new String[ListUtil.size(permissions)];
                        ActivityCompat.requestPermissions(MainActivity.this, permissions.toArray(permissionsArr), 1);

                        for (String permission: permissions) {
                            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission);
                            if (shouldShow) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 2);
                            }
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "PermissionDialog");
            }
        } else {
            initJPush();
            // The push registration id is passed to the presenter's setCityName as it stands.
            presenter.setCityName(JPushInterface.getRegistrationID(this));
            BradarixApplication.getInstance().refreshDeviceId();

            initLocation();
        }
    }

    /**
     * A permission is listed when it is not granted or when the system would show a rationale for
     * it. Example: with location granted and the other two denied, the list holds two entries.
     */
    private List<String> getPermissionsToRequest(final String[] permissionList) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission: permissionList) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            boolean hasDenied = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (!granted || hasDenied) {
                permissionsToRequest.add(permission);
            }
        }

        return permissionsToRequest;
    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreFragments(savedInstanceState);
    }

    /**
     * Hides each tab fragment the manager recreated, found by its radio-id tag, rebinds the typed
     * fields and reselects the saved tab. onCreate has already set currentTab to -1, so selectTab
     * here runs and makes the restored fragment current. The following check call reaches
     * selectTab again through the listener and stops at its guard.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_home));
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_search));
        Fragment findFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_find));
        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_profile));

        if (homeFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        }
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
        if (findFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(findFragment).commitAllowingStateLoss();
        }
        if (profileFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(profileFragment).commitAllowingStateLoss();
        }

        this.homeFragment = (HomeFragment)homeFragment;
        this.findFragment = (FindFragment)findFragment;
        this.profileFragment = (ProfileFragment)profileFragment;

        selectTab(savedInstanceState.getInt("current_index"));
        tabGroup.check(savedInstanceState.getInt("current_index"));
    }

    /**
     * Refreshes at most once per 1500 ms of server time: registerPush always runs, and
     * checkVersion runs only when logged in. Example: with the last refresh at 9000, a resume at
     * 10000 is skipped and one at 10600 runs.
     */
    @Override protected void onResume() {
        super.onResume();

        if (AppDateUtil.getServerTime().getMillis() - lastRefreshTime >= 1500) {
            presenter.registerPush();

            lastRefreshTime = AppDateUtil.getServerTime().getMillis();

            if (accountStore.isLoggedIn()) {
                presenter.checkVersion();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> grantedPermissions = getGrantedPermissions(permissions);
        switch (requestCode) {
            case 2:
                ConfigStore.setShowPermissionDialog(false);
            case 1: {
                if (grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initLocation();
                }
                if (grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    initJPush();
                    presenter.setCityName(JPushInterface.getRegistrationID(this));
                    BradarixApplication.getInstance().refreshDeviceId();
                }
                // With the flag cleared, the next checkPermissions shows the dialog only if a
                // rationale is reported again.
                if (ConfigStore.isShowPermissionDialog()) {
                    ConfigStore.setShowPermissionDialog(false);
                }
                break;
            }
        }
    }

    /**
     * Keeps only the names the system reports as granted right now, in input order.
     */
    private List<String> getGrantedPermissions(final String[] permissionList) {
        List<String> grantedPermissions = new ArrayList<>();
        for (String permission: permissionList) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                grantedPermissions.add(permission);
            }
        }
        return grantedPermissions;
    }

    /**
     * Initialises JPush and installs a default notification builder with the app's status-bar
     * icon. It is reached from both the permission-check path and the permission-result path.
     */
    private void initJPush() {
        LogUtil.debug("init JPush");
        JPushInterface.init(this);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    private void initLocation() {
        // 清除搜索地址
        BradarixApplication.getInstance().getLocalStore().remove("location_id");
        BradarixApplication.getInstance().getLocalStore().remove("location_name");
        BradarixApplication.getInstance().getLocalStore().remove("location_type");
        BradarixApplication.getInstance().getLocalStore().remove("location_lat");
        BradarixApplication.getInstance().getLocalStore().remove("location_lng");

        LogUtil.debug("init Location");
        // 创建定位服务
        LocationService  locationService = new LocationService (getApplicationContext());
        TLocationOption option = new TLocationOption ();
        option.onceLocation = true;
        locationService.applyOption(option);
        // 设置定位监听
        locationService.setLocationListener(new ILocationListener() {
            @Override
            public void onLocation(BradarixLocation location) {
                presenter.updateLocation(location.latitude, location.longitude);
            }
        });
        // 定位服务开启
        locationService.start();
    }

    /**
     * A launcher-category intent leaves both the tab and the stored intent untouched. Any other
     * intent replaces getIntent and selects its tab, and a missing or unknown value selects home.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            // 从桌面启动时不切换 Tab
        } else {
            setIntent(intent);

            // select next tab
            switch (intent.getIntExtra("tab", 0)) {
                case 1:
                    selectTab(R.id.rb_home);
                    break;
                case 2:
                    selectTab(R.id.rb_search);
                    break;
                case 3:
                    selectTab(R.id.rb_find);
                    break;
                case 4:
                    selectTab(R.id.rb_profile);
                    break;
                default:
                    selectTab(R.id.rb_home);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the radio id of the shown tab; restoreFragments reads it back under the same key.
        outState.putInt("current_index", currentTab);
    }

    // tab selection
    private void selectTab(int tabId) {
        // Reselecting the current tab, or passing -1, does nothing. For profile, a logged-in
        // user's click time is recorded, and update, push and version checks run within the shared
        // 1500 ms throttle. For search, a local broadcast is sent.
        if (currentTab != tabId && tabId != -1) {
            // This must be set before check, whose listener calls back into selectTab and then
            // finds the tab current, and before switchFragment, because a newly added fragment is
            // tagged with currentTab. getTabFragment and restoreFragments find fragments again by
            // that tag.
            currentTab = tabId;
            tabGroup.check(tabId);
            Fragment nextFragment = getTabFragment(tabId);
            switchFragment(currentFragment, nextFragment, tabId);

            if (nextFragment instanceof ProfileFragment) {
                if (accountStore.isLoggedIn()) {
                    // hideMainLoading later compares this per-user click time with the unpaid
                    // order's creation time.
                    accountStore.setProfileTabClickTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());

                    if (AppDateUtil.getServerTime().getMillis() - lastRefreshTime >= 1500) {
                        presenter.checkUpdate();
                        presenter.registerPush();
                        presenter.checkVersion();

                        lastRefreshTime = AppDateUtil.getServerTime().getMillis();
                    }
                }
            } else if (nextFragment instanceof V21CustomChooseFragment) {
                Intent intent = new Intent("com.bradarix.tlx.main.tab.click.user.manual");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Reuses a fragment already registered under the radio id's tag, otherwise creates one;
     * unknown ids get a home fragment. A new fragment is only added to the manager later, by
     * switchFragment. The search fragment is not kept in a field.
     */
    private Fragment getTabFragment(int tabId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));

        if (fragment == null) {
            switch (tabId) {
                case R.id.rb_find:
                    fragment = new FindFragment();
                    this.findFragment = (FindFragment)fragment;
                    break;
                case R.id.rb_home:
                    fragment = new HomeFragment();
                    this.homeFragment = (HomeFragment)fragment;
                    break;
                case R.id.rb_profile:
                    fragment = new ProfileFragment();
                    this.profileFragment = (ProfileFragment)fragment;
                    break;
                case R.id.rb_search:
                    fragment = new V21CustomChooseFragment();
                    break;
                default:
                    fragment = new HomeFragment();
                    this.homeFragment = (HomeFragment)fragment;
                    break;
            }
        }

        return fragment;
    }

    /**
     * Does nothing when showFragment is already current. Otherwise one transaction hides the old
     * fragment and adds the new one to fl_container under the currentTab tag, or just shows it if
     * already added. Committing with state loss allowed avoids an exception when a switch happens
     * after the state has been saved.
     */
    private void switchFragment(Fragment hideFragment, Fragment showFragment, int tabId) {
        if (currentFragment != showFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            currentFragment = showFragment;

            if (hideFragment != null) {
                transaction.hide(hideFragment);
            }

            if (!showFragment.isAdded()) {
                transaction
                    .add(R.id.fl_container, showFragment, String.valueOf(currentTab)).show(showFragment);
            } else {
                transaction
                    .show(showFragment);
            }

            // 切换底部 Tab 的统计标记
            switch (tabId) {
                case R.id.rb_find:
                    findTab = tabId;
                    StatUtil.trackEvent(this, "TabBar", "TabBarClicked_More");
                    ConfigStore.setV22ShowFindRedDot(false);
                    showNormalTabIcon(R.drawable.rb_find);
                    accountStore.setFindTipPointTime(AppDateUtil.getServerTime().getMillis());
                    findFirstClick = true;
                    break;
                case R.id.rb_home:
                    homeTab = tabId;
                    // Example: the initial home selection happens at count 1 and sends nothing.
                    // The count then becomes 2, so every later home selection is tracked.
                    if (tabSwitchCount > 1) {
                        StatUtil.trackEvent(this, "TabBar", "TabBarClicked_MainPage");
                    }
                    homeFirstClick = true;
                    break;
                case R.id.rb_profile:
                    profileTab = tabId;
                    showNormalTabIcon(R.drawable.rb_profile);
                    StatUtil.trackEvent(this, "TabBar", "TabBarClicked_Profile");
                    ConfigStore.setShowProfileRedDot(false);
                    break;
                case R.id.rb_search:
                    searchTab = tabId;
                    accountStore.setUserManualTipPointTime(AppDateUtil.getServerTime().getMillis());
                    StatUtil.trackEvent(this, "TabBar", "TabBarClicked_Search");
                    showNormalTabIcon(R.drawable.rb_search);
                    break;
            }
            transaction.commitAllowingStateLoss();
            tabSwitchCount++;
        }
    }

    /**
     * On a tap, the radio button changes its checked state first, so selectTab resets the
     * first-tap flag, and then this onClick consumes it. A second tap on the already checked
     * button leaves the flag false and scrolls to position 0.
     */
    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rb_find:
                    if (findFirstClick) {
                        findFirstClick = false;
                    } else {
                        if (findFragment != null) {
                            findFragment.scrollToPosition(0);
                        }
                    }
                    break;
                case R.id.rb_home:
                    if (homeFirstClick) {
                        homeFirstClick = false;
                    } else {
                        if (homeFragment != null) {
                            homeFragment.scrollToPosition(0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Two presses within 5000 ms of server time exit the app. Example: a press at T shows the
     * hint, a press at T+3000 exits, while a press at T+6000 would show the hint again.
     */
    @Override public void onBackPressed() {
        if (AppDateUtil.getServerTime().getMillis() - lastBackPressTime >= 5000) {
            showToast("再按一次将退出\"" + StringUtil.getString(R.string.app_name) + "\"");
            lastBackPressTime = AppDateUtil.getServerTime().getMillis();
        } else {
            // The analytics library is notified before the process ends.
            MobclickAgent.onKillProcess(this);
            exitApp();
        }
    }

    /**
     * Finishes the activity, asks the activity manager to kill this package's background
     * processes, then ends the current process outright.
     */
    private void exitApp() {
        finish();

        ActivityManager mn = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        mn.killBackgroundProcesses(getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // implementation
    @Override public void showMainLoading() {
        // Only sends a local broadcast; no view state changes here.
        Intent intent = new Intent("com.bradarix.tlx.main.tab.user.info.req.success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override public void hideMainLoading() {
        Intent intent = new Intent("com.bradarix.tlx.main.tab.get.user.count.req.success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The profile tab turns red when a click time exists for the user, an unpaid order was
        // created after that click, and profile isn't shown. Example: click at 1000, order at
        // 2000, find tab shown gives red. Before profile is ever shown profileTab is -1, so the
        // last test passes.
        if (accountStore.getProfileTabClickTime(accountStore.getUserId()) != 0 && accountStore.getUnpaidOrderCreateTime() > accountStore.getProfileTabClickTime(accountStore.getUserId()) && currentTab != profileTab) {
            showRedTabIcon(R.drawable.main_page_tab_profile_red);
        }
    }

    @Override
    public void showTipPointUpdateTimes(List<GetTipPointTimeResp.TipPointUpdateTimes> tipPointUpdateTimesList) {
        int userId = accountStore.getUserId();
        if (!ListUtil.isEmpty(tipPointUpdateTimesList)){
            for (GetTipPointTimeResp.TipPointUpdateTimes tipPointUpdateTimes: tipPointUpdateTimesList) {
                switch (tipPointUpdateTimes.tipPointType) {
                    case 1:
                        long userManualUpdateTime = accountStore.getUserManualTipPointTime();
                        // Example: an update at 5000 against a seen time of 4000 turns the icon
                        // red; 4000 against 4000 restores the normal icon.
                        if (tipPointUpdateTimes.updateTime.getMillis() > userManualUpdateTime) {
                            showRedTabIcon(R.drawable.main_page_tab_search_red);
                        } else {
                            showNormalTabIcon(R.drawable.rb_search);
                        }
                        break;
                    case 2:
                        if (profileFragment != null && profileFragment.consultItem != null) {
                            long consultTime = accountStore.getConsultTipPointTime(userId);
                            long updateTime = tipPointUpdateTimes.updateTime.getMillis();
                            if (consultTime != 0) {
                                if (updateTime > consultTime) {
                                    profileFragment.consultItem.setBoundDrawable(R.drawable.icon_red_dot);
                                    if (currentTab != profileTab) {
                                        showRedTabIcon(R.drawable.main_page_tab_profile_red);
                                    }
                                } else {
                                    profileFragment.consultItem.setBoundDrawable(0);
                                }
                            }
                        }
                        break;
                    case 3:
                        if (profileFragment != null && profileFragment.couponRedDot != null) {
                            long couponTime = accountStore.getCouponTipPointTime(userId);
                            long updateTime = tipPointUpdateTimes.updateTime.getMillis();
                            if (couponTime != 0) {
                                if (updateTime > couponTime) {
                                    profileFragment.couponRedDot.setVisibility(View.VISIBLE);
                                } else {
                                    profileFragment.couponRedDot.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case 4:
                        if (profileFragment != null && profileFragment.scoreRedDot != null) {
                            long scoreTime = accountStore.getScoreTipPointTime(userId);
                            long updateTime = tipPointUpdateTimes.updateTime.getMillis();
                            if (scoreTime != 0) {
                                if (updateTime > scoreTime) {
                                    profileFragment.scoreRedDot.setVisibility(View.VISIBLE);
                                } else {
                                    profileFragment.scoreRedDot.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case 5:
                        if (profileFragment != null && profileFragment.privilegeRedDot != null) {
                            long privilegeTime = accountStore.getPrivilegeTipPointTime(userId);
                            long updateTime = tipPointUpdateTimes.updateTime.getMillis();
                            if (privilegeTime != 0) {
                                if (updateTime > privilegeTime) {
                                    profileFragment.privilegeRedDot.setVisibility(View.VISIBLE);
                                } else {
                                    profileFragment.privilegeRedDot.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case 6:
                        long findTime = accountStore.getFindTipPointTime();
                        long updateTime = tipPointUpdateTimes.updateTime.getMillis();
                        // While find is shown, the update counts as seen by storing the current
                        // time instead of lighting the dot.
                        if (currentTab == findTab) {
                            accountStore.setFindTipPointTime(AppDateUtil.getServerTime().getMillis());
                        } else if (updateTime > findTime) {
                            showRedTabIcon(R.drawable.main_page_tab_find_red);
                        } else {
                            showNormalTabIcon(R.drawable.rb_find);
                        }
                        break;
                }
            }
        }
    }

    // 红色Tab图标
    public void showRedTabIcon(@DrawableRes int drawable) {
        switch (drawable) {
            case R.drawable.main_page_tab_search_red:
                Drawable uDrawable = getResources().getDrawable(R.drawable.main_page_tab_search_red);
                searchTabButton.setCompoundDrawablesWithIntrinsicBounds(null, uDrawable, null, null);
                break;
            case R.drawable.main_page_tab_find_red:
                Drawable gDrawable = getResources().getDrawable(R.drawable.main_page_tab_find_red);
                findTabButton.setCompoundDrawablesWithIntrinsicBounds(null, gDrawable, null, null);
                break;
            case R.drawable.main_page_tab_profile_red:
                Drawable pDrawable = getResources().getDrawable(R.drawable.main_page_tab_profile_red);
                profileTabButton.setCompoundDrawablesWithIntrinsicBounds(null, pDrawable, null, null);
                break;
        }
    }

    // 普通Tab图标
    public void showNormalTabIcon(@DrawableRes int drawable) {
        switch (drawable) {
            case R.drawable.rb_search:
                Drawable uDrawable = getResources().getDrawable(R.drawable.rb_search);
                searchTabButton.setCompoundDrawablesWithIntrinsicBounds(null, uDrawable, null, null);
                break;
            case R.drawable.rb_find:
                Drawable gDrawable = getResources().getDrawable(R.drawable.rb_find);
                findTabButton.setCompoundDrawablesWithIntrinsicBounds(null, gDrawable, null, null);
                break;
            case R.drawable.rb_profile:
                Drawable pDrawable = getResources().getDrawable(R.drawable.rb_profile);
                profileTabButton.setCompoundDrawablesWithIntrinsicBounds(null, pDrawable, null, null);
                break;
        }
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        if (!StringUtil.isEmpty(bundle.getString("tab"))){
            try {
                bundle.putInt("tab", Integer.valueOf(bundle.getString("tab")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }
}
