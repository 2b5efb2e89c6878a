/*
 * Runs a flight-package search screen where the user picks departure and arrival cities, travel
 * dates, and a one-way or round-trip route before opening a ticket search screen. Two fragments in
 * a view pager stand for the two route types. Page changes set routeType, and the activity pushes
 * chosen dates into both fragments. The presenter loads city pairs and choosable products and
 * reports back through the IView callbacks. The cities, dates and route type are saved in
 * AccountInfoStore on leaving or searching, and read back shortly after creation, so the last
 * choice reappears on the next visit.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.FlightPackageInterface;
import com.bradarix.tlx.module.product.presenter.impl.FlightPackagePresenter;
import com.bradarix.tlx.module.product.view.impl.dialogfragment.ChoosableProductDialog;
import com.bradarix.tlx.tools.network.constant.Enum;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.toolbar.IndicatorToolbar;
import com.bradarix.tlx.widget.viewpager.SwipeDisableViewPager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Holds the whole selection state in fields. Pickers opened for a result, the presenter callbacks
 * and the UICallback listener all read and change those same fields.
 */
public class FlightPackageActivity extends BradarixRouterActivity implements FlightPackageInterface.IView {

    /**
     * These labels serve as tab titles and as keys for getFragmentForTab. Their order fixes the
     * page index: 0 is the one-way fragment and 1 is the round-trip fragment, and onPageSelected
     * relies on that mapping.
     */
    private static final String[] tabIds = {"单程", "往返"};

    private IndicatorToolbar indicatorToolbar;
    private SwipeDisableViewPager viewPager;

    private TextView departureView;
    private TextView arrivalView;
    private TextView choosableNameView;
    private ImageView exchangeRoundIcon;
    private ImageView sloganView;

    /**
     * The horizontal distance in pixels that both city labels travel during the swap animation. It
     * is set once in initViews.
     */
    private int exchangeOffset;

    /**
     * Replaced by each showSelectedProduct call and passed unchanged to whichever search screen is
     * opened.
     */
    private ArrayList<ChoosableProductsEntity> choosableProducts = new ArrayList<>();
    /**
     * Null means no product is known for the current cities and dates. fetchPackages clears it,
     * and the search button then asks the presenter again instead of opening a search screen.
     */
    private ChoosableProductsEntity choosableProduct;
    /**
     * Defaults to round trip to match page 1, which initViews selects first.
     */
    private RouteType routeType = RouteType.RT;
    private CityEntity departureCity;
    private CityEntity arrivalCity;
    private DateTime departureDate;
    private DateTime returnDate;
    /**
     * Pieces of the stored "id/name/type/tag" city strings, filled only by restoreSelection.
     */
    private String[] departureCityInfo;
    private String[] arrivalCityInfo;

    private FlightPackageInterface.IPresenter presenter;

    /**
     * Read in restoreSelection. When set, showCityPairs uses it to choose the pair whose first
     * city has this id.
     */
    private String locationId;

    private AccountInfoStore accountStore = BradarixApplication.getInstance().getAccountInfoStore();

    /**
     * Both fragments are created up front, so dates can be pushed into them before or after the
     * pager attaches them. The adapter hands out these same instances.
     */
    private FlightPackageOneWayFragment oneWayFragment = new FlightPackageOneWayFragment();
    private FlightPackageReturnFragment returnFragment = new FlightPackageReturnFragment();

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates so the presenter field is assigned as a side effect, because other methods
        // call presenter directly rather than through the base class.
        return initPresenter();
    }

    @Override
    @NonNull
    protected String initView() {
        return "机票套餐首页";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_flight_package;
    }

    /**
     * An override must also assign presenter, or loadProducts and searchFlights calls will fail on
     * null.
     */
    protected FlightPackageInterface.IPresenter initPresenter() {
        presenter = new FlightPackagePresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitleVisible(true);
        // An empty or missing title falls back to the default title text.
        String title = getIntent().getExtras().getString("title");
        ((TextView) createMessageView(StringUtil.isEmpty(title) ? "机票套餐" : title)).setTextColor(getResources().getColor(R.color.white));
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        initViews();

        // The restore step is posted with a 1 ms delay, so it runs after onCreate has returned.
        // Products are loaded only when neither city could be restored. Otherwise
        // restoreSelection's own fetchPackages call handles searching, and that call does nothing
        // while the arrival city is null.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSelection();
                if (departureCity == null && arrivalCity == null) {
                    presenter.loadProducts();
                }
            }
        }, 1);
    }

    private void initViews() {
        UICallback callback = new UICallback();
        indicatorToolbar = (IndicatorToolbar) findViewById(R.id.it_toolbar);
        viewPager = (SwipeDisableViewPager) findViewById(R.id.view_pager);
        departureView = (TextView) findViewById(R.id.tv_departure);
        arrivalView = (TextView) findViewById(R.id.tv_arrival);
        choosableNameView = (TextView) findViewById(R.id.tv_choosable_name);
        exchangeRoundIcon = (ImageView) findViewById(R.id.iv_exchange_round);
        sloganView = (ImageView) findViewById(R.id.iv_slogan);

        FlightPackageAdapter adapter = new FlightPackageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicatorToolbar.setCharSequence(tabIds);
        indicatorToolbar.bindViewPager(viewPager);
        indicatorToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        indicatorToolbar.setIndicatorType(1);
        // This page is selected before the page listener is added below, so it neither fires
        // onPageSelected nor records a tracking event.
        viewPager.setCurrentItem(1);

        // From here on, every setCurrentItem call that actually changes the page also resets
        // routeType through onPageSelected.
        viewPager.addOnPageChangeListener(callback); // 监听ViewPager切换事件
        findViewById(R.id.ll_flight_package_departure).setOnClickListener(callback);  // 监听点击“出发地”
        findViewById(R.id.ll_flight_package_arrival).setOnClickListener(callback);    // 监听点击“目的地”
        findViewById(R.id.tv_find_flight_ticket).setOnClickListener(callback);        // 查询
        findViewById(R.id.iv_exchange).setOnClickListener(callback);                  // 出发地与目的地交换
        findViewById(R.id.ll_choosable_name).setOnClickListener(callback);

        // 交换动画的位移距离：屏幕宽度的四分之一
        exchangeOffset = DimenUtil.getScreenWidth() >> 2;
    }

    /**
     * Rebuilds the cities from their stored slash-joined strings, then the route type, then the
     * dates. Dates are restored only when an arrival city exists. A departure that falls within
     * four days of the server's current day is not reused. For an international trip it is
     * cleared, and for a domestic trip it is replaced by fresh defaults. The method ends by
     * loading the slogan and searching packages.
     */
    private void restoreSelection() {
        locationId = BradarixApplication.getInstance().getLocalStore().getString("location_id");

        if (!StringUtil.isEmpty(accountStore.getFlightPackageDepartureCity())) {
            departureCityInfo = accountStore.getFlightPackageDepartureCity().split("/");
        }

        if (!StringUtil.isEmpty(accountStore.getFlightPackageArrivalCity())) {
            arrivalCityInfo = accountStore.getFlightPackageArrivalCity().split("/");
        }

        // Only a four-part string is used, so a name that itself contains "/" splits into more
        // parts and the city is skipped. The third part must parse as an integer, or
        // Integer.valueOf throws.
        if (departureCityInfo != null && departureCityInfo.length == 4) {
            departureCity = new CityEntity();
            departureCity.addressId = departureCityInfo[0];
            departureCity.addressName = departureCityInfo[1];
            departureCity.addressType = Integer.valueOf(departureCityInfo[2]);
            departureCity.addressTag = Enum.OutBoundOrDomestic.getOutSeasWithName(departureCityInfo[3]);
            departureView.setText(departureCityInfo[1]);
            departureView.setTextColor(getResources().getColor(R.color.white));
        }

        if (arrivalCityInfo != null && arrivalCityInfo.length == 4) {
            arrivalCity = new CityEntity();
            arrivalCity.addressId = arrivalCityInfo[0];
            arrivalCity.addressName = arrivalCityInfo[1];
            arrivalCity.addressType = Integer.valueOf(arrivalCityInfo[2]);
            arrivalCity.addressTag = Enum.OutBoundOrDomestic.getOutSeasWithName(arrivalCityInfo[3]);
            arrivalView.setText(arrivalCityInfo[1]);
            arrivalView.setTextColor(getResources().getColor(R.color.white));
        }

        // Selecting the page here also keeps the tab in step. When the page really changes,
        // onPageSelected writes the same route type back.
        routeType = RouteType.getRouteTypeWithValue(accountStore.getFlightPackageRouteType());
        viewPager.setCurrentItem(routeType == RouteType.OW ? 0 : 1);

        if (arrivalCity != null) {
            // When either end is international, the tabs are hidden and round trip is forced.
            if (isInternationalCity(arrivalCity) || isInternationalCity(departureCity)) {
                indicatorToolbar.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                routeType = RouteType.RT;
                long ds = accountStore.getFlightPackageDepartureTime();
                long ae = accountStore.getFlightPackageArrivalTime();
                // Suppose toDays of the server time is N. A stored departure on day N+3 is
                // cleared, while N+4 is kept. A stored 0 also lands in this branch, so both dates
                // stay null.
                if (DateUtil.toDays(ds) < DateUtil.toDays(AppDateUtil.getServerTime().getMillis()) + 4) {
                    accountStore.setFlightPackageDepartureTime(0);
                    accountStore.setFlightPackageArrivalTime(0);
                } else if (DateUtil.toDays(ds) > DateUtil.toDays(ae)) {
                    accountStore.setFlightPackageArrivalTime(0);
                } else {
                    // Zero is the stored marker for "no date", as written by onBackPressed.
                    if (ds != 0) {
                        departureDate = new DateTime(ds);
                        returnFragment.setDepartureDate(departureDate);
                        oneWayFragment.showDepartureDate(departureDate);
                    }
                    if (ae != 0) {
                        returnDate = new DateTime(ae);
                        returnFragment.setReturnDate(returnDate);
                    }
                }
            } else {
                indicatorToolbar.setVisibility(View.VISIBLE);
                long ds = accountStore.getFlightPackageDepartureTime();
                long ae = accountStore.getFlightPackageArrivalTime();

                // The same four-day test applies here, but the dates are replaced rather than
                // cleared. The departure becomes the server's current time plus 7 days and the
                // return plus 11 days, a four-day trip. A stored 0 is replaced the same way.
                if (DateUtil.toDays(ds) < DateUtil.toDays(AppDateUtil.getServerTime().getMillis()) + 4) {
                    ds = new DateTime(AppDateUtil.getServerTime().getMillis()).plusDays(7).getMillis();
                    ae = new DateTime(AppDateUtil.getServerTime().getMillis()).plusDays(11).getMillis();
                }

                // In one-way mode the return date is still handed to the round-trip fragment, so
                // switching tabs later keeps it.
                if (routeType == RouteType.OW) {
                    viewPager.setCurrentItem(0);
                    if (ds != 0) {
                        departureDate = new DateTime(ds);
                        oneWayFragment.showDepartureDate(departureDate);
                        returnFragment.setDepartureDate(departureDate);
                    }
                    if (ae != 0) {
                        returnDate = new DateTime(ae);
                        returnFragment.setReturnDate(returnDate);
                    }
                } else if (routeType == RouteType.RT) {
                    viewPager.setCurrentItem(1);
                    if (ds != 0) {
                        departureDate = new DateTime(ds);
                        returnFragment.setDepartureDate(departureDate);
                        oneWayFragment.showDepartureDate(departureDate);
                    }
                    // A return day earlier than the departure day is wiped from the store, and
                    // returnDate stays null.
                    if (DateUtil.toDays(ds) > DateUtil.toDays(ae)) {
                        accountStore.setFlightPackageArrivalTime(0);
                    } else if (ae != 0) {
                        returnDate = new DateTime(ae);
                        returnFragment.setReturnDate(returnDate);
                    }
                }
            }
        }

        BradarixImageLoader.getInstance().display(ConfigStore.getFlightPackageSlogan(), sloganView);

        // This searches only when an arrival city was restored.
        fetchPackages();
    }

    /**
     * A progress state is shown by clearing the screen's views through the base class.
     */
    @Override
    public void showProgress() {
        clearViews();
    }

    /**
     * Fills in a city pair supplied by the presenter. With a known locationId, the first pair
     * whose first city has that id is taken, and pairs missing either city are skipped. Without
     * one, the first pair of a non-empty list is taken. Missing dates are then given the +7 and
     * +11 day defaults before packages are fetched.
     */
    @Override
    public void showCityPairs(List<GetCityRangeResp.CityPairs> cityPairs) {
        if (!StringUtil.isEmpty(locationId)) {
            for (GetCityRangeResp.CityPairs pair :
                    cityPairs) {
                if (pair.city1 != null && pair.city2 != null) {
                    if (locationId.equals(pair.city1.addressId)) {
                        departureView.setText(pair.city1.addressName);
                        arrivalView.setText(pair.city2.addressName);
                        departureView.setTextColor(getResources().getColor(R.color.white));
                        arrivalView.setTextColor(getResources().getColor(R.color.white));

                        departureCity = pair.city1;
                        arrivalCity = pair.city2;

                        // Tab visibility depends only on the arrival city here. Selecting page 1
                        // changes routeType only through the page listener, and only when the page
                        // actually changes.
                        indicatorToolbar.setVisibility(isInternationalCity(pair.city2) ? View.GONE : View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        break;
                    }
                }
            }
        } else if (!ListUtil.isEmpty(cityPairs)) {
            GetCityRangeResp.CityPairs pair = cityPairs.get(0);

            departureView.setText(pair.city1.addressName);
            arrivalView.setText(pair.city2.addressName);
            departureView.setTextColor(getResources().getColor(R.color.white));
            arrivalView.setTextColor(getResources().getColor(R.color.white));

            departureCity = pair.city1;
            arrivalCity = pair.city2;

            indicatorToolbar.setVisibility(isInternationalCity(pair.city2) ? View.GONE : View.VISIBLE);
            viewPager.setCurrentItem(1);
        }

        // Only missing dates get defaults, so dates restored earlier are kept.
        if (departureDate == null) {
            departureDate = new DateTime(AppDateUtil.getServerTime().getMillis()).plusDays(7);
            oneWayFragment.showDepartureDate(departureDate);
            returnFragment.setDepartureDate(departureDate);
        }

        if (returnDate == null) {
            returnDate = new DateTime(AppDateUtil.getServerTime().getMillis()).plusDays(11);
            returnFragment.setReturnDate(returnDate);
        }

        fetchPackages();
    }

    /**
     * The list reference is replaced even when product is null. A null product also leaves the
     * product row exactly as it was, so a row shown earlier stays visible.
     */
    @Override
    public void showSelectedProduct(ChoosableProductsEntity product, ArrayList<ChoosableProductsEntity> choosableProducts, boolean triggerToSearch) {
        this.choosableProducts = choosableProducts;
        this.choosableProduct = product;

        if (product != null) {
            ((LinearLayout) choosableNameView.getParent()).setVisibility(View.VISIBLE);
            choosableNameView.setText(product.displayName);

            // A search screen opens immediately only when asked to. The activity passes true to
            // presenter.searchFlights only from the search button, while fetchPackages and the
            // city swap pass false.
            if (triggerToSearch) {
                if (routeType == RouteType.OW) {
                    startOneWaySearch();
                } else if (routeType == RouteType.RT) {
                    startRoundTripSearch();
                }
            }
        }
    }

    @Override
    public void showNoFlights() {
        getErrorView();
    }

    /**
     * The stale product is dropped before a fresh search, so the search button cannot open a
     * screen with a product from older cities or dates. One-way sends a null return date. Without
     * an arrival city nothing happens, and the product is kept.
     */
    private void fetchPackages() {
        if (routeType == RouteType.OW) {
            if (arrivalCity != null) {
                choosableProduct = null;
                presenter.searchFlights(arrivalCity.addressId, arrivalCity.addressType, departureDate, null, false);
            }
        } else if (routeType == RouteType.RT) {
            if (arrivalCity != null) {
                choosableProduct = null;
                presenter.searchFlights(arrivalCity.addressId, arrivalCity.addressType, departureDate, returnDate, false);
            }
        }
    }

    /**
     * The cities are saved in the same four-part "id/name/type/tag" form that restoreSelection
     * splits. A missing city is saved as "" and a missing date as 0, and restoreSelection treats
     * both as nothing stored.
     */
    @Override
    public void onBackPressed() {
        if (departureCity != null) {
            accountStore.setFlightPackageDepartureCity(departureCity.addressId + "/" + departureCity.addressName + "/" + departureCity.addressType + "/" + departureCity.addressTag.getName());
        } else {
            accountStore.setFlightPackageDepartureCity("");
        }
        if (arrivalCity != null) {
            accountStore.setFlightPackageArrivalCity(arrivalCity.addressId + "/" + arrivalCity.addressName + "/" + arrivalCity.addressType + "/" + arrivalCity.addressTag.getName());
        } else {
            accountStore.setFlightPackageArrivalCity("");
        }
        if (departureDate != null) {
            accountStore.setFlightPackageDepartureTime(departureDate.getMillis());
        } else {
            accountStore.setFlightPackageDepartureTime(0);
        }
        if (returnDate != null) {
            accountStore.setFlightPackageArrivalTime(returnDate.getMillis());
        } else {
            accountStore.setFlightPackageArrivalTime(0);
        }
        accountStore.setFlightPackageRouteType(routeType.getValue());

        super.onBackPressed();
    }

    /**
     * The request codes match the startActivityForResult calls in this class: 1 is the departure
     * picker, 2 the destination picker, 3 the single-date picker and 4 the date-range picker. Any
     * result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK是系统定义的常量，代表处理成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 获得选中的出发城市
                    CityEntity departureIn = data.getParcelableExtra("param_city");
                    // The destination picker is opened with the departure city, so a new departure
                    // drops the old destination. The fetch below then does nothing until a
                    // destination is chosen.
                    if (departureIn != null) {
                        departureCity = departureIn;
                        departureView.setText(departureIn.addressName);
                        departureView.setTextColor(getResources().getColor(R.color.white));
                        arrivalCity = null;
                        arrivalView.setText("请选择");
                        arrivalView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                    }
                    fetchPackages();
                    break;
                case 2:
                    // 获得选中的目的地城市
                    CityEntity outbound = data.getParcelableExtra("param_city");
                    if (outbound != null) {
                        arrivalCity = outbound;
                        arrivalView.setText(outbound.addressName);
                        arrivalView.setTextColor(getResources().getColor(R.color.white));

                        indicatorToolbar.setVisibility(isInternationalCity(outbound) ? View.GONE : View.VISIBLE);
                        // An international destination forces round trip and clears all dates, so
                        // the following fetch searches with null dates.
                        if (isInternationalCity(outbound)) {
                            viewPager.setCurrentItem(1);
                            routeType = RouteType.RT;
                            clearDates();
                        }
                    }
                    fetchPackages();
                    break;
                case 3:
                    DateTime departureDateIn = (DateTime) data.getSerializableExtra("param_select_date");
                    if (departureDateIn != null) {
                        departureDate = departureDateIn;
                        oneWayFragment.showDepartureDate(departureDateIn);
                        returnFragment.setDepartureDate(departureDateIn);

                        // If the new departure falls after the current return, for example
                        // departure on day 10 and return on day 8, the return is removed from the
                        // field, the store and the fragment.
                        if (returnDate != null && DateUtil.toDays(departureDate.getMillis()) > DateUtil.toDays(returnDate.getMillis())) {
                            accountStore.setFlightPackageArrivalTime(0);
                            returnDate = null;
                            returnFragment.resetReturnDate();
                        }
                    } else {
                        // An OK result carrying no date clears the departure.
                        departureDate = null;
                    }
                    fetchPackages();
                    break;
                case 4:
                    // Each of the two dates is taken independently, and a missing one clears its
                    // field.
                    DateTime departureDateRoundIn = (DateTime) data.getSerializableExtra("param_start_date");
                    DateTime returnDateRoundIn = (DateTime) data.getSerializableExtra("param_end_date");
                    if (departureDateRoundIn != null) {
                        departureDate = departureDateRoundIn;
                        returnFragment.setDepartureDate(departureDateRoundIn);
                        oneWayFragment.showDepartureDate(departureDateRoundIn);
                    } else {
                        departureDate = null;
                    }
                    if (returnDateRoundIn != null) {
                        returnDate = returnDateRoundIn;
                        returnFragment.setReturnDate(returnDateRoundIn);
                    } else {
                        returnDate = null;
                    }
                    fetchPackages();
                    break;
            }
        }
    }

    /**
     * Only the round-trip fragment is reset. The one-way fragment keeps showing its last departure
     * date.
     */
    private void clearDates() {
        returnFragment.resetDepartureDate();
        returnFragment.resetReturnDate();
        departureDate = null;
        returnDate = null;
    }

    /**
     * A city counts as international when its tag is OUT_BOUND, HONG_KONG_AND_MACAU or TAI_WAN. A
     * null city counts as domestic.
     */
    private boolean isInternationalCity(CityEntity cityEntity) {
        return cityEntity != null
                && (cityEntity.addressTag == Enum.OutBoundOrDomestic.OUT_BOUND
                || cityEntity.addressTag == Enum.OutBoundOrDomestic.HONG_KONG_AND_MACAU
                || cityEntity.addressTag == Enum.OutBoundOrDomestic.TAI_WAN);
    }

    @Override
    @NonNull
    public Bundle parseRouterBundle(Bundle savedInstanceState) {
        // The router bundle is passed through unchanged.
        return savedInstanceState;
    }

    /**
     * Both cities must be chosen first, and a toast names the missing one. The picked date comes
     * back as request code 3.
     */
    public void openDateSelector() {
        if (departureCity == null) {
            showToast("请选择出发地");
        } else if (arrivalCity == null) {
            showToast("请选择目的地");
        } else {
            startActivityForResult(SelectFlightDateActivity.buildIntent(this, departureCity.addressId, departureCity.addressType, arrivalCity.addressId, arrivalCity.addressType),
                    3);
        }
    }

    /**
     * The flag passed to the range picker is true only when neither city is international. The
     * result comes back as request code 4.
     */
    public void openDateRangeSelector(DateTime selectDate) {
        if (departureCity == null) {
            showToast("请选择出发地");
        } else if (arrivalCity == null) {
            showToast("请选择目的地");
        } else {
            startActivityForResult(SelectFlightDateRangeActivity.createIntent(this,
                    selectDate, !isInternationalCity(arrivalCity) && !isInternationalCity(departureCity), departureCity.addressId, departureCity.addressType,
                    arrivalCity.addressId, arrivalCity.addressType), 4);
        }
    }

    /**
     * This may return null when no departure date is set.
     */
    public DateTime getDepartureDate() {
        return departureDate;
    }

    /**
     * Maps a tab label to its fragment instance. Any label outside tabIds throws.
     */
    private Fragment getFragmentForTab(String tabId) {
        BradarixBaseFragment result = null;
        switch (tabId) {
            case "单程":
                result = oneWayFragment;
                break;

            case "往返":
                result = returnFragment;
                break;

            default:
                throw new IllegalArgumentException("Argument tabId is '" + tabId + "', " +
                        "which is not defined in FlightPackageActivity.");
        }

        return result;
    }

    /**
     * Expects departureDate, both cities and choosableProduct to be non-null. It records a
     * tracking event and saves the selection, as onBackPressed does, so the screen restores it on
     * return. It then opens the one-way screen with a null return date.
     */
    private void startOneWaySearch() {
        StatUtil.trackEventWithLabel(this, "FlightPackage",
                "GoToSearchFlight",
                "id_" + choosableProduct.displayName);
        accountStore.setFlightPackageDepartureTime(departureDate.getMillis());
        // The return date is saved when present, so the round-trip tab can restore it later.
        if (returnDate != null) {
            accountStore.setFlightPackageArrivalTime(returnDate.getMillis());
        }
        accountStore.setFlightPackageRouteType(routeType.getValue());
        accountStore.setFlightPackageDepartureCity(departureCity.addressId + "/" + departureCity.addressName + "/" + departureCity.addressType + "/" + departureCity.addressTag.getName());
        accountStore.setFlightPackageArrivalCity(arrivalCity.addressId + "/" + arrivalCity.addressName + "/" + arrivalCity.addressType + "/" + arrivalCity.addressTag.getName());
        startActivity(SelectOneWayTicketActivity.buildIntent(this,
                departureCity.addressId,
                departureCity.addressType,
                departureCity.addressName,
                arrivalCity.addressId,
                arrivalCity.addressType,
                arrivalCity.addressName,
                departureDate,
                null,
                routeType,
                choosableProducts
        ));
    }

    /**
     * Asks for a missing date first. An international destination opens the international flight
     * screen. Otherwise the one-way ticket screen is reused with a return date.
     */
    private void startRoundTripSearch() {
        if (departureDate == null) {
            showToast("请选择去程日期");
            return;
        }
        if (returnDate == null) {
            showToast("请选择回程日期");
            return;
        }
        // The selection is saved before leaving, in the format restoreSelection reads.
        accountStore.setFlightPackageDepartureTime(departureDate.getMillis());
        accountStore.setFlightPackageArrivalTime(returnDate.getMillis());
        accountStore.setFlightPackageRouteType(routeType.getValue());
        accountStore.setFlightPackageDepartureCity(departureCity.addressId + "/" + departureCity.addressName + "/" + departureCity.addressType + "/" + departureCity.addressTag.getName());
        accountStore.setFlightPackageArrivalCity(arrivalCity.addressId + "/" + arrivalCity.addressName + "/" + arrivalCity.addressType + "/" + arrivalCity.addressTag.getName());
        startActivity(
                isInternationalCity(arrivalCity) ?
                        SelectInternationalFlightActivity.createIntent(this,
                                departureCity.addressId,
                                departureCity.addressType,
                                departureCity.addressName,
                                arrivalCity.addressId,
                                arrivalCity.addressType,
                                arrivalCity.addressName,
                                departureDate,
                                returnDate,
                                choosableProducts) :

                        SelectOneWayTicketActivity.buildIntent(this,
                                departureCity.addressId,
                                departureCity.addressType,
                                departureCity.addressName,
                                arrivalCity.addressId,
                                arrivalCity.addressType,
                                arrivalCity.addressName,
                                departureDate,
                                returnDate,
                                routeType,
                                choosableProducts
                        )
        );
    }

    private class FlightPackageAdapter extends FragmentPagerAdapter {

        /**
         * The page count is fixed at the number of tab labels, which is two.
         */
        private int tabCount = tabIds.length;

        public FlightPackageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet.
            return getFragmentForTab(tabIds[position]);
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    /**
     * One listener object serves all the clickable views and the pager. Its exchanging flag
     * outlives individual clicks.
     */
    private class UICallback implements ViewPager.OnPageChangeListener, View.OnClickListener {

        /**
         * True while the arrival label's swap animation runs, so repeated taps on the swap icon
         * are ignored until it ends.
         */
        private boolean exchanging = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This is the only place a user's tab change reaches routeType.
            if (position == 0) {
                routeType = RouteType.OW;
            } else if (position == 1) {
                routeType = RouteType.RT;
            }

            StatUtil.trackEventWithLabel(FlightPackageActivity.this, "FlightPackage", "TripWayChoose", position == 0 ? "type_单程" : "type_往返");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_flight_package_departure:

                    // The flag is true when the current departure is domestic, and also when it is
                    // null.
                    Intent departureIntent = V24SelectFlightPackageDepartureActivity.createIntent(FlightPackageActivity.this, !isInternationalCity(departureCity));
                    startActivityForResult(departureIntent, 1);

                    StatUtil.trackEvent(FlightPackageActivity.this, "FlightPackage", "DepartureClicked");
                    break;
                case R.id.ll_flight_package_arrival:
                    // The destination needs a departure first. The flag is true unless the current
                    // arrival is international.
                    if (departureCity == null) {
                        showToast("请选择出发地");
                    } else {
                        Intent arrivalIntent = V22SelectDestinationActivity.newFlightPackageIntent(FlightPackageActivity.this, departureCity, isInternationalCity(arrivalCity) ? false : true);
                        startActivityForResult(arrivalIntent, 2);

                        StatUtil.trackEvent(FlightPackageActivity.this, "FlightPackage", "DestinationClicked");
                    }
                    break;
                case R.id.iv_exchange:
                    // With only one city set, the swap still runs and leaves the placeholder text
                    // on the empty side.
                    if (departureCity == null && arrivalCity == null) {
                        return;
                    }
                    if (exchanging) {
                        return;
                    }
                    // The fields are swapped at once, but the labels change 150 ms later. That is
                    // halfway through the 300 ms animation, when each label is farthest from its
                    // place.
                    final CityEntity temp = departureCity;
                    departureCity = arrivalCity;
                    arrivalCity = temp;
                    departureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (departureCity != null) {
                                departureView.setText(departureCity.addressName);
                                departureView.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                departureView.setText("请选择");
                                departureView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                            }
                            if (arrivalCity != null) {
                                arrivalView.setText(arrivalCity.addressName);
                                arrivalView.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                arrivalView.setText("请选择");
                                arrivalView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                            }
                        }
                    }, 150);

                    // The same international rule applies after a swap: round trip is forced and
                    // the dates are cleared.
                    if (isInternationalCity(departureCity) || isInternationalCity(arrivalCity)) {
                        viewPager.setCurrentItem(1);
                        routeType = RouteType.RT;
                        clearDates();
                    }

                    // Both labels use the departure label's current translation as start and end,
                    // so each moves out by exchangeOffset and returns.
                    final float tx = departureView.getTranslationX();
                    ObjectAnimator.ofFloat(exchangeRoundIcon, "rotation", 0f, 180f).setDuration(300).start();
                    ObjectAnimator.ofFloat(departureView, "translationX", tx, exchangeOffset, tx).setDuration(300).start();
                    // Only this animator toggles exchanging. It runs for the same 300 ms as the
                    // other two animators.
                    ObjectAnimator arrivalAnimator = ObjectAnimator.ofFloat(arrivalView, "translationX", tx, -exchangeOffset, tx).setDuration(300);
                    arrivalAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            exchanging = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            exchanging = false;
                        }
                    });
                    arrivalAnimator.start();

                    StatUtil.trackEvent(FlightPackageActivity.this, "FlightPackage", "ExchangeDep_Des");
                    // Unlike fetchPackages, this passes returnDate whatever the route type and
                    // leaves choosableProduct unchanged.
                    if (arrivalCity != null) {
                        presenter.searchFlights(arrivalCity.addressId, arrivalCity.addressType, departureDate, returnDate, false);
                    }
                    break;
                // The cities are checked first. Without a known product, the presenter is asked
                // with the trigger flag set. Otherwise the search screen opens directly. The
                // round-trip branch leaves date checks to startRoundTripSearch.
                case R.id.tv_find_flight_ticket:
                    if (departureCity == null) {
                        showToast("请选择出发地");
                    } else if (arrivalCity == null) {
                        showToast("请选择目的地");
                    } else if (routeType == RouteType.OW) {
                        if (departureDate == null) {
                            showToast("请选择出发日期");
                        } else {
                            if (choosableProduct == null) {
                                presenter.searchFlights(arrivalCity.addressId, arrivalCity.addressType, departureDate, null, true);
                            } else {
                                startOneWaySearch();
                            }
                        }
                    } else if (routeType == RouteType.RT) {
                        if (choosableProduct == null) {
                            presenter.searchFlights(arrivalCity.addressId, arrivalCity.addressType, departureDate, returnDate, true);
                        } else {
                            // The tracking event is sent here because startRoundTripSearch records
                            // none, unlike startOneWaySearch.
                            StatUtil.trackEventWithLabel(FlightPackageActivity.this, "FlightPackage", "GoToSearchFlight", "id_" + choosableProduct.displayName);
                            startRoundTripSearch();
                        }
                    }
                    break;
                case R.id.ll_choosable_name:
                    // The dialog shows the product's display name and remark, and only once a
                    // product is known.
                    if (choosableProduct != null) {
                        ChoosableProductDialog.newInstance(choosableProduct.displayName, choosableProduct.remark).show(getSupportFragmentManager(), "ChoosableProductDialog");
                    }
                    break;
            }
        }
    }
}
