/*
 * Lets the user pick a start and end day from a month-by-month calendar, then opens the
 * travel-info order page with the two days in ascending order. Launch arguments arrive as intent
 * extras, either from buildIntent or from the JSON handled by parseRouterBundle. initData uses
 * them to set the titles and ask the presenter for prices, and the presenter then calls
 * showCalendar, which fills ChooseDepartureTimeAdapter from the presenter's available dates. The
 * two-slot selectedDates queue is the shared state: each day click adds to it, the header fields,
 * highlight bar and Next button are redrawn from it, and every calendar row is rebound so each
 * month shows the current range.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.h5.V24SelectDateEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.product.SelectDateInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectDatePresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.CalendarHintViewHolder;
import com.bradarix.tlx.module.product.view.impl.viewholder.RangeCalendarViewHolder;
import com.bradarix.tlx.tools.network.constant.Enum.ProductMinType;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.tz.FixedDateTimeZone;
import org.json.JSONObject;

/**
 * 选择日期范围页面
 *
 */
public class SelectDateRangeActivity extends BradarixRouterActivity implements View.OnClickListener, SelectDateInterface.IView {


    private TextView btnNext;

    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView startTitleText;
    private TextView endTitleText;
    /**
     * Bar under the header that slides between the start half and the end half to mark which date
     * the next click fills; onCreate sizes it to half the screen width.
     */
    private ImageView selectLine;
    /**
     * Shown only while the calendar list is scrolled away from its first row; see the scroll
     * listener in initRecyclerView.
     */
    private View divider;

    private int productId;
    private int productItemId;
    private int resourceId;
    private int resourceType;
    private int activityDiscountId;
    /**
     * Read in initData with -1 when absent; 3 and 4 change the titles, and 4 also adds the hint
     * row at the top of the list.
     */
    private int productMinType;

    private ChooseDepartureTimeAdapter adapter;

    private SelectDateInterface.IPresenter presenter;

    /**
     * Holds at most two picked days in click order, not date order, so every reader compares
     * millis to find the earlier one. offer returns false once both slots are full, which the
     * click handler uses to start a new range; toArray(new DateTime[2]) leaves unused slots null.
     */
    private Queue<DateTime> selectedDates = new ArrayBlockingQueue<>(2);

    /**
     * Replaced in initData by the list from the intent and handed to every calendar row when it is
     * bound.
     */
    private ArrayList<BookingDayLimitEntity> bookingDayLimits = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return createDatePresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_date_range;
    }

    /**
     * Keeps the presenter in a field so the adapter can read available dates, prices and holidays
     * from it directly.
     */
    protected SelectDateInterface.IPresenter createDatePresenter() {
        presenter = new SelectDatePresenter();
        return presenter;
    }

    /**
     * @return 页面名称
     */
    @NonNull
    @Override
    protected String initView() {
        return "选择日期范围页";
    }

    /**
     * 构建启动本页面的 Intent
     *
     * @param context2           上下文环境
     * @param product_id         产品id
     * @param product_item_id    产品item id
     * @param resource_id        资源id
     * @param resource_type      资源类型
     * @param mData              可定数量限制
     * @param transport_scene    接送场景
     * @param product_min_type   product_min_type
     * @param activityDiscountId 活动优惠id
     */
    public static Intent buildIntent(Context context2, int product_id, int product_item_id, int resource_id,
                                     int resource_type,
                                     ArrayList<BookingDayLimitEntity> mData, int transport_scene,
                                     int product_min_type, int activityDiscountId) {
        Intent intent = new Intent(context2, SelectDateRangeActivity.class);
        // These keys must match the ones read in initData and written by parseRouterBundle.
        intent.putExtra("product_id", product_id);
        intent.putExtra("product_item_id", product_item_id);
        intent.putExtra("resource_id", resource_id);
        intent.putExtra("resource_type", resource_type);
        intent.putParcelableArrayListExtra("bookingDayLimits", mData);
        intent.putExtra("transport_scene", transport_scene);
        intent.putExtra("product_min_type", product_min_type);
        intent.putExtra("activity_discount_id", activityDiscountId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnNext = (TextView) findViewById(R.id.btn_next);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_start);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_end);
        startTimeText = (TextView) findViewById(R.id.tv_time_start);
        endTimeText = (TextView) findViewById(R.id.tv_time_end);
        startTitleText = (TextView) findViewById(R.id.tv_title_start);
        endTitleText = (TextView) findViewById(R.id.tv_title_end);
        selectLine = (ImageView) findViewById(R.id.iv_select_line);
        // Half the screen width makes the bar cover exactly one of the two header halves;
        // updateSelectionIndicator slides it between x 0 and x half-width.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(DimenUtil.getScreenWidth() / 2, DimenUtil.dpToPx(4.0F));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectLine.setLayoutParams(lp);
        divider = findViewById(R.id.divider);

        btnNext.setOnClickListener(this);
        startTimeText.setText("-");
        endTimeText.setText("-");

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        // initData needs the title views found above because it writes their texts; the adapter
        // that showCalendar uses is only created by initRecyclerView below.
        initData();

        setShadowLineHidden(true);
        initRecyclerView();

    }

    /**
     * 初始化数据
     */
    private void  initData(){
        Intent intent = getIntent();
        // Generic title; the switch below replaces it only for product types 3 and 4.
        createMessageView(getString(R.string.title_unknown_calendar));
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_navi_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        getErrorView();
         productId = intent.getIntExtra("product_id", 0);
        productItemId = intent.getIntExtra("product_item_id", 0);
        activityDiscountId = intent.getIntExtra("activity_discount_id", 0);
        productMinType = intent.getIntExtra("product_min_type", -1);
        // Any other value, including the -1 default, keeps the generic title and the start and end
        // titles from the layout.
        switch (productMinType) {
            case 3:
                createMessageView(getString(R.string.title_wifi_calendar));
                startTitleText.setText(getString(R.string.tv_wifi_start_time));
                endTitleText.setText(getString(R.string.tv_wifi_end_time));
                break;
            case 4:
                createMessageView(getString(R.string.title_insurance_calendar));
                startTitleText.setText(getString(R.string.tv_insurance_start_time));
                endTitleText.setText(getString(R.string.tv_insurance_end_time));
                break;
        }

        resourceId = intent.getIntExtra("resource_id", 0);
        resourceType = intent.getIntExtra("resource_type", 0);
        // The price request names exactly one resource, built from the resource_id and
        // resource_type extras, with 0 used for either when it is missing.
        ArrayList<V13SelectedResourcesEntity> selectedResourceEntities = buildSelectedResources(resourceId, resourceType);
        ((SelectDateInterface.IPresenter) getPresenter()).loadPrices(productItemId, null, null, selectedResourceEntities);
        // Read after the price request is sent; rows bound later pass this list to
        // RangeCalendarViewHolder.
        bookingDayLimits = intent.getParcelableArrayListExtra("bookingDayLimits");
    }

    /**
     * Wraps one resource id and type in a new single-element list; submitSelection calls it again
     * so the order page gets the same resource the prices were loaded for.
     */
    private ArrayList<V13SelectedResourcesEntity> buildSelectedResources(int resourceId, int resourceType) {
        ArrayList<V13SelectedResourcesEntity> arrayList = new ArrayList();
        V13SelectedResourcesEntity selectedResourcesEntity = new V13SelectedResourcesEntity();
        selectedResourcesEntity.resourceId = resourceId;
        selectedResourcesEntity.resourceType = resourceType;
        arrayList.add(selectedResourcesEntity);
        return arrayList;
    }

    /**
     * Called by the presenter once dates are loaded; rebuilds the row list from its available
     * dates.
     */
    @Override
    public void showCalendar() {
        adapter.reloadItems();
    }


    @Override
    public void showTip(String message) {
        showAlert(message);
    }



    @Override
    public void refreshCalendar() {
        clearViews();
    }

    /**
     * 点击下一步 转入填写订单页
     */
    public void submitSelection() {
        // Called from the Next button, which enableNextButton turns on only when two days are
        // held, so both array slots below are filled.
        StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext");
        StatUtil.trackEvent(this, "Calendar", "ChooseDateClickNext_local");
        DateTime[] selectedDateWithNode = selectedDates.toArray(new DateTime[2]);
        // Each picked day was built in a fixed zone offset by getEightHoursMillis; subtracting
        // that same amount and converting to the Asia/Shanghai zone gives the instants sent to the
        // order page.
        DateTime checkInTimeNode = selectedDateWithNode[0].minus(AppDateUtil.getEightHoursMillis()).
                toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        DateTime checkOutTimeNode = selectedDateWithNode[1].minus(AppDateUtil.getEightHoursMillis()).
                toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        // Click order may be later day first, so the two instants are swapped when needed and the
        // order page gets check-in before check-out. Example: picking day 20 then day 15 sends 15
        // as check-in and 20 as check-out. Equal days take the else branch unchanged.
        if (selectedDateWithNode[0].getMillis() > selectedDateWithNode[1].getMillis()) {
            startActivity(V13SingleTravelInfoActivity.newIntent(this, productId, productItemId
                    , buildSelectedResources(resourceId, resourceType),
                    checkOutTimeNode, checkInTimeNode, getIntent().getIntExtra("transport_scene", 0), productMinType, activityDiscountId, null));
        } else {
            startActivity(V13SingleTravelInfoActivity.newIntent(this, productId, productItemId
                    , buildSelectedResources(resourceId, resourceType), checkInTimeNode, checkOutTimeNode, getIntent().getIntExtra("transport_scene", 0), productMinType, activityDiscountId, null));
        }
    }


    /**
     * Used when the start field is tapped: drops both days, redraws all rows without a range, and
     * moves the highlight back to start.
     */
    private void resetSelection() {
        selectedDates.clear();
        adapter.notifyDataSetChanged();
        startTimeText.setText("-");
        endTimeText.setText("-");
        updateSelectionIndicator(true);
        disableNextButton();
    }

    /**
     * Does nothing unless two dates are held. Keeps the earlier of the two dates, which is the
     * one shown in the start field, then waits for a new second pick.
     */
    private void clearEndDate() {
        if (selectedDates.size() == 2) {
            DateTime[] selectedDateWithNode = selectedDates.toArray(new DateTime[2]);
            selectedDates.clear();
            selectedDates.offer(selectedDateWithNode[0].getMillis() > selectedDateWithNode[1].getMillis()
                    ? selectedDateWithNode[1] : selectedDateWithNode[0]);
            endTimeText.setText("-");
            updateSelectionIndicator(false);
            disableNextButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * true highlights the start title and slides the bar to x 0; false highlights the end title
     * and slides it to half the screen width. Each slide starts from the opposite side rather than
     * from the bar's current x.
     */
    private void updateSelectionIndicator(boolean selectedStart) {
        startTitleText.setTextColor(selectedStart ? getResources().getColor(R.color.color_FFFFFFFF) :
                getResources().
                        getColor(
                                R.color.color_FF878E99));
        endTitleText.setTextColor(selectedStart ? getResources().getColor(R.color.color_FF878E99) :
                getResources()
                        .getColor(R.color.color_FFFFFFFF));
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(selectLine, "x", selectedStart ?
                DimenUtil.getScreenWidth() / 2 :
                0.0F, selectedStart ? 0.0f : DimenUtil.getScreenWidth() / 2);
        animator1.setDuration(200);
        animator1.start();
    }


    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new ChooseDepartureTimeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the divider while the first row is fully in view, that is at the top of
                // the list, and shows it once that row starts scrolling out.
                divider.setVisibility(((BradarixLinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }


    /**
     * 日期选择完毕
     *
     */
    private void enableNextButton() {
        btnNext.setEnabled(true);
        btnNext.setBackgroundResource(R.drawable.btn_dark_solid_selector);
    }

    /**
     * 日期选择未完毕
     */
    private void disableNextButton() {
        btnNext.setEnabled(false);
        // The disabled look is a flat color, while enableNextButton restores the selector
        // drawable.
        btnNext.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
    }

    /**
     * Lists an optional hint row followed by one calendar row per entry of
     * presenter.getAvailableDates(); itemTypes stores each row's view type, 0 for the hint and 1
     * for a calendar.
     */
    private class ChooseDepartureTimeAdapter extends RecyclerView.Adapter {

        private int hintCount = 0;// 列表顶部提示项的数量

        private ArrayList<Integer> itemTypes = new ArrayList<>();


        /**
         * 准备数据
         */
        public void reloadItems() {
            itemTypes.clear();
            if (productMinType == 4) {
                itemTypes.add(0);
            }
            // hintCount is 1 when the insurance hint was added and 0 otherwise; onBindViewHolder
            // subtracts it to map a row to its date. Example: type 4 with three dates gives
            // itemTypes [0, 1, 1, 1], and row 2 shows date index 1.
            hintCount = itemTypes.size();
            for (DateTime dateTime : presenter.getAvailableDates()) {
                itemTypes.add(1);
            }
            notifyDataSetChanged();
        }

        /**
         *
         * 创建 对应元素本体
         *
         * @param parent rv 父布局
         * @param viewType 布局形式
         * @return ViewHolder 子类
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // reloadItems only puts types 0 and 1 in itemTypes, so each row it builds gets a
            // holder from one of the two cases.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0://日历提示
                    holder = new CalendarHintViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout
                                    .layout_calendar_hint_item, parent, false
                            ));
                    break;
                case 1:
                    holder = new RangeCalendarViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout
                                    .layout_insurance_calendar_item, parent, false
                            ));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (getItemViewType(position)) {
                case 0://日历提示
                    ((CalendarHintViewHolder) holder).setHint(getResources().getString(R.string
                            .hint_insurance_date));
                    break;
                case 1:
                    // Calendar rows are not recycled, so each row keeps the holder created for it;
                    // setEmptyVisible is true only for the last row.
                    holder.setIsRecyclable(false);
                    ((RangeCalendarViewHolder) holder).setEmptyVisible(position == getItemCount() - 1);
                    // Slots are null when fewer than two days are picked; the holder receives them
                    // in click order together with the prices, holidays and booking limits.
                    DateTime[] selection = selectedDates.toArray(new DateTime[2]);
                    ((RangeCalendarViewHolder) holder).setData(presenter.getAvailableDates().get(position-hintCount),
                            selection[0], selection[1],
                            presenter.getPriceMap(), presenter.getHolidayMap
                                    (), bookingDayLimits);

                    ((RangeCalendarViewHolder) holder).setDateClickListener(new CalendarView.OnDateClickListener() {
                        @Override
                        public boolean onDateClicked(CalendarView view, Calendar date) {
                            // The clicked Calendar is read into a zone with a fixed offset of
                            // getEightHoursMillis, the same amount submitSelection later
                            // subtracts.
                            DateTime dateTime = new DateTime(date,
                                    new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0));
                            StatUtil.trackEventWithLabel(SelectDateRangeActivity.this, "Calendar", "ProductChooseDateClicked", dateTime.toString(
                                    "yyyy" + ".MM.dd"));
                            StatUtil.trackEventWithLabel(SelectDateRangeActivity.this, "Calendar", "ProductChooseDateClicked_local", dateTime.toString
                                    ("yyyy.MM.dd"));
                            // A third pick finds both slots full, so the queue is emptied and the
                            // click becomes the first day of a new range.
                            if (!selectedDates.offer(dateTime)) {
                                selectedDates.clear();
                                selectedDates.offer(dateTime);
                            }
                            // Next is usable only while exactly two days are held.
                            if (selectedDates.size() == 2) {
                                enableNextButton();
                            } else {
                                disableNextButton();
                            }

                            DateTime[] selectedDateEntities = selectedDates.toArray(new DateTime[2]);
                            if (selectedDateEntities[0] != null && selectedDateEntities[1] != null) {
                                selectedDateEntities[0].toDateTime(
                                        new FixedDateTimeZone
                                                ("UTC", "" +
                                                        "UTC", AppDateUtil.getEightHoursMillis(), 0));
                                selectedDateEntities[1].toDateTime(
                                        new FixedDateTimeZone
                                                ("UTC", "" +
                                                        "UTC", AppDateUtil.getEightHoursMillis(), 0));
                                // The earlier day goes to the start field and the later day to the
                                // end field, in yyyy.M.d form; when both are equal, both fields
                                // show the same day. Example: picking day 20 then day 15 shows 15
                                // as start and 20 as end.
                                startTimeText.setText(selectedDateEntities[0].getMillis() >= selectedDateEntities[1].getMillis() ?
                                        selectedDateEntities[1].toString("yyyy" + ".M.d") :
                                        selectedDateEntities[0].toString("yyyy" + ".M.d"));
                                endTimeText.setText(selectedDateEntities[0].getMillis() >= selectedDateEntities[1].getMillis() ?
                                        selectedDateEntities[0].toString("yyyy" + ".M.d") :
                                        selectedDateEntities[1].toString
                                                ("yyyy" + ".M.d"));
                                // With a full range the highlight returns to start, since the next
                                // click begins a new range.
                                updateSelectionIndicator(true);
                            } else if (selectedDateEntities[0] != null && selectedDateEntities[1] == null) {
                                selectedDateEntities[0].toDateTime(
                                        new FixedDateTimeZone
                                                ("UTC", "" +
                                                        "UTC", AppDateUtil.getEightHoursMillis(), 0));
                                startTimeText.setText(selectedDateEntities[0].toString("yyyy" + "" +
                                        ".M" +
                                        ".d"));
                                endTimeText.setText("-");
                                // With one day held the highlight moves to end, the field the next
                                // click fills.
                                updateSelectionIndicator(false);
                            } else {
                                startTimeText.setText("-");
                                endTimeText.setText("-");
                                updateSelectionIndicator(true);
                            }
                            // Rebinds every row so all months redraw the new selection, not only
                            // the month that was clicked.
                            notifyDataSetChanged();
                            return false;
                        }
                    });
                    break;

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
    }

    @Override
    public void onClick(View view) {
        // Next submits, the start field drops both days, and the end field keeps only the earlier
        // day.
        switch (view.getId()) {
            case R.id.btn_next:
                submitSelection();
                break;
            case R.id.rl_time_start://修改时间
                //清除数据。重新选择开始时间
                StatUtil.trackEventWithLabel(this, "Calendar", "ProductResetDateClicked",
                        "type_" + ProductMinType.getProductMinTypeWithValue(productMinType).getName());
                resetSelection();
                break;
            case R.id.rl_time_end://修改时间
                clearEndDate();
                break;
        }
    }

    /**
     * 从 bundle 中的 JSON 数据解析参数
     *
     * @param extras 原始参数
     */
    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle extras) {
        // The data extra is a JSON object whose own data field holds a JSON string; that inner
        // string is parsed into V24SelectDateEntity and its fields are copied under the same keys
        // buildIntent uses.
        String requestData = extras.getString("data");
        // When StringUtil.isEmpty reports the data string empty, extras are returned unchanged.
        if (!StringUtil.isEmpty(requestData)) {
            try {
                JSONObject json = new JSONObject(requestData);
                V24SelectDateEntity response = Parser.fromJson(json.getString("data"), V24SelectDateEntity.class);
                extras.putInt("product_id", response.productId);
                extras.putInt("product_item_id", response.productItemId);
                extras.putInt("resource_id", response.resourceId);
                extras.putInt("resource_type", response.resourceType);
                extras.putParcelableArrayList("bookingDayLimits", response.bookingDayLimitEntities);
                extras.putInt("transport_scene", response.transportScene);
                extras.putInt("product_min_type", response.productMinType);
                extras.putInt("activity_discount_id", response.activityDiscountId);
            } catch (Exception e) {
                // Any parse or read failure is only printed; keys put before the failure stay, and
                // the rest are left to the defaults in initData.
                e.printStackTrace();
            }

        }
        return extras;
    }


}
