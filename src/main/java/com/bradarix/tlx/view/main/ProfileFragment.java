/*
 * Shows the profile tab. onViewCreated looks up the views, sets the item texts and icons, shows
 * the logged-in or logged-out panel from the application's account store, and then registers a
 * local receiver. Login, logout and modify broadcasts reach that receiver, which calls
 * refreshLoginConsole again, so the panel follows account changes while the fragment lives. Each
 * item click logs a Umeng event and then opens a screen, either with an explicit Intent or through
 * ActivityNavigator with an action string and a Bundle. The receiver stays registered until
 * onDestroy.
 */
package com.bradarix.tlx.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.interfaces.main.ProfileFragmentInterface;
import com.bradarix.tlx.presenter.main.ProfileFragmentPresenter;
import com.bradarix.tlx.tools.interceptor.login.ActivityNavigator;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.account.AccountLoginActivity;
import com.bradarix.tlx.view.base.BaseFragment;
import com.bradarix.tlx.view.profile.ContactServiceActivity;
import com.bradarix.tlx.view.profile.SettingActivity;
import com.bradarix.tlx.view.widget.CommonSettingItem;

public class ProfileFragment extends BaseFragment<ProfileFragmentPresenter> implements ProfileFragmentInterface.IView {

    private CommonSettingItem csiPersonalInfo;
    private CommonSettingItem csiRoutineCustomer;
    private CommonSettingItem csiInvite;
    private CommonSettingItem csiCoupon;
    private CommonSettingItem csiService;
    private CommonSettingItem csiSetting;
    private TextView tvBeforeLogin;
    private TextView tvUserName;
    private TextView tvAccount;
    private TextView tvPoint;
    private View llAfterLogin;
    /**
     * This is replaced on every initBroadcast call, and the old instance is unregistered first, so
     * at most one receiver from this fragment is registered.
     */
    private ProfileReceiver receiver;
    /**
     * This stays null until the first initBroadcast call, which is why the null checks guard
     * unregistering.
     */
    private LocalBroadcastManager localBroadcastManager;

    public ProfileFragment() {
    }

    /**
     * onViewCreated can run again on the same fragment instance when its view is recreated.
     * Unregistering the previous receiver stops a second refresh from running for each broadcast.
     */
    private void initBroadcast() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new ProfileReceiver();
        // LocalBroadcastManager delivers these actions only inside this process.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.logout");
        intentFilter.addAction("com.bradarix.tlx.login");
        intentFilter.addAction("com.bradarix.tlx.modify");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void initSettingItem() {
        setItemText();
        setLeftIcon();
    }

    /**
     * This must run before initSettingItem and refreshLoginConsole, because both dereference these
     * fields. An id absent from the layout leaves its field null.
     */
    private void initView(View view) {
        csiPersonalInfo = (CommonSettingItem) view.findViewById(R.id.csi_personal_info);
        csiRoutineCustomer = (CommonSettingItem) view.findViewById(R.id.csi_routine_customer);
        csiInvite = (CommonSettingItem) view.findViewById(R.id.csi_invite);
        csiCoupon = (CommonSettingItem) view.findViewById(R.id.csi_coupon);
        csiService = (CommonSettingItem) view.findViewById(R.id.csi_service);
        csiSetting = (CommonSettingItem) view.findViewById(R.id.csi_setting);
        tvBeforeLogin = (TextView) view.findViewById(R.id.tv_before_login);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        tvPoint = (TextView) view.findViewById(R.id.tv_points);
        llAfterLogin = view.findViewById(R.id.ll_after_login);
    }

    /**
     * The login state is read fresh on every call, both from onViewCreated and from the receiver,
     * so the panel never relies on a cached flag.
     */
    final void refreshLoginConsole() {
        if(BradarixApplication.instance().accountInfoStore().isLoggedIn()) {
            showLoginView();
        }else{
            showNotLoginView();
        }
    }

    private void setItemTag() {
        csiInvite.setTag(StringUtil.getStringRes(R.string.coupon_two));
    }

    private void setItemText() {
        csiPersonalInfo.setText(R.string.personal_info);
        csiRoutineCustomer.setText(R.string.routine_customer);
        csiInvite.setText(R.string.invite_friend);
        csiCoupon.setText(R.string.coupon);
        csiService.setText(R.string.service);
        csiSetting.setText(R.string.setting);
    }

    private void setLeftIcon() {
        csiPersonalInfo.setLeftIcon(R.mipmap.profile_personal_info_icon);
        csiRoutineCustomer.setLeftIcon(R.mipmap.profile_routine_customer_icon);
        csiInvite.setLeftIcon(R.mipmap.profile_invite_icon);
        csiCoupon.setLeftIcon(R.mipmap.profile_coupon_icon);
        csiService.setLeftIcon(R.mipmap.profile_phone_icon);
        csiSetting.setLeftIcon(R.mipmap.profile_setting_icon);

    }
    @Override
    protected ProfileFragmentPresenter createPresenter()
    {
        return new ProfileFragmentPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_profile;
    }

    /**
     * The Bundle carries flag 0 to the coupon screen, while the other navigator calls in this
     * class pass an empty Bundle.
     */
    @OnClick
    public void onClickCoupon() {
        UmengUtil.stat(getActivity(), "ProfileCouponClicked");
        ActivityNavigator navigator = new ActivityNavigator();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        navigator.navigate(
                getActivity(),
                "com.bradarix.tlx.COUPON",
                bundle
        );
    }

    @OnClick
    public void onClickInvite() {
        UmengUtil.stat(getActivity(), "ProfileInviteFriend");
        ActivityNavigator navigator = new ActivityNavigator();
        Bundle bundle = new Bundle();
        navigator.navigate(
                getActivity(),
                "com.bradarix.tlx.INVITEFRIEND",
                bundle
        );
    }

    /**
     * Request code 0 is sent, but this class has no onActivityResult override, so the panel
     * updates through the receiver's login action instead.
     */
    @OnClick
    public void onClickLogin() {
        UmengUtil.stat(getActivity(), "ProfileLoginClicked");
        startActivityForResult(
                new Intent(getActivity(), AccountLoginActivity.class),
                0
        );
    }

    @OnClick
    public void onClickModifyInfo() {
        UmengUtil.stat(getActivity(), "ProfileModifyClicked");
        ActivityNavigator navigator = new ActivityNavigator();
        Bundle bundle = new Bundle();
        navigator.navigate(
                getActivity(),
                "com.bradarix.tlx.USERINFO",
                bundle
        );
    }

    @OnClick
    public void onClickRoutineCustomer() {
        UmengUtil.stat(getActivity(), "ProfileTravlllerClicked");
        ActivityNavigator navigator = new ActivityNavigator();
        Bundle bundle = new Bundle();
        navigator.navigate(
                getActivity(),
                "com.bradarix.tlx.ROUTINECUSTOMER",
                bundle
        );
    }

    @OnClick
    public void onClickService() {
        UmengUtil.stat(getActivity(), "ProfileContactClicked");
        startActivity(new Intent(getActivity(), ContactServiceActivity.class));
    }

    @OnClick
    public void onClickSetting() {
        UmengUtil.stat(getActivity(), "ProfileSettingClicked");
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * Visibility is switched in every case, but the texts are filled only while attached, because
     * getResources needs a host activity. For example, R.string.user_name is formatted with the
     * store's user name as its one argument.
     */
    @Override
    public void showLoginView() {
        tvBeforeLogin.setVisibility(View.GONE);
        llAfterLogin.setVisibility(View.VISIBLE);
        csiPersonalInfo.setVisibility(View.VISIBLE);
        csiRoutineCustomer.setVisibility(View.VISIBLE);
        if(getActivity() != null) {
            tvUserName.setText(getResources().getString(R.string.user_name, BradarixApplication.instance().accountInfoStore().getUserName()));
            tvAccount.setText(getResources().getString(R.string.user_mobile, 123));
            tvPoint.setText(getResources().getString(R.string.user_point, BradarixApplication.instance().accountInfoStore().getPoints()));
        }
    }

    /**
     * This is the reverse of showLoginView: the prompt shows, and the account block and the two
     * account-only items hide. No text is touched, so the old values stay in the hidden views.
     */
    @Override
    public void showNotLoginView() {
        tvBeforeLogin.setVisibility(View.VISIBLE);
        llAfterLogin.setVisibility(View.GONE);
        csiPersonalInfo.setVisibility(View.GONE);
        csiRoutineCustomer.setVisibility(View.GONE);

    }

    /**
     * The receiver is released here and not when the view is destroyed, so a broadcast can still
     * call refreshLoginConsole between the two.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * The order matters: the views must exist before the items are styled and the panel is chosen,
     * and the receiver is registered last so a broadcast can't reach fields that aren't yet set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolBarTitle(getResources().getString(R.string.tab_mine));

        initView(view);
        initSettingItem();
        refreshLoginConsole();
        initBroadcast();

    }

    // Refreshes the login area on login, logout and profile changes
    class ProfileReceiver extends BroadcastReceiver {

        ProfileReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
           // The action isn't checked, so all three registered actions lead to the same full
           // refresh from the account store.
           refreshLoginConsole();
        }
    }

}
