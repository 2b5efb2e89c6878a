/*
 * Lets the user pick a travel date from a vertical list of monthly price calendars and then opens
 * the next booking screen with that date. Callers build the launch intent with buildPackageIntent
 * or buildSingleIntent, or a router bundle is filled by parseRouterBundle; readIntentExtras then
 * uses the "from" extra to choose between the custom-package flow (selectDateRange) and the
 * single-product flow (loadPrices) on the presenter. When showCalendar is called, the inner
 * adapter builds its rows from the presenter's available dates, price map and holiday map. The
 * adapter and the activity share selectedDate and selectedPrice; proceedToNext reads both to build
 * the next intent.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.h5.V24SelectDateEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.order.view.impl.CustomChooseTravelInfoActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.product.SelectDateInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectDatePresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.CalendarHintViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.PriceCalendarViewHolder;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.tz.FixedDateTimeZone;
import org.json.JSONObject;

public class SelectDateActivity extends BradarixRouterActivity implements View.OnClickListener, SelectDateInterface.IView {


    /**
     * Extra keys shared by the intent builders, readIntentExtras, proceedToNext and
     * parseRouterBundle, so a key renamed in one place must be renamed in all of them.
     */
    private static final String KEY_ITEMS_ENTITIES = "items_entities";
    private static final String KEY_DAYS = "days";
    private static final String KEY_START_DAY = "hotelStartDay";
    private static final String KEY_END_DAY = "hotelEndDay";
    private static final String KEY_START_DATE = "startDate";
    private static final String KEY_IS_PRECISE_DAY = "isPreciseDay";
    private static final String KEY_PRODUCT_TYPE = "product_min_type";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_SELECTED_ITEM_ID = "product_item_id";
    private static final String KEY_RESOURCE_ID = "resource_id";
    private static final String KEY_RESOURCE_TYPE = "resource_type";
    private static final String KEY_BOOKING_DAY_LIMITS = "bookingDayLimits";
    private static final String KEY_SCENE = "transport_scene";
    private static final String KEY_ACTIVITY_DISCOUNT_ID = "activity_discount_id";
    private static final String KEY_IS_SELECT_RANGE_SINGLE = "isSelectRangeSingle";


    /**
     * Values of the "from" extra. A value of 1 is also handled, as a literal, alongside these.
     */
    private static final int INTENT_SOURCE_CUSTOM_PACKAGE = 3;
    private static final int INTENT_SOURCE_PRODUCT = 2;

    /**
     * Product-type values compared with productMinType to pick the title and the hint row.
     */
    private static final int PRODUCT_TYPE_WIFI = 3;
    private static final int PRODUCT_TYPE_INSURANCE = 4;
    private static final int PRODUCT_TYPE_VISA = 8;

    /**
     * Row types stored in the adapter's itemTypes list; the hint row is only ever placed before
     * all calendar rows.
     */
    private static final int VIEW_TYPE_HINT = 0;
    private static final int VIEW_TYPE_CALENDAR = 1;

    private TextView nextButton;
    private int productId;
    private int productItemId;

    private SelectDateInterface.IPresenter presenter;
    /**
     * Set either from the presenter's start date in the package flows or by a tap on a calendar
     * day; it stays null until one of these happens.
     */
    private DateTime selectedDate;
    /**
     * Looked up in the presenter's price map, keyed by the selected date's day of year;
     * proceedToNext reads its inventory in the package flow.
     */
    private ProductPriceEntity selectedPrice;
    private RecyclerView recyclerView;
    private ChooseDepartureTimeAdapter adapter;

    /**
     * Holds the "from" extra and decides the title, which load is requested, the hint row, the
     * preselection and the next screen.
     */
    private int sourceType;
    private int productMinType;
    private int resourceId;
    private int resourceType;
    private int activityDiscountId;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_date;
    }


    /**
     * Keeps the presenter in a field as well as returning it, because the adapter reads prices and
     * dates through this field rather than through getPresenter.
     */
    protected SelectDateInterface.IPresenter createPresenter() {
        presenter = new SelectDatePresenter();
        return presenter;
    }


    @Override
    @NonNull
    protected String initView() {
        return "选择出行日期";
    }


    /**
     * The next button and its listener are set up before the extras are read. The RecyclerView and
     * its adapter are created only after the presenter has been asked to load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        readIntentExtras();
        setShadowLineHidden(true);
        initRecyclerView();
    }

    /**
     * 定制套餐
     */
    public static Intent buildPackageIntent(Context context, ArrayList<MultiItemsEntity> entities, int days, int hotelStartDay, int hotelEndDay, DateTime selectedDate, boolean isPreciseDay) {
        Intent intent = new Intent(context, SelectDateActivity.class);
        intent.putParcelableArrayListExtra(KEY_ITEMS_ENTITIES, entities);
        intent.putExtra(KEY_DAYS, days);
        intent.putExtra(KEY_START_DAY, hotelStartDay);
        intent.putExtra(KEY_END_DAY, hotelEndDay);
        intent.putExtra(KEY_PRODUCT_TYPE, 1601);
        intent.putExtra(KEY_START_DATE, selectedDate);
        intent.putExtra(KEY_IS_PRECISE_DAY, isPreciseDay);
        intent.putExtra("from", INTENT_SOURCE_CUSTOM_PACKAGE);
        return intent;
    }

    /**
     * 单品价格日历
     */
    public static Intent buildSingleIntent(Context context, int productId, int productItemId, int resourceId, int resourceType, ArrayList<BookingDayLimitEntity> bookingDayLimits, int scene, boolean isSelectRangeSingle, int type, int activityDiscountId) {
        Intent intent = new Intent(context, SelectDateActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, productId);
        intent.putExtra(KEY_SELECTED_ITEM_ID, productItemId);
        intent.putExtra(KEY_RESOURCE_ID, resourceId);
        intent.putExtra(KEY_RESOURCE_TYPE, resourceType);
        intent.putParcelableArrayListExtra(KEY_BOOKING_DAY_LIMITS, bookingDayLimits);
        intent.putExtra(KEY_SCENE, scene);
        intent.putExtra(KEY_IS_SELECT_RANGE_SINGLE, isSelectRangeSingle);
        intent.putExtra(KEY_PRODUCT_TYPE, type);
        intent.putExtra(KEY_ACTIVITY_DISCOUNT_ID, activityDiscountId);
        intent.putExtra("from", INTENT_SOURCE_PRODUCT);
        return intent;
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing "from" extra is treated as the custom-package source.
        sourceType = intent.getIntExtra("from", INTENT_SOURCE_CUSTOM_PACKAGE);

        switch (sourceType) {
            case INTENT_SOURCE_CUSTOM_PACKAGE:
                // Package flow: sets the title and back button, then passes the items, the start
                // date and the precise-day flag to the presenter with null for the first two
                // arguments.
                createMessageView(getString(R.string.purchase_choose_departure_time));
                setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_navi_back_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
                getErrorView();
                ArrayList<MultiItemsEntity> entities = intent.getParcelableArrayListExtra(KEY_ITEMS_ENTITIES);
                boolean isPreciseDay = intent.getBooleanExtra(KEY_IS_PRECISE_DAY, false);
                DateTime startDate = (DateTime) intent.getSerializableExtra(KEY_START_DATE);
                ((SelectDateInterface.IPresenter) getPresenter()).selectDateRange(null, null, entities, startDate, isPreciseDay);
                break;
            // Source 1 shares this branch with the product source and reads the ids and type. Only
            // the product source sets a title and requests prices here.
            case 1:
            case INTENT_SOURCE_PRODUCT:
                setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_navi_back_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
                this.productId = intent.getIntExtra(KEY_PRODUCT_ID, 0);
                this.productItemId = intent.getIntExtra(KEY_SELECTED_ITEM_ID, 0);
                this.activityDiscountId = intent.getIntExtra(KEY_ACTIVITY_DISCOUNT_ID, 0);
                // A missing product type becomes -1, which matches none of the known types and so
                // gets the generic calendar title.
                this.productMinType = intent.getIntExtra(KEY_PRODUCT_TYPE, -1);

                if (sourceType == INTENT_SOURCE_PRODUCT) {
                    if (productMinType == PRODUCT_TYPE_VISA) {
                        createMessageView(getString(R.string.txt_single_visa_date));
                    } else if (productMinType == PRODUCT_TYPE_WIFI) {
                        createMessageView(getString(R.string.title_single_wifi_date));
                    } else if (productMinType == PRODUCT_TYPE_INSURANCE) {
                        createMessageView(getString(R.string.title_single_insurance_date));
                    } else {
                        createMessageView(getString(R.string.title_unknown_calendar));
                    }
                    this.resourceId = intent.getIntExtra(KEY_RESOURCE_ID, 0);
                    this.resourceType = intent.getIntExtra(KEY_RESOURCE_TYPE, 0);
                    // The price request always carries exactly one resource entry, built from the
                    // resource id and type in the extras (0 when absent).
                    ArrayList<V13SelectedResourcesEntity> selectedResourceEntities = buildResourceList(resourceId, resourceType);
                    ((SelectDateInterface.IPresenter) getPresenter()).loadPrices(productItemId, null, null, selectedResourceEntities);
                }
                getErrorView();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a single resource id and type in a one-element list. It is used both for the price
     * request and for the next screen's intent.
     */
    private ArrayList<V13SelectedResourcesEntity> buildResourceList(int resourceId, int resourceType) {
        ArrayList<V13SelectedResourcesEntity> list = new ArrayList<>();
        V13SelectedResourcesEntity entity = new V13SelectedResourcesEntity();
        entity.resourceId = resourceId;
        entity.resourceType = resourceType;
        list.add(entity);
        return list;
    }

    /**
     * Rebuilds the adapter rows from the presenter's data. When the adapter computed a preselected
     * month, the list jumps to that row and then scrolls back by 50dp so the area above the row
     * stays visible. Position 0 means no jump is needed.
     */
    @Override
    public void showCalendar() {
        adapter.rebuildItems();
        int position = adapter.getScrollPosition();
        if (position != 0) {
            recyclerView.scrollToPosition(position);
            recyclerView.scrollBy(0, -DimenUtil.dpToPx(50.0F));
        }

    }

    @Override
    public void showTip(String tip) {
        showAlert(tip);
    }

    @Override
    public void refreshCalendar() {
        clearViews();
    }

    /**
     * Opens the next step for the chosen date and does nothing for sources other than 2 and 3. It
     * expects selectedDate to be set, which holds once the next button has been enabled by a
     * selection or a preselection.
     */
    public void proceedToNext() {

        // Truncates the selection to its day, interprets it in Asia/Shanghai, then subtracts
        // AppDateUtil.getEightHoursMillis(). Both flows pass the result on as the chosen date.
        DateTime dateWithoutTime = new DateTime(AppDateUtil.truncateToDay(selectedDate.getMillis()), DateTimeZone.forID("Asia/Shanghai")).minus(AppDateUtil.getEightHoursMillis());
        if (sourceType == INTENT_SOURCE_PRODUCT) {

            StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext");
            StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext_local");
            ArrayList<BookingDayLimitEntity> list = getIntent().getParcelableArrayListExtra(KEY_BOOKING_DAY_LIMITS);
            // The booking start date comes from the booking-day limits passed in the launch
            // intent. It is null when no limit covers the chosen day.
            startActivity(V13SingleTravelInfoActivity.newIntent(this, productId, productItemId, buildResourceList(resourceId, resourceType), dateWithoutTime, findBookingStartDate(dateWithoutTime, list), getIntent().getIntExtra(KEY_SCENE, 0), getIntent().getIntExtra(KEY_PRODUCT_TYPE, -1), activityDiscountId, null));

        } else if (sourceType == INTENT_SOURCE_CUSTOM_PACKAGE) {

            StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext");
            StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext_package");
            // The package flow forwards the original intent's day counts and items, and uses
            // defaults for extras these builders never set: 0 nights, 2 adults and 0 children. An
            // inventory of -1 is passed on as 9; any other inventory is passed unchanged.
            startActivity(CustomChooseTravelInfoActivity.createIntent(this, -1, -1, dateWithoutTime,
                    getIntent().getIntExtra(KEY_DAYS, 1),
                    getIntent().getIntExtra("nights", 0),
                    getIntent().getIntExtra(KEY_START_DAY, 0),
                    getIntent().getIntExtra(KEY_END_DAY, 0),
                    getIntent().getParcelableArrayListExtra(KEY_ITEMS_ENTITIES),
                    selectedPrice.inventory == -1 ? 9 : selectedPrice.inventory,
                    getIntent().getIntExtra("adultCount", 2),
                    getIntent().getIntExtra("childCount", 0),
                    getIntent().getIntExtra(KEY_PRODUCT_TYPE, -1),
                    0));
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        BradarixLinearLayoutManager layoutManager = new BradarixLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseDepartureTimeAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Enables the next button and switches it to the dark solid background.
     */
    private void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.btn_dark_solid_selector);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                proceedToNext();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the list is empty. Otherwise it scans the limits in order and takes the
     * first one whose half-open range [StartDate, EndDate) contains the date's millis, returning
     * the date moved forward by BookingMinDays - 1. For example, BookingMinDays of 3 gives two
     * days later, and 1 gives the same day.
     */
    private DateTime findBookingStartDate(DateTime startDate, ArrayList<BookingDayLimitEntity> bookingDayLimits) {
        long millis = startDate.getMillis();

        if (ListUtil.isEmpty(bookingDayLimits)) {
            return null;
        }

        int size = bookingDayLimits.size();
        for (int i = 0; i < size; i++) {
            BookingDayLimitEntity bookingDayLimit = bookingDayLimits.get(i);
            if (bookingDayLimit.StartDate <= millis && millis < bookingDayLimit.EndDate) {
                return startDate.plusDays(bookingDayLimit.BookingMinDays - 1);
            }
        }
        return null;
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        String data = bundle.getString("data");
        if (!StringUtil.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                data = jsonObject.getString("data");
                V24SelectDateEntity entity = Parser.fromJson(data, V24SelectDateEntity.class);
                bundle.putInt(KEY_PRODUCT_ID, entity.productId);
                bundle.putInt(KEY_SELECTED_ITEM_ID, entity.productItemId);
                bundle.putInt(KEY_RESOURCE_ID, entity.resourceId);
                bundle.putInt(KEY_RESOURCE_TYPE, entity.resourceType);
                bundle.putParcelableArrayList(KEY_BOOKING_DAY_LIMITS, entity.bookingDayLimitEntities);
                bundle.putBoolean(KEY_IS_SELECT_RANGE_SINGLE, entity.isSelectRangeSingle);
                bundle.putInt(KEY_SCENE, entity.transportScene);
                bundle.putInt(KEY_PRODUCT_TYPE, entity.productMinType);
                bundle.putInt(KEY_ACTIVITY_DISCOUNT_ID, entity.activityDiscountId);
                bundle.putInt("from", INTENT_SOURCE_PRODUCT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Turns the presenter's available dates into rows: an optional hint row followed by one
     * calendar row per available date. headerCount stores how many hint rows come first, so a
     * calendar row's position minus headerCount is its index in the available dates.
     */
    private class ChooseDepartureTimeAdapter extends RecyclerView.Adapter {

        private int headerCount = 0;
        private int scrollPosition = 0;
        private ArrayList<Integer> itemTypes = new ArrayList<>();

        /**
         * Rebuild order matters: the hint row and headerCount must be settled before
         * updateScrollPosition uses headerCount, and the preselection must be set before binding
         * reads selectedDate.
         */
        public void rebuildItems() {
            itemTypes.clear();
            // A hint row is added for source 1, the package source, or insurance products, so
            // headerCount is either 0 or 1.
            if (sourceType == 1 || sourceType == INTENT_SOURCE_CUSTOM_PACKAGE || productMinType == PRODUCT_TYPE_INSURANCE) {
                itemTypes.add(VIEW_TYPE_HINT);
            }
            headerCount = itemTypes.size();
            if (sourceType == INTENT_SOURCE_CUSTOM_PACKAGE || sourceType == 1) {
                // The package flows preselect the presenter's start date, enable the next button,
                // and compute the scroll target against the first available date, which therefore
                // must exist whenever a start date is returned.
                selectedDate = presenter.getStartDate();
                if (selectedDate != null) {
                    selectedPrice = presenter.getPriceMap().get(selectedDate.getDayOfYear());
                    enableNextButton();
                    updateScrollPosition(selectedDate, presenter.getAvailableDates().get(0));
                }
            }
            for (DateTime time : presenter.getAvailableDates()) {
                itemTypes.add(VIEW_TYPE_CALENDAR);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_HINT:
                    viewHolder = new CalendarHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_hint_item, parent, false));
                    break;
                case VIEW_TYPE_CALENDAR:
                    viewHolder = new PriceCalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item, parent, false));
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_HINT:
                    // Insurance takes precedence for the hint text. A hint row in any other flow
                    // keeps whatever text the holder already has.
                    if (productMinType == PRODUCT_TYPE_INSURANCE) {
                        ((CalendarHintViewHolder) holder).setHint(getResources().getString(R.string.hint_insurance_date));
                    } else if (sourceType == 1
                            || sourceType == INTENT_SOURCE_CUSTOM_PACKAGE) {
                        ((CalendarHintViewHolder) holder).setHint(getResources().getString(R.string.hint_departure_date));
                    }
                    break;
                case VIEW_TYPE_CALENDAR:
                    // Calendar holders are not recycled, so each bound month keeps its own view
                    // and listener.
                    holder.setIsRecyclable(false);
                    ((PriceCalendarViewHolder) holder).setEmptyVisible(position == getItemCount() - 1);
                    ((PriceCalendarViewHolder) holder).setData(selectedDate, presenter.getAvailableDates().get(position - headerCount), presenter.getPriceMap(), presenter.getHolidayMap(), getIntent().getBooleanExtra(KEY_IS_SELECT_RANGE_SINGLE, false) ? false : true);
                    ((PriceCalendarViewHolder) holder).setDateClickListener(new CalendarView.OnDateClickListener() {
                        @Override
                        public boolean onDateClicked(CalendarView view, Calendar date) {
                            if (selectedDate == null) {
                                enableNextButton();
                            }
                            // Converts the tapped Calendar into a DateTime in a fixed zone whose
                            // offset is AppDateUtil.getEightHoursMillis().
                            selectedDate = new DateTime(date, new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0));
                            StatUtil.trackEventWithLabel(SelectDateActivity.this, "Calendar", "ProductChooseDateClicked", "date_" + selectedDate.toString("yyyy.MM.dd"));
                            StatUtil.trackEventWithLabel(SelectDateActivity.this, "Calendar", (sourceType == 1 || sourceType == INTENT_SOURCE_CUSTOM_PACKAGE) ? "ProductChooseDateClicked_package" : "ProductChooseDateClicked_local", "date_" + selectedDate.toString("yyyy.MM.dd"));
                            selectedPrice = presenter.getPriceMap().get(selectedDate.getDayOfYear());
                            notifyDataSetChanged();
                            return false;
                        }
                    });
            }
        }

        @Override
        public int getItemCount() {
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position);
        }

        public int getScrollPosition() {
            return scrollPosition;
        }

        // Months between the first available month and the selected one, offset by the header rows
        private void updateScrollPosition(DateTime selectDate, DateTime minDate) {
            this.scrollPosition = headerCount + (selectDate.getMonthOfYear() - minDate.getMonthOfYear()) + (selectDate.getYear() - minDate.getYear()) * 12;
        }
    }
}
