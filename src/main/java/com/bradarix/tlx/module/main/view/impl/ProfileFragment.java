/*
 * Shows the profile tab: login state, nickname, level label, experience text, score, privilege,
 * coupon and presale counts, and order alerts. All of it is read from the application's shared
 * AccountInfoStore. onViewCreated binds the views, fills item texts and icons, registers a local
 * broadcast receiver and does a first refresh. Later refreshes come from login, logout and
 * data-ready broadcasts and from activity results. Taps go through one debounced listener to the
 * presenter, and the IView methods below open the target pages, directly when logged in and
 * through the router's login-gated open otherwise. Changing the avatar chains a gallery pick
 * (request 1) into EditAvatarActivity (request 2), then reloads the edited file.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.library.widget.imageview.RoundImageView;
import com.bradarix.tlx.module.account.view.impl.EditAvatarActivity;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.main.ProfileFragmentInterface;
import com.bradarix.tlx.module.main.presenter.impl.ProfileFragmentPresenter;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;
import com.bradarix.tlx.module.setting.view.impl.FAQActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.item.CommonSettingItem;

import java.io.File;
import java.text.DecimalFormat;

public class ProfileFragment extends BradarixBaseFragment implements ProfileFragmentInterface.IView {
    private CommonSettingItem orderItem;
    private CommonSettingItem userInfoItem;
    private CommonSettingItem passengerItem;
    private CommonSettingItem wishItem;
    public CommonSettingItem consultItem;
    private CommonSettingItem helpFeedbackItem;
    private CommonSettingItem inviteItem;
    private CommonSettingItem settingItem;
    private CommonSettingItem followWechatItem;
    private TextView loginRegisterText;
    private TextView userNameText;
    private TextView levelLabelText;
    private TextView couponText;
    private TextView presaleText;
    private TextView scoreText;
    private TextView privilegeText;
    private TextView experienceText;
    private RoundImageView avatarImage;
    public View couponRedDot;
    public View presaleRedDot;
    public View scoreRedDot;
    public View privilegeRedDot;
    /**
     * Set only by createProfilePresenter, and stays null until that runs; UICallback and the
     * avatar action sheet call through it.
     */
    private ProfileFragmentInterface.IPresenter presenter;
    /**
     * URL of the avatar most recently handed to the image loader; loadAvatar skips a URL equal to
     * this. An empty value means no remote avatar is shown, so the next non-empty URL always
     * loads.
     */
    private String avatarUrl = "";
    /**
     * Read once when the fragment is constructed, from the application singleton; every refresh
     * and tip-time write in this class goes through this same store.
     */
    private AccountInfoStore accountStore = BradarixApplication.getInstance().getAccountInfoStore();

    public View loginLayout;
    private ProfileReceiver receiver;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates so the concrete presenter is also kept in the typed presenter field, not only
        // returned to the base class.
        return createProfilePresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_profile;
    }

    /**
     * Subclasses may override this to supply another presenter, but it must still assign the
     * presenter field, because click handling reads that field directly.
     */
    protected ProfileFragmentInterface.IPresenter createProfilePresenter() {
        presenter = new ProfileFragmentPresenter();
        return presenter;
    }

    @Override
    @NonNull
    protected String getPageName() {
        return "我tab";
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    /**
     * Order matters: views must be bound before items are filled or refreshed, and the receiver is
     * registered before the first refresh so a broadcast arriving afterwards updates views that
     * already show store data.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initItems();
        registerReceiver();
        refreshUserInfo();
        refreshCounts();
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference after unregistering makes a repeated call a no-op instead of a
        // second unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Every view looked up here must exist in fragment_profile; each is dereferenced right away,
     * when its click listener is attached, or by the refresh methods.
     */
    private void bindViews(View view) {
        orderItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_order);
        userInfoItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_user_info);
        passengerItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_passenger);
        wishItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_wish);
        consultItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_consult);
        helpFeedbackItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_help_feedback);
        inviteItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_invite);
        settingItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_setting);
        followWechatItem = (CommonSettingItem) view.findViewById(R.id.csi_profile_follow_wechat);
        loginRegisterText = (TextView) view.findViewById(R.id.tv_profile_login_register);
        userNameText = (TextView) view.findViewById(R.id.tv_profile_user_name);
        loginLayout = view.findViewById(R.id.ll_profile_login);
        avatarImage = (RoundImageView) view.findViewById(R.id.riv_avatar);
        levelLabelText = (TextView) view.findViewById(R.id.tv_level_label);
        couponText = (TextView) view.findViewById(R.id.tv_coupon);
        presaleText = (TextView) view.findViewById(R.id.tv_presale);
        scoreText = (TextView) view.findViewById(R.id.tv_score);
        privilegeText = (TextView) view.findViewById(R.id.tv_privilege);
        experienceText = (TextView) view.findViewById(R.id.tv_experience_description);
        couponRedDot = view.findViewById(R.id.red_dot_coupon);
        presaleRedDot = view.findViewById(R.id.red_dot_presale);
        scoreRedDot = view.findViewById(R.id.red_dot_score);
        privilegeRedDot = view.findViewById(R.id.red_dot_privilege);
        View couponButton = view.findViewById(R.id.rl_coupon);
        View presaleButton = view.findViewById(R.id.rl_presale);
        View scoreButton = view.findViewById(R.id.rl_score);
        View privilegeButton = view.findViewById(R.id.rl_privilege);

        // One listener instance serves every clickable view, so its debounce timestamp is shared:
        // a tap on any view within 500 ms of the previous tap on any other is swallowed.
        UICallback callback = new UICallback();
        orderItem.setOnClickListener(callback);
        userInfoItem.setOnClickListener(callback);
        passengerItem.setOnClickListener(callback);
        wishItem.setOnClickListener(callback);
        consultItem.setOnClickListener(callback);
        helpFeedbackItem.setOnClickListener(callback);
        inviteItem.setOnClickListener(callback);
        settingItem.setOnClickListener(callback);
        followWechatItem.setOnClickListener(callback);
        loginRegisterText.setOnClickListener(callback);
        avatarImage.setOnClickListener(callback);
        couponButton.setOnClickListener(callback);
        presaleButton.setOnClickListener(callback);
        scoreButton.setOnClickListener(callback);
        privilegeButton.setOnClickListener(callback);
    }

    private void initItems() {
        setItemTexts();
        setItemIcons();
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this process with one of these
     * four action strings reach the receiver.
     */
    private void registerReceiver() {
        receiver = new ProfileReceiver();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bradarix.tlx.logout");
        filter.addAction("com.bradarix.tlx.login");
        filter.addAction("com.bradarix.tlx.main.tab.user.info.req.success");
        filter.addAction("com.bradarix.tlx.main.tab.get.user.count.req.success");
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Reads the login flag once and shows either the login/register prompt or the logged-in block,
     * never both.
     */
    private void refreshUserInfo() {
        boolean isLoggedIn = accountStore.isLoggedIn();
        loginRegisterText.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        loginLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        if (isLoggedIn) {
            userNameText.setText(accountStore.getNickname());
            // Blank level names and experience descriptions hide their views instead of leaving an
            // empty label.
            if (StringUtil.isEmpty(accountStore.getLevelName())) {
                levelLabelText.setVisibility(View.GONE);
            } else {
                levelLabelText.setVisibility(View.VISIBLE);
                levelLabelText.setText(accountStore.getLevelName());
            }
            if (StringUtil.isEmpty(accountStore.getExperienceDescription())) {
                experienceText.setVisibility(View.GONE);
            } else {
                experienceText.setVisibility(View.VISIBLE);
                experienceText.setText(accountStore.getExperienceDescription());
            }
            // Score shows the current experience value and privilege shows the privilege count,
            // each formatted with a unit suffix by setCountText.
            setCountText(scoreText, accountStore.getCurrentExperience(), "分");
            setCountText(privilegeText, accountStore.getPrivilegeCount(), "项");
            // An empty avatar URL resets to the blue default image and clears avatarUrl, so a
            // later non-empty URL is not skipped by loadAvatar's same-URL check.
            if (!StringUtil.isEmpty(accountStore.getAvatarUrl())) {
                loadAvatar(accountStore.getAvatarUrl());
            } else {
                avatarImage.setImageResource(R.drawable.bg_default_avatar_blue);
                avatarUrl = "";
            }
        } else {
            // Logged out, score and privilege show a dash placeholder instead of a number.
            scoreText.setText("－");
            privilegeText.setText("－");
        }
    }

    /**
     * Fills the coupon and presale counts and the order item's tag from the store; called on first
     * display, on login and logout, and when the count request succeeds.
     */
    private void refreshCounts() {
        if (accountStore.isLoggedIn()) {
            setCountText(couponText, accountStore.getCouponCount(), "张");
            setCountText(presaleText, accountStore.getPresaleCount(), "张");
            int unpaidCount = accountStore.getUnpaidOrderCount();
            int unperfectCount = accountStore.getUnperfectOrderCount();
            // Unpaid orders take precedence: with 2 unpaid and 3 needing information, the tag
            // shows the unpaid message with 2 and the other count is not shown. Only when unpaid
            // is 0 does a positive unperfect count appear; if both are 0, the tag is cleared.
            if (unpaidCount > 0) {
                orderItem.setTag(unpaidCount + "笔待支付订单", R.color.color_FFF04741);
            } else {
                if (unperfectCount > 0) {
                    orderItem.setTag(unperfectCount + "笔订单需要完善信息", R.color.color_FFF04741);
                } else {
                    orderItem.setTag("");
                }
            }
        } else {
            // Logged out, both counts show a dash and the order tag is cleared, so no stale alert
            // remains from a previous session.
            couponText.setText("－");
            presaleText.setText("－");
            orderItem.setTag("");
        }
    }

    /**
     * Routes each tap by view id to a presenter method, behind a 500 ms debounce measured with
     * server time.
     */
    private class UICallback implements View.OnClickListener {
        /**
         * Time in milliseconds of the last tap seen by this listener; it starts at 0, so the first
         * tap always passes.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_coupon:
                    // Every case uses the same pattern: a tap less than 500 ms after the last one
                    // only moves lastClickTime forward, so a burst of rapid taps keeps being
                    // swallowed until a 500 ms gap occurs. For example, taps at 1000, 1300 and
                    // 1700 ms trigger only the first one.
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.showCoupons();
                    }
                    break;
                case R.id.rl_presale:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.showPreSaleCoupons();
                    }
                    break;
                case R.id.rl_score:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openNotifications();
                    }
                    break;
                case R.id.rl_privilege:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openLevelPage();
                    }
                    break;
                case R.id.csi_profile_order:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openOrders();
                    }
                    break;
                case R.id.csi_profile_user_info:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openUserInfo();
                    }
                    break;
                case R.id.csi_profile_passenger:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openPassengers();
                    }
                    break;
                case R.id.csi_profile_wish:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openWishes();
                    }
                    break;
                case R.id.csi_profile_consult:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openConsult();
                    }
                    break;
                case R.id.csi_profile_help_feedback:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openFaq();
                    }
                    break;
                case R.id.csi_profile_invite:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openInvite();
                    }
                    break;
                case R.id.csi_profile_setting:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openSettings();
                    }
                    break;
                case R.id.tv_profile_login_register:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.openLogin();
                    }
                    break;
                case R.id.riv_avatar:
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime < 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                    } else {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        presenter.onAvatarClicked();
                    }
                    break;
                case R.id.csi_profile_follow_wechat:
                    // This case uses the inverted test and, unlike the others, does not update
                    // lastClickTime when a tap is swallowed, so here the 500 ms window is counted
                    // from the last accepted tap.
                    if (AppDateUtil.getServerTime().getMillis() - lastClickTime >= 500) {
                        lastClickTime = AppDateUtil.getServerTime().getMillis();
                        ClipboardUtil.copy("环球出游指南");
                        // The copy happens before the dialog appears, so the name is on the
                        // clipboard even if the user cancels. The positive button launches the
                        // external app, and the negative callback does nothing.
                        showAlertDialog(getActivity(), "公众号“环球出游指南”已复制，\n您可以在微信中搜索添加", "取消", "去微信",
                                new AlertFragment.OnCustomClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        openWechat();
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                }, R.color.color_FF878E99, R.color.color_FF0DBDD1, 0);
                    }
                    break;
            }
        }

        /**
         * Records a stat event, then launches the external app's launcher activity by explicit
         * component name.
         */
        private void openWechat() {
            try {
                StatUtil.trackEvent(getActivity(), "Profile", "PorfileGoToWechat");
                Intent intent = new Intent();
                // An explicit component means the launch succeeds only if that exact package and
                // activity are installed; otherwise the catch below shows an install prompt.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // Request code 0 has no case in onActivityResult, so whatever this launch returns
                // is ignored.
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装微信客户端~");
            }
        }
    }

    /**
     * Formats the number with grouping separators and appends the unit. For example, 12345 with a
     * one-character unit gives "12,345" plus the unit, and the small-size span covers index 6 up
     * to 7, only the unit.
     */
    private void setCountText(TextView textView, int number, String unit) {
        // The pattern groups in thousands with no decimals; a negative count keeps its minus sign
        // and is grouped the same way.
        String origin = new DecimalFormat("#,###").format(number);
        String finalResult = origin + unit;
        SpannableString spannableString = new SpannableString(finalResult);
        // the unit is drawn smaller than the number
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DimenUtil
                .dpToPx(10.0F));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at either
        // edge of the unit.
        spannableString.setSpan(span, String.valueOf(origin).length(),
                String.valueOf(origin).length() + unit.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Loads the avatar only when the URL differs from the last one requested, so repeated
     * refreshes with the same URL do not refetch.
     */
    private void loadAvatar(String url) {
        // avatarUrl is updated before the load result is known, so after a failed load the same
        // URL is not retried until avatarUrl is cleared again.
        if (!avatarUrl.equals(url)) {
            avatarUrl = url;
            BradarixImageLoader.getInstance().displayWithListener(avatarUrl, avatarImage, new
                    SimpleImageLoaderListenerImpl() {
                        // A failed load shows the gray default, unlike the blue default used when
                        // the store has no avatar URL at all.
                        @Override
                        public void onFail() {
                            avatarImage.setImageResource(R.drawable.bg_default_avatar_gray);
                        }
                    });
        }
    }

    /**
     * Labels come from string resources; the order item reuses a journal toolbar title string.
     */
    private void setItemTexts() {
        orderItem.setText(R.string.journal_main_toolbar_title);
        userInfoItem.setText(R.string.profile_main_modify_info);
        passengerItem.setText(R.string.profile_main_passenger);
        wishItem.setText(R.string.profile_main_wish);
        consultItem.setText(R.string.profile_main_consult);
        helpFeedbackItem.setText(R.string.profile_main_help_feedback);
        inviteItem.setText(R.string.profile_main_invite);
        settingItem.setText(R.string.profile_main_setting);
        followWechatItem.setText(R.string.profile_main_follow_wechat);
    }

    /**
     * Each item's left icon is set from a drawable resource, paired one-to-one with the labels
     * above.
     */
    private void setItemIcons() {
        orderItem.setLeftIcon(R.drawable.profile_main_modify_order);
        userInfoItem.setLeftIcon(R.drawable.profile_main_modify_info);
        passengerItem.setLeftIcon(R.drawable.profile_main_passenger);
        wishItem.setLeftIcon(R.drawable.profile_main_wish);
        consultItem.setLeftIcon(R.drawable.profile_main_consult);
        helpFeedbackItem.setLeftIcon(R.drawable.profile_main_modify_feedback);
        inviteItem.setLeftIcon(R.drawable.profile_main_invite);
        settingItem.setLeftIcon(R.drawable.profile_main_setting);
        followWechatItem.setLeftIcon(R.drawable.profile_main_follow_wechat);
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so one instance is active per
     * view.
     */
    public class ProfileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action refreshes only the part of the screen its data affects: user info,
            // counts, or both.
            switch (intent.getAction()) {
                case "com.bradarix.tlx.logout":
                    // Red dots and the consult badge are cleared before the refresh, because
                    // refreshUserInfo and refreshCounts never touch them.
                    resetLoggedOutState();
                    refreshUserInfo();
                    refreshCounts();
                    break;
                case "com.bradarix.tlx.login":
                    // On login, the profile tab click time is stored under the user id before the
                    // views refresh.
                    accountStore.setProfileTabClickTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());
                    refreshUserInfo();
                    refreshCounts();
                    break;
                case "com.bradarix.tlx.main.tab.user.info.req.success":
                    refreshUserInfo();
                    break;
                case "com.bradarix.tlx.main.tab.get.user.count.req.success":
                    refreshCounts();
                    break;
            }
        }
    }

    /**
     * Stores the coupon tip time whether or not the user is logged in. Logged in, it opens the
     * coupon list directly with request code 5, whose OK result hides the coupon red dot.
     * Otherwise it goes through the router's login-gated open with the same from-value in a
     * bundle.
     */
    @Override
    public void showCoupons() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileCouponClicked");
        accountStore.setCouponTipPointTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());
        if (accountStore.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), CouponListActivity.class);
            intent.putExtra("param_from", 1);
            startActivityForResult(intent, 5);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("param_from", 1);
            BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                    BradarixApplication.mobileHost + "/couponlist", bundle);
        }
    }

    /**
     * Always goes through the login-gated router, whatever the current login state; no request
     * code is used, so the presale red dot is not cleared by a result here.
     */
    @Override
    public void showPreSaleCoupons() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfilePreSaleCoupon");
        BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                BradarixApplication.mobileHost + "/presalelist", null);
    }

    /**
     * Opens the score page in the web view; despite the method name, the URL is the integral page.
     */
    @Override
    public void openNotifications() {
        // Tip time is recorded before the login check, so it is written even when the user is sent
        // to log in first.
        accountStore.setScoreTipPointTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());
        if (accountStore.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
            intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.myIntegral);
            intent.putExtra("fullscreen", true);
            // Request code 3: an OK result reloads user info through the presenter and hides the
            // score red dot.
            startActivityForResult(intent, 3);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", BradarixApplication.mobileHost + Path.Wap.myIntegral);
            bundle.putBoolean("fullscreen", true);
            BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                    BradarixApplication.mobileHost + "/notification_activity", bundle);
        }
    }

    /**
     * Opens the member center, which the UI labels as the privilege or level page.
     */
    @Override
    public void openLevelPage() {
        accountStore.setPrivilegeTipPointTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());
        if (accountStore.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
            // Only the logged-in path appends the current level as a query parameter; the
            // logged-out bundle URL carries no level.
            intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.memberCenter + "?level=" +
                    accountStore.getCurrentLevel());
            // Request code 4: an OK result hides the privilege red dot.
            startActivityForResult(intent, 4);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", BradarixApplication.mobileHost + Path.Wap.memberCenter);
            BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                    BradarixApplication.mobileHost + "/notification_activity", bundle);
        }
    }

    /**
     * Always routes through the login-gated open; any order tag is updated later through the
     * count-success broadcast, not from a result here.
     */
    @Override
    public void openOrders() {
        StatUtil.trackEvent(getActivity(), "Profile", "Profile_Order_Clicked");
        BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                BradarixApplication.mobileHost + "/orderlist", null);

    }

    @Override
    public void openUserInfo() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileModifyClicked");
        if (accountStore.isLoggedIn()) {
            // Request code 8: an OK result re-runs refreshUserInfo, so edits to nickname or avatar
            // show at once.
            startActivityForResult(new Intent(getActivity(), UserInfoActivity.class),
                    8);
        } else {
            BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                    BradarixApplication.mobileHost + "/modifyuserinfo", null);
        }
    }

    @Override
    public void openPassengers() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileTravelerClicked");
        BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                BradarixApplication.mobileHost + "/passengerlist", null);
    }

    @Override
    public void openWishes() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileFavClicked");
        BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                BradarixApplication.mobileHost + "/wishlist", null);
    }

    /**
     * Reads the previous consult tip time before overwriting it with now, so the page gets the
     * time of the last visit, not of this one.
     */
    @Override
    public void openConsult() {
        long lastTipTime = accountStore.getConsultTipPointTime(accountStore.getUserId());
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileConsultClicked");
        accountStore.setConsultTipPointTime(AppDateUtil.getServerTime().getMillis(), accountStore.getUserId());
        if (accountStore.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
            // Tip time is stored in milliseconds but sent in seconds by integer division; for
            // example 90,500 ms becomes lastReadTime=90.
            intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.myConsultation + "?lastReadTime=" + lastTipTime / 1000L);
            // Request code 6: an OK result clears the consult item's bound drawable.
            startActivityForResult(intent, 6);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", BradarixApplication.mobileHost + Path.Wap.myConsultation +
                    "?lastReadTime=" + lastTipTime / 1000L);
            BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                    BradarixApplication.mobileHost + "/notification_activity", bundle);
        }
    }

    /**
     * Hides every red dot and clears the consult badge, leaving no tip markers for a user who is
     * no longer logged in.
     */
    private void resetLoggedOutState() {
        consultItem.setBoundDrawable(0);
        couponRedDot.setVisibility(View.GONE);
        presaleRedDot.setVisibility(View.GONE);
        scoreRedDot.setVisibility(View.GONE);
        privilegeRedDot.setVisibility(View.GONE);
    }

    /**
     * Changes visibility only when the dot is showing, leaving dots that are already gone
     * untouched.
     */
    private void hideRedDot(View redDot) {
        if (redDot.getVisibility() == View.VISIBLE) {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the FAQ page directly with a fixed title, with no login check and no result handling.
     */
    @Override
    public void openFaq() {
        Intent intent = new Intent(getActivity(), FAQActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.qa);
        intent.putExtra("title", "常见问题");
        startActivity(intent);
    }

    /**
     * Always goes through the login-gated router, passing the invite page URL in the bundle.
     */
    @Override
    public void openInvite() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileInviteFriend");
        Bundle bundle = new Bundle();
        bundle.putString("url", BradarixApplication.mobileHost + Path.Wap.invite);
        BradarixRouterManager.getInstance().openWithLogin(getActivity(),
                BradarixApplication.mobileHost + "/notification_activity", bundle);

    }

    @Override
    public void openSettings() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileSettingClicked");
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * Starts the login screen directly; the view updates later through the login broadcast, not
     * through a result.
     */
    @Override
    public void openLogin() {
        StatUtil.trackEvent(getActivity(), "Profile", "ProfileLoginClicked");
        startActivity(new Intent(getActivity(), LoginViewActivity.class));
    }

    /**
     * The sheet has a single entry, so any selection forwards to the presenter's pickImage.
     */
    @Override
    public void showAvatarOptions() {
        String[] items = {"从手机相册选取"};
        BradarixDialog.showActionSheet(getActivity(), items,
                new BradarixDialog.ItemSelectedListener() {
                    @Override
                    public void onSelected(String item) {
                        presenter.pickImage();
                    }
                });
    }

    /**
     * Starts the image picker with request code 1; its OK result leads on to avatar editing.
     */
    @Override
    public void pickImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // From API 24 on, the intent carries the external images URI as data; earlier versions set
        // only the image MIME type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            galleryIntent.setType("image/*");
        }
        startActivityForResult(galleryIntent,
                1);
    }

    /**
     * Lets the presenter ask for a redraw of the user block from the store after it loads fresh
     * data.
     */
    @Override
    public void reloadUserInfo() {
        refreshUserInfo();
    }

    /**
     * Every handled case needs RESULT_OK; a canceled child activity leaves red dots, badges and
     * the avatar as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Forwards the picked image's URI string to the avatar editor and waits for its result
            // under request code 2.
            case 1: // image picked from the gallery
                Intent intent = new Intent(getActivity(), EditAvatarActivity.class);
                intent.putExtra("param_avatar_path",
                        data.getData().toString());
                startActivityForResult(intent,
                        2);
                break;
            case 5: // coupons
                hideRedDot(couponRedDot);
                break;
            case 3: // score page
                // Reloads user info from the server because the score page may change values shown
                // here.
                presenter.loadUserInfo();
                hideRedDot(scoreRedDot);
                break;
            case 4: // level page
                hideRedDot(privilegeRedDot);
                break;
            case 8: // user info
                refreshUserInfo();
                break;
            case 6: // consultation
                // Passing 0 removes the consult item's bound drawable, the same call
                // resetLoggedOutState uses.
                consultItem.setBoundDrawable(0);
                break;
            case 2: // avatar edited
                // The edited avatar is read from the fixed raw path through the app's FileProvider
                // authority; the cached copy of that URI is dropped first, so the new file is not
                // served from cache.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.bradarix.tlx.fileprovider", new File(ConfigStore.avatarRawPath));
                BradarixImageLoader.getInstance().removeFromCache(uri.toString());
                // Clearing avatarUrl forces loadAvatar to load again even though the FileProvider
                // URI is the same on every edit.
                avatarUrl = "";
                loadAvatar(uri.toString());
                break;
        }
    }
}
