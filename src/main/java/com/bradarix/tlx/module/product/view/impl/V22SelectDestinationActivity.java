/*
 * Shows a destination picker as up to two swipeable tabs, one backed by each of two
 * V22SelectDestinationFragment instances. onCreate sets up the toolbar and reads the launch
 * extras, then hands the passed city and the flight-package flag to the presenter. The presenter
 * answers through the view callbacks. showDestinations stores both city lists, pushes them into
 * the fragments and builds one tab per non-empty list. The pager adapter then looks up the
 * fragment for each tab label, and swaps in any fragment the FragmentManager hands back instead of
 * the stored one.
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
import com.bradarix.tlx.module.product.V22SelectDestinationInterface;
import com.bradarix.tlx.module.product.presenter.impl.V22SelectDestinationPresenter;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;

import java.util.ArrayList;

public class V22SelectDestinationActivity extends BradarixBaseActivity implements V22SelectDestinationInterface.IView {
    /**
     * Set by initPresenter; initData and the retry click in showLoadFailed both call through it,
     * so it must be created before onCreate runs initData.
     */
    private V22SelectDestinationInterface.IPresenter presenter;
    private ViewPager viewPager;
    private IndicatorToolbar indicatorToolbar;
    /**
     * Both flags are read from the launch intent in initData. isFlightPackage is passed on to the
     * fragments, and both flags decide which tab starts selected.
     */
    private boolean isFlightPackage;
    private boolean isDomestic;
    /**
     * Stays an empty array until showDestinations fills it with the labels of the non-empty lists.
     * The pager adapter's count and page lookups are based on it.
     */
    private String[] tabIds = new String[]{};
    /**
     * Created with the activity so showDestinations can fill them before the pager attaches them;
     * instantiateItem may replace either one with the instance the FragmentManager restores.
     */
    private Fragment domesticFragment = new V22SelectDestinationFragment();
    private Fragment overseasFragment = new V22SelectDestinationFragment();
    /**
     * Kept so instantiateItem can fill a replacement fragment with the same data the original
     * received.
     */
    private ArrayList<ArrayList<CityEntity>> domesticCities;
    private ArrayList<ArrayList<CityEntity>> overseasCities;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Launches in flight-package mode; isDomestic later decides whether the overseas tab is
     * preselected.
     */
    public static Intent newFlightPackageIntent(Context context, CityEntity city, boolean isDomestic) {
        Intent intent = new Intent(context, V22SelectDestinationActivity.class);
        intent.putExtra("param_city", city);
        intent.putExtra("param_is_flight_package", true);
        intent.putExtra("param_is_domestic", isDomestic);
        return intent;
    }

    /**
     * No domestic extra is written here, so initData reads it as false; with the flight-package
     * flag also false, that value has no effect on tab selection.
     */
    public static Intent newIntent(Context context, CityEntity city) {
        Intent intent = new Intent(context, V22SelectDestinationActivity.class);
        intent.putExtra("param_city", city);
        intent.putExtra("param_is_flight_package", false);
        return intent;
    }

    /**
     * Keeps the presenter in the field as well as returning it to the base class through
     * createPresenter.
     */
    protected V22SelectDestinationInterface.IPresenter initPresenter() {
        presenter = new V22SelectDestinationPresenter();
        return presenter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_destination;
    }

    @NonNull
    @Override
    protected String initView() {
        return "选择出发地页";
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        // Slides the page up on entry; onBackPressed plays the matching slide-down on exit.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        createMessageView(getString(R.string.search_destination));
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        setToolbarItemsBackground(R.drawable.color_white);

        setShadowLineHidden(true);
    }

    /**
     * The city may be absent from the intent; it is passed to the presenter as is.
     */
    private void initData() {
        CityEntity city = getIntent().getParcelableExtra("param_city");
        isFlightPackage = getIntent().getBooleanExtra("param_is_flight_package", false);
        isDomestic = getIntent().getBooleanExtra("param_is_domestic", false);
        presenter.selectCity(city, isFlightPackage);
    }

    /**
     * Maps a tab label to its stored fragment. Only the two labels added in showDestinations are
     * accepted, and any other string throws.
     */
    private Fragment getFragmentForTab(String tabId) {
        Fragment fragment;
        switch (tabId) {
            case "境内随时走":
                fragment = domesticFragment;
                break;
            case "海外high不停":
                fragment = overseasFragment;
                break;
            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', which is not defined in V22SearchDestinationActivity.");
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-down replaces the default exit animation. Fragments close
        // the page through this method after choosing a city.
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    @Override
    public void showNoResult() {
        getErrorView();
    }

    @Override
    public void showLoading() {
        clearViews();
    }

    /**
     * The retry click calls getErrorView and then asks the presenter to load the destinations
     * again.
     */
    @Override
    public void showLoadFailed() {
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorView();
                presenter.loadDestinations();
            }
        });
    }

    @Override
    public void onCitySelected() {
        clearViews();
        hideLoading();
    }

    @Override
    public void showDestinations(ArrayList<ArrayList<CityEntity>> domesticCities, ArrayList<ArrayList<CityEntity>> overseasCities) {
        this.domesticCities = domesticCities;
        this.overseasCities = overseasCities;
        ((V22SelectDestinationFragment) domesticFragment).showDestinations(domesticCities, isFlightPackage);
        ((V22SelectDestinationFragment) overseasFragment).showDestinations(overseasCities, isFlightPackage);

        // Tabs are ordered domestic then overseas, and an empty or null list gets no tab. For
        // example, an empty domestic list and three overseas groups give one label, so page 0 is
        // the overseas fragment.
        ArrayList<String> labels = new ArrayList<>();
        if (!ListUtil.isEmpty(domesticCities)) labels.add("境内随时走");
        if (!ListUtil.isEmpty(overseasCities)) labels.add("海外high不停");
        indicatorToolbar = (IndicatorToolbar) findViewById(R.id.it_toolbar);
        // The toolbar is only made visible here, never hidden, so it is shown when at least one
        // list has cities.
        if (!ListUtil.isEmpty(domesticCities) || !ListUtil.isEmpty(overseasCities)) {
            indicatorToolbar.setVisibility(View.VISIBLE);
        }
        indicatorToolbar.setBackgroundColor(getResources().getColor(R.color.white));

        viewPager = (ViewPager) findViewById(R.id.vp_select_destination);
        // toArray reuses tabIds when it is large enough and otherwise allocates a new array of
        // labels.size(); on the first call the empty array always leads to a new one.
        tabIds = labels.toArray(tabIds);
        // Must be built after tabIds is filled, because the adapter reads its page count once in
        // its constructor.
        SelectDestinationAdapter adapter = new SelectDestinationAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicatorToolbar.setCharSequence(tabIds);
        indicatorToolbar.bindViewPager(viewPager);
        indicatorToolbar.setIndicatorType(1);

        //机票套餐且非境内时，两个tab都在则默认选中境外tab
        if (isFlightPackage && !isDomestic && tabIds.length == 2) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Pages follow tabIds. getCount returns the length captured at construction, so a new adapter
     * is built whenever the labels change.
     */
    private class SelectDestinationAdapter extends FragmentPagerAdapter {
        private int count;

        public SelectDestinationAdapter(FragmentManager fm) {
            super(fm);
            // For example, two non-empty lists give 2 pages and one gives 1.
            count = tabIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentForTab(tabIds[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, super can return a fragment restored by the
            // FragmentManager rather than one from getItem. That fragment replaces the stored
            // field and gets the saved list, so later showDestinations calls reach the visible
            // page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if ("境内随时走".equals(tabIds[position])) {
                if (fragment != domesticFragment) {
                    domesticFragment = fragment;
                    ((V22SelectDestinationFragment) fragment).showDestinations(domesticCities, isFlightPackage);
                }
            } else if (fragment != overseasFragment) {
                overseasFragment = fragment;
                ((V22SelectDestinationFragment) fragment).showDestinations(overseasCities, isFlightPackage);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
