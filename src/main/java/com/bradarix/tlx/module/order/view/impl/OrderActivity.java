/*
 * Shows the user's orders in a two-page ViewPager: all orders on the first page, trips not yet
 * taken on the second. An indicator toolbar bound to the pager shows the tab labels. The tabTitles
 * array feeds both the toolbar labels and the pager adapter, which turns each position's title
 * into an OrderFragment through createFragment. Selecting the second page records an analytics
 * event.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.module.main.view.impl.OrderFragment;
import com.bradarix.tlx.module.order.OrderInterface;
import com.bradarix.tlx.module.order.presenter.impl.OrderPresenter;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;

public class OrderActivity extends BradarixRouterActivity implements
        ViewPager.OnPageChangeListener, OrderInterface.IView {

    /**
     * These titles double as fragment keys: createFragment switches on these exact strings, so
     * changing one here without its case label makes getItem throw.
     */
    private static final String[] tabTitles = { "全部订单", "待出行"};

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_journal;
    }

    protected OrderInterface.IPresenter initPresenter() {
        return new OrderPresenter();
    }

    @NonNull
    @Override
    protected String initView() {
        return "订单列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView("我的订单");
        initViews();
    }


    private void initViews() {
        IndicatorToolbar toolbar = (IndicatorToolbar) findViewById(R.id.it_toolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_journal);
        viewPager.setAdapter(new JournalPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

        toolbar.setCharSequence(tabTitles);
        toolbar.bindViewPager(viewPager);
        toolbar.setIndicatorType(1);
    }

    /**
     * Maps a tab title to an OrderFragment whose "param_travel_status" argument is 0 for all
     * orders and 1 for pending trips; any other title throws IllegalArgumentException.
     */
    private Fragment createFragment(String tabId) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (tabId) {
            case "全部订单":
                fragment = new OrderFragment();
                bundle.putInt("param_travel_status", 0);
                fragment.setArguments(bundle);
                break;
            case "待出行":
                fragment = new OrderFragment();
                bundle.putInt("param_travel_status", 1);
                fragment.setArguments(bundle);
                break;
            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', which is not defined in JournalFragment.");
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the pending-trip tab.
        if(position==1)
            StatUtil.trackEvent(this, "Order", "JournalNextTripClicked");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Bundle parseRouterBundle(Bundle savedInstanceState) {
        return savedInstanceState;
    }


    private class JournalPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page count is fixed from tabTitles when the adapter is built.
         */
        private int tabCount;

        public JournalPagerAdapter(FragmentManager fm) {
            super(fm);
            this.tabCount = tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment here when it holds none for the position,
            // so each tab's fragment is built on demand from its title.
            return createFragment(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
