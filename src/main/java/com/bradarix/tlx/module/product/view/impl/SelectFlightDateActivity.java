/*
 * Shows a scrolling list of monthly price calendars for a flight package and returns the tapped
 * day to the caller as a result. onCreate plays the slide-up transition, builds the toolbar and
 * list, and asks the presenter for prices using the departure and destination extras from
 * buildIntent. The presenter answers with showDatePrices, which fills SelectDateAdapter with one
 * row per month and scrolls to the month holding the earliest price, or with showNoData. A
 * previously chosen day passed in is shifted forward eight hours for display, and a tapped day is
 * shifted back eight hours before it is returned, so the two shifts cancel.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.SelectFlightDateInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectFlightDatePresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.PriceCalendarViewHolder;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

/**
 * 机票套餐选择日期页面
 *
 */

public class SelectFlightDateActivity extends BradarixBaseActivity implements SelectFlightDateInterface.IView {

    private SelectDateAdapter adapter;
    private RecyclerView recyclerView;
    private SelectFlightDateInterface.IPresenter presenter;
    /**
     * Day to mark as selected in every month row; null when the launching intent has no
     * param_select_date, which buildIntent does not put.
     */
    private DateTime selectedDate;


    @Override
    protected IBasePresenter createPresenter() {
        return createFlightDatePresenter();
    }

    /**
     * 构建启动本页面的 Intent
     */
    public static Intent buildIntent(Context context, String departureId, int departureType, String destinationId, int destinationType) {
        Intent intent = new Intent(context, SelectFlightDateActivity.class);
        intent.putExtra("param_departure_id", departureId);
        intent.putExtra("param_departure_type", departureType);
        intent.putExtra("param_destination_id", destinationId);
        intent.putExtra("param_destination_type", destinationType);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_flight_date;
    }

    /**
     * 创建控制器
     */
    protected SelectFlightDateInterface.IPresenter createFlightDatePresenter() {
        // Kept in a field as well as returned so loadPrices can call loadFlightDates on it.
        presenter = new SelectFlightDatePresenter<>();
        return presenter;
    }

    /**
     * @return 页面名称
     */
    @NonNull
    @Override
    protected String initView() {
        return "机票套餐选择日期";
    }

    /**
     * 初始化标题栏与列表并加载价格
     * @param savedInstanceState 保存的实例状态数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the reverse transition in onBackPressed, which is also the path taken after
        // a day is tapped.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        initToolbar();
        loadPrices();
    }

    /**
     * 收到返回事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    /**
     * 初始化 标题栏
     *          创建可选子日期
     */
    private void initToolbar() {
        createMessageView(getString(R.string.title_unknown_calendar));
        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        setToolbarItemsBackground(R.drawable.color_white);
        setShadowLineHidden(true);
        //已选日期
        selectedDate = (DateTime) getIntent().getSerializableExtra("param_select_date");
        if (selectedDate != null) {
            // Undoes the minusHours(8) applied when a tap returns the day, so passing that result
            // back in marks the same day.
            selectedDate = selectedDate.plusHours(8);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new SelectDateAdapter();
        recyclerView.setAdapter(adapter);

    }


    /**
     * 加载价格
     * 出发地id 出发地类型 目的地id 目的地类型
     */

    private void loadPrices() {
        // Ids default to null and types to 0 when the extras are absent.
        String departureId = getIntent().getStringExtra("param_departure_id");

        int departureType = getIntent().getIntExtra("param_departure_type", 0);

        String destinationId = getIntent().getStringExtra("param_destination_id");

        int destinationType = getIntent().getIntExtra("param_destination_type", 0);

        presenter.loadFlightDates(departureId, departureType, destinationId, destinationType);
    }

    @Override
    public void showNoData() {
        // Used when the presenter has no dates to show.
        clearViews();
    }


    @Override
    public void showDatePrices(SparseArray<ProductPriceEntity> prices,
                               SparseArray<HolidayEntity> holidays,
                               DateTime startMonth,
                               int monthCount) {
        adapter.setData(prices, holidays, startMonth, monthCount);
        int position = adapter.getScrollPosition();
        // Position 0 is the first month, already in view, so only a later month needs a scroll.
        if (position != 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 可用日期的适配器
     */
    private class SelectDateAdapter extends RecyclerView.Adapter {

        /**
         * One entry of type 1 per month; row n shows startMonth plus n months.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<>();
        private SparseArray<HolidayEntity> holidays = new SparseArray<>();
        /**
         * Starts empty so getScrollPosition can check its size before any data arrives; setData
         * replaces both maps with the presenter's.
         */
        private SparseArray<ProductPriceEntity> prices = new SparseArray<>();
        private DateTime startMonth;

        public void setData(SparseArray<ProductPriceEntity> prices,
                            SparseArray<HolidayEntity> holidys,
                            DateTime startMonth,
                            int monthCount) {
            this.prices = prices;
            this.holidays = holidys;
            this.startMonth = startMonth;
            itemTypes.clear();
            for (int i = 0; i < monthCount; i++) {
                itemTypes.add(1);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new PriceCalendarViewHolder(LayoutInflater.from(parent
                            .getContext()).inflate(R.layout.layout_calendar_item, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1:
                    // Month rows are not recycled; setEmptyVisible is true only for the last
                    // month.
                    holder.setIsRecyclable(false);
                    ((PriceCalendarViewHolder) holder).setEmptyVisible(position == getItemCount
                            () - 1);
                    ((PriceCalendarViewHolder) holder).setData(
                            selectedDate,
                            startMonth.plusMonths(position),//从起始月份开始
                            prices, holidays, false);
                    ((PriceCalendarViewHolder) holder).setDateClickListener(new CalendarView
                            .OnDateClickListener() {
                        @Override
                        public boolean onDateClicked(CalendarView view, Calendar date) {
                            // The tap is read in a zone offset by getEightHoursMillis, then eight
                            // hours are subtracted for the result; initToolbar adds them back when
                            // the day is passed in again.
                            DateTime dateTime = new DateTime(date,
                                    new FixedDateTimeZone("UTC", "UTC",
                                            AppDateUtil.getEightHoursMillis(), 0));
                            Intent intent = new Intent();
                            intent.putExtra("param_select_date", dateTime.minusHours(8));
                            // Sets RESULT_OK with the day under param_select_date, then closes
                            // through onBackPressed so the slide-down transition runs.
                            setResult(RESULT_OK, intent);
                            onBackPressed();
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

        /**
         * Returns 0 until setData supplies a start month, and while no day has a price. Otherwise
         * it counts months from startMonth to the earliest applyDate. Example: startMonth in
         * month 11 and the earliest price in month 2 of the next year gives 2 - 11 + 1 × 12 = 3.
         */
        public int getScrollPosition() {
            if (startMonth == null || prices.size() == 0) {
                return 0;
            } else {
                // Scans every entry, because SparseArray keeps entries in key order, which says
                // nothing about applyDate order.
                DateTime nearest = prices.valueAt(0).applyDate;
                for (int index = 1, count = prices.size(); index < count; index++) {
                    nearest = prices.valueAt(index).applyDate.getMillis() < nearest.getMillis() ?
                            prices.valueAt(index).applyDate : nearest;
                }
                return nearest.getMonthOfYear() - startMonth.getMonthOfYear() + (nearest.getYear
                        () - startMonth.getYear()) * 12;
            }
        }
    }
}
