/*
 * Shows a screen for picking a flight package departure city, with up to two tabs in a ViewPager,
 * each backed by a V24SelectDepartureFragment. onCreate sets up the toolbar, reads the isDomestic
 * extra and asks the presenter to load departures, and the presenter answers through the IView
 * methods. showDepartures stores the three data values and hands them to both fragments. It then
 * builds the tab ids from whichever lists are non-empty and wires a new adapter and the indicator
 * toolbar to the pager. The adapter maps each page position to a fragment through tabIds, so
 * tabIds must be filled before the adapter is built.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.V24SelectFlightPackageDepartureInterface;
import com.bradarix.tlx.module.product.presenter.impl.V24SelectFlightPackageDeparturePresenter;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;

import java.util.ArrayList;

public class V24SelectFlightPackageDepartureActivity extends BradarixBaseActivity implements V24SelectFlightPackageDepartureInterface.IView {

    /**
     * Each tab id is both the label the indicator toolbar shows and the key getFragmentByTabId
     * switches on.
     */
    private static final String TAB_ID_DOMESTIC = "境内";
    private static final String TAB_ID_OVERSEAS = "境外";

    /**
     * Intent extra key read in initData; when the extra is absent it defaults to false, which
     * makes the overseas tab the preferred start page.
     */
    private static final String PARAMETER_IS_DOMESTIC = "param_is_domestic";

    private boolean isDomestic;

    private ViewPager viewPager;
    private IndicatorToolbar indicatorToolbar;
    private String[] tabIds = {};
    /**
     * Both fields start as fresh fragments, but instantiateItem may replace them with fragments
     * the FragmentManager restored, so they follow the instance actually placed in the pager.
     */
    private Fragment domesticFragment = new V24SelectDepartureFragment();
    private Fragment overseasFragment = new V24SelectDepartureFragment();
    /**
     * Kept in fields so instantiateItem can hand the same data to a replacement fragment after
     * showDepartures has already run.
     */
    private CityEntity recentlySelectedDeparture;
    private ArrayList<ArrayList<CityEntity>> departuresData;
    private ArrayList<ArrayList<CityEntity>> oDepartureLocationData;

    private V24SelectFlightPackageDepartureInterface.IPresenter presenter;

    /**
     * @param context The context.
     * @param isDomestic If show domestic fragment or overseas fragment on {@link IndicatorToolbar} first.
     */
    public static Intent createIntent(Context context, boolean isDomestic) {

        Intent intent = new Intent(context, V24SelectFlightPackageDepartureActivity.class);
        intent.putExtra(PARAMETER_IS_DOMESTIC, isDomestic);
        return intent;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * The field assigned here is used by initData and by the retry in showError, so it has to be
     * set before initData calls loadDepartures.
     */
    protected V24SelectFlightPackageDepartureInterface.IPresenter initPresenter() {

        presenter = new V24SelectFlightPackageDeparturePresenter();
        return presenter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_destination;
    }

    @NonNull
    @Override
    protected String initView() {
        return "选择目的地页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the push_down exit animation applied in onBackPressed.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        initToolbar();
        initData();
    }

    private void initToolbar() {

        createMessageView(getString(R.string.search_departure));
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, (view) -> onBackPressed()));
        setToolbarItemsBackground(R.drawable.color_white);
        setShadowLineHidden(true);
    }

    private void initData() {

        isDomestic = getIntent().getBooleanExtra(PARAMETER_IS_DOMESTIC, false);
        presenter.loadDepartures();
    }

    /**
     * Any id other than the two constants throws IllegalArgumentException; tabIds is only ever
     * built from those two constants, so getItem does not reach the default branch.
     */
    private Fragment getFragmentByTabId(String tabId) {

        switch (tabId) {
            case TAB_ID_DOMESTIC:
                return domesticFragment;

            case TAB_ID_OVERSEAS:
                return overseasFragment;

            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', which is not defined in V24SelectFlightPackageDepartureActivity.");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void showNoResult() {
        clearViews();
    }

    @Override
    public void showError() {
        // Clicking the view shows the loading view again and asks the presenter to retry
        createEmptyView((view) -> {
            getErrorView();
            presenter.loadDepartures();
        });
    }

    @Override
    public void hideLoading() {
        clearViews();
        super.hideLoading();
    }

    @Override
    public void showDepartures(CityEntity recentlySelectedDeparture, ArrayList<ArrayList<CityEntity>> departuresData, ArrayList<ArrayList<CityEntity>> oDepartureLocationData) {
        this.recentlySelectedDeparture = recentlySelectedDeparture;
        this.departuresData = departuresData;
        this.oDepartureLocationData = oDepartureLocationData;
        ((V24SelectDepartureFragment) domesticFragment).setDepartureData(recentlySelectedDeparture, departuresData);
        ((V24SelectDepartureFragment) overseasFragment).setDepartureData(recentlySelectedDeparture, oDepartureLocationData);

        // Only non-empty lists get a tab: with domestic data and an empty overseas list, tabs
        // holds just the domestic id and the pager has one page.
        ArrayList<String> tabs = new ArrayList<>();
        if (!ListUtil.isEmpty(departuresData)) {
            tabs.add(TAB_ID_DOMESTIC);
        }
        if (!ListUtil.isEmpty(oDepartureLocationData)) {
            tabs.add(TAB_ID_OVERSEAS);
        }

        indicatorToolbar = (IndicatorToolbar) findViewById(R.id.it_toolbar);
        if (!ListUtil.isEmpty(departuresData) || !ListUtil.isEmpty(oDepartureLocationData)) {
            indicatorToolbar.setVisibility(View.VISIBLE);
        }
        indicatorToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        viewPager = (ViewPager) findViewById(R.id.vp_select_destination);

        // Because the initial tabIds array is empty, toArray allocates a new array sized to the
        // list, for example length 2 when both lists have data and 0 when neither does.
        tabIds = tabs.toArray(tabIds);

        // The adapter reads tabIds.length once in its constructor, so it has to be created after
        // tabIds is rebuilt above.
        SelectDestinationAdapter adapter = new SelectDestinationAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicatorToolbar.setCharSequence(tabIds);
        indicatorToolbar.bindViewPager(viewPager);
        indicatorToolbar.setIndicatorType(1);

        // Index 1 is the overseas tab only when both tabs exist; with a single tab the pager stays
        // on page 0 whatever isDomestic says.
        if (!isDomestic && tabIds.length == 2) {
            viewPager.setCurrentItem(1);
        }
    }

    private class SelectDestinationAdapter extends FragmentPagerAdapter {

        private int tabCount;

        public SelectDestinationAdapter(FragmentManager fm) {
            super(fm);
            // The count is fixed here, so a later change to tabIds has no effect on the page count
            // unless a new adapter is set.
            tabCount = tabIds.length;

        }

        @Override
        public Fragment getItem(int position) {

            return getFragmentByTabId(tabIds[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds for this
            // position, for example after the activity is recreated, instead of calling getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // When the returned fragment differs from the stored field, the field is swapped and
            // the stored data is pushed to it, since that instance missed the setDepartureData
            // calls in showDepartures; any position whose id is not the domestic one is treated as
            // overseas.
            if (TAB_ID_DOMESTIC.equals(tabIds[position])) {
                if (fragment != domesticFragment) {
                    domesticFragment = fragment;
                    ((V24SelectDepartureFragment) fragment).setDepartureData(recentlySelectedDeparture, departuresData);
                }
            } else if (fragment != overseasFragment) {
                overseasFragment = fragment;
                ((V24SelectDepartureFragment) fragment).setDepartureData(recentlySelectedDeparture, oDepartureLocationData);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
