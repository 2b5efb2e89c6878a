/*
 * Hosts a two-page pager whose tabs switch between a hot route list and a custom route search, and
 * decides whether to offer the daily user manual coupon dialog. On view creation it binds the
 * pager to the indicator toolbar, registers a local broadcast receiver and, if today's flags
 * allow, asks the presenter to load coupons. The presenter answers through onCouponSelected and
 * onCouponDeselected, which show a CouponReceiveDialog and then clear today's flags so the dialog
 * is not offered again that day. A login started from that dialog reports back through
 * onActivityResult, which hands control to the presenter.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.module.main.V21CustomChooseInterface;
import com.bradarix.tlx.module.main.presenter.impl.V21CustomChoosePresenter;
import com.bradarix.tlx.module.main.view.impl.dialog.CouponReceiveDialog;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;
import com.bradarix.tlx.widget.viewpager.SwipeDisableViewPager;

/**
 * Main-frame tab with a hot route page and a custom route page, which also offers
 * the user manual coupon dialog.
 */
public class V21CustomChooseFragment extends BradarixBaseFragment implements ViewPager.OnPageChangeListener, V21CustomChooseInterface.IView {
    /**
     * Tab titles double as keys: their order fixes the pager positions, their count fixes the page
     * count, and createTabFragment switches on these exact strings, so a renamed title must be
     * renamed in both places.
     */
    private static final String[] tabTitles = {"热门线路", "自定线路"};
    private SwipeDisableViewPager viewPager;
    private IndicatorToolbar toolbar;
    private V21CustomChooseInterface.IPresenter presenter;
    /**
     * Strategy of the coupon last passed to onCouponSelected, kept so that onCouponDeselected with
     * which 2 can claim that same coupon.
     */
    private int strategyId;
    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
    private CustomChooseReceiver receiver;

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_custom_choose;
    }

    /**
     * Keeps the created presenter in the field that onViewCreated, the broadcast receiver and the
     * coupon callbacks all call into.
     */
    protected V21CustomChooseInterface.IPresenter createPresenter() {
        this.presenter = new V21CustomChoosePresenter();
        return this.presenter;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "随心配首页tab";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the receiver is registered and coupons are requested, so
        // presenter callbacks that reach this fragment find the pager and toolbar already set up.
        bindViews(view);
        registerReceiver();

        if (canLoadCoupons())
            presenter.loadCoupons();
    }

    /**
     * The adapter is built on the child fragment manager, so the two tab fragments are owned by
     * this fragment rather than by the activity.
     */
    private void bindViews(View v) {
        createMessageView(getString(R.string.search_title));
        this.toolbar = (IndicatorToolbar) v.findViewById(R.id.it_toolbar);
        this.viewPager = (SwipeDisableViewPager) v.findViewById(R.id.vp_custom_choose);
        CustomChooseAdapter adapter = new CustomChooseAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(adapter);
        this.viewPager.addOnPageChangeListener(this);
        this.toolbar.setCharSequence(tabTitles);
        this.toolbar.bindViewPager(this.viewPager);
        // Indicator type 1 is passed to the toolbar as is; its meaning lies in IndicatorToolbar.
        this.toolbar.setIndicatorType(1);
    }

    /**
     * Maps each pager position to a new tab fragment by looking up the title at that index, e.g.
     * position 0 gives HotDestFragment and position 1 gives V15SearchFragment.
     */
    private class CustomChooseAdapter extends FragmentPagerAdapter {
        private int count = V21CustomChooseFragment.tabTitles.length;

        public CustomChooseAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(V21CustomChooseFragment.tabTitles[position]);
        }

        @Override
        public int getCount() {
            return this.count;
        }
    }

    /**
     * Builds the page for a given title; any title not listed in the switch throws, so a title
     * added to tabTitles needs a matching case here.
     */
    private Fragment createTabFragment(String tabTitle) {
        BradarixBaseFragment fragment;
        switch (tabTitle) {
            case "热门线路":
                fragment = new HotDestFragment();
                break;
            case "自定线路":
                fragment = new V15SearchFragment();
                break;
            default:
                throw new IllegalArgumentException("Argument tabId is '"
                        + tabTitle
                        + "', which is not defined in V21CustomChooseFragment.");
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the second title in tabTitles, so only moving to the custom route page
        // records the DIY event.
        if (position == 1)
            StatUtil.trackEvent(getActivity(), "DIY", "DIYRouteClicked");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCouponSelected(int which, UserManualCouponResp.UserManualCoupon coupon) {
        // Coupon results are acted on only while the main activity's current tab is the search
        // tab; otherwise no dialog is shown and today's flags stay as they were.
        if (MainActivity.currentTab == MainActivity.searchTab) {
            // which 0 with a guest shows the dialog in its login prompt form (isLogin false), and
            // which 2 with a logged-in user shows it in its claim form (isLogin true); other
            // combinations show nothing.
            if (which == 0) {
                if (!this.accountInfoStore.isLoggedIn()) {
                    if (coupon != null) {
                        this.strategyId = coupon.strategyID;
                        // Builds the validity text from the optional start and end dates;
                        // "yyyy.M.d" prints month and day without leading zeros, and a missing
                        // date simply adds nothing.
                        String timeLimitation = "";
                        if (coupon.startDate != null)
                            timeLimitation += coupon.startDate.toString("yyyy.M.d");

                        // An end date in year 9999 is treated as open-ended, so the text becomes
                        // the start date plus a suffix instead of a start–end range.
                        if (coupon.endDate != null)
                            if ("9999".equals(coupon.endDate.toString("yyyy")))
                                timeLimitation += "起 可使用";
                            else
                                timeLimitation += "－" + coupon.endDate.toString("yyyy.M.d");

                        // Amounts are cast to int before display, so any fractional part is
                        // dropped rather than rounded.
                        final String usageLimitation = "满" + (int) coupon.startAmount + "可用";
                        CouponReceiveDialog.createInstance(false, coupon.strategyID, (int) coupon.deductionAmount, usageLimitation, timeLimitation)
                                .show(this.getChildFragmentManager(), "user_manual_dialog");
                    }
                }
            } else if (which == 2) {
                if (this.accountInfoStore.isLoggedIn()) {
                    if (coupon != null) {
                        this.strategyId = coupon.strategyID;
                        String timeLimitation = "";
                        if (coupon.startDate != null)
                            timeLimitation += coupon.startDate.toString("yyyy.M.d");

                        if (coupon.endDate != null)
                            if ("9999".equals(coupon.endDate.toString("yyyy")))
                                timeLimitation += "起 可使用";
                            else
                                timeLimitation += "－" + coupon.endDate.toString("yyyy.M.d");

                        final String usageLimitation = "满" + (int) coupon.startAmount + "可用";
                        CouponReceiveDialog.createInstance(true, coupon.strategyID, (int) coupon.deductionAmount, usageLimitation, timeLimitation)
                                .show(this.getChildFragmentManager(), "user_manual_dialog");
                    }
                }
            }

            // After any handled result, today's flag is cleared both for key 0 (the guest) and for
            // the current user id; canLoadCoupons needs both, so either one alone blocks the next
            // load today.
            accountInfoStore.setShowUserManualCouponDialog(0, AppDateUtil.getServerTime().toString("yyyyMMdd"), false);
            accountInfoStore.setShowUserManualCouponDialog(accountInfoStore.getUserId(),
                    AppDateUtil.getServerTime().toString("yyyyMMdd"), false);
        }
    }

    @Override
    public void onCouponDeselected(int which, UserManualCouponResp.UserManualCoupon coupon) {
        // which 1 reports that the account already holds this coupon; which 2 claims the strategy
        // saved by the last onCouponSelected, so that call must come first.
        if (which == 1) {
            showToast("账户内已有随心配优惠券，不可重复领取");
        } else if (which == 2) {
            presenter.selectCoupon(this.strategyId);
        }
    }

    @Override
    public void showChooseLoading() {
        showToast("优惠券已发至您的账户中");
    }

    /**
     * The login screen is started through this fragment by the coupon dialogs, so its result lands
     * here; any OK result, whatever the request code, tells the presenter that choosing can
     * continue.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            presenter.onChooseReady();
        }
    }

    /**
     * Reloads coupons when the main frame broadcasts a click on this tab, using the same daily
     * check as onViewCreated.
     */
    private class CustomChooseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bradarix.tlx.main.tab.click.user.manual":
                    if (V21CustomChooseFragment.this.canLoadCoupons())
                        V21CustomChooseFragment.this.presenter.loadCoupons();
                    break;
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app through that
     * manager reach the receiver.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.main.tab.click.user.manual");
        this.receiver = new CustomChooseReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Paired with registration in onViewCreated; the field is cleared so that a later view
        // recreation registers a fresh receiver instead of stacking a second one.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Coupons load only when today's flag, keyed by the server date as "yyyyMMdd", still allows
     * showing for both the guest key 0 and the current user id.
     */
    private boolean canLoadCoupons() {
        boolean canShow = true;
        if (!accountInfoStore.isShowUserManualCouponDialog(0, AppDateUtil.getServerTime().toString("yyyyMMdd")))
            canShow = false;

        if (canShow && !accountInfoStore.isShowUserManualCouponDialog(accountInfoStore.getUserId(), AppDateUtil.getServerTime().toString("yyyyMMdd")))
            canShow = false;

        return canShow;
    }
}
