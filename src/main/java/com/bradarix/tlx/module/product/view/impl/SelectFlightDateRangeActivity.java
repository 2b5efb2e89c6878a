/*
 * Shows a scrollable list of month calendars where the user taps a start date and then an end
 * date, and returns both dates to the caller. createIntent packs the arguments, onCreate builds
 * the views, and loadArguments hands the arguments to the presenter, which answers through
 * showDateRange, showEmptyState or resetSelection. The inner adapter holds the selection that its
 * click listener and the activity's text views share. The first tap sets the start and the second
 * sets the end, and 200 ms after the second tap the result is set and the screen closes. Dates
 * coming in are moved forward eight hours, and dates going out are moved back eight hours.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.product.SelectFlightDateRangeInterface;
import com.bradarix.tlx.module.product.presenter.impl.SelectFlightDateRangePresenter;
import com.bradarix.tlx.module.product.view.impl.viewholder.FlightRangeCalendarViewHolder;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class SelectFlightDateRangeActivity extends BradarixBaseActivity implements View.OnClickListener, SelectFlightDateRangeInterface.IView {


    private RecyclerView rangeRecyclerView;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView startTitleText;
    private TextView endTitleText;
    private ImageView selectLine;
    /**
     * Assigned in createPresenter and used by loadArguments, onClick and the adapter's click
     * listener, so it must be set before any of these run.
     */
    private SelectFlightDateRangeInterface.IPresenter presenter;
    private SelectDateAdapter dateAdapter;
    /**
     * Makes the jump to the first relevant month happen only on the first showDateRange, so later
     * data from the presenter does not move a list the user has already scrolled.
     */
    private boolean scrolled = false;


    /**
     * These extra keys must match the ones read in loadArguments; startTime travels as a
     * Serializable and is read back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, DateTime startTime, boolean isDomestic, String originCity, int originCityType, String destCity, int destCityType) {
        Intent intent = new Intent(context, SelectFlightDateRangeActivity.class);
        intent.putExtra("param_start_date", startTime);
        intent.putExtra("param_is_domestic", isDomestic);
        intent.putExtra("param_departure_id", originCity);
        intent.putExtra("param_departure_type", originCityType);
        intent.putExtra("param_destination_id", destCity);
        intent.putExtra("param_destination_type", destCityType);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_flight_date_range;
    }


    /**
     * Keeps the created presenter in the field as well as returning it, so view code can call it
     * directly.
     */
    protected SelectFlightDateRangeInterface.IPresenter createPresenter() {
        presenter = new SelectFlightDateRangePresenter<>();
        return presenter;
    }

    @Override
    @NonNull
    protected String initView() {
        return "机票套餐选择往返日期";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-up entry animation; onBackPressed plays the matching slide-down exit.
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        // initViews must run before loadArguments, because loadArguments hands control to the
        // presenter, whose callbacks use dateAdapter and the text views created here.
        initViews();
        loadArguments();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The delayed result path also closes through this method, so closing with a result plays
        // the same exit animation.
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
    }

    private void initViews() {
        super.createMessageView(getString(R.string.title_unknown_calendar));
        super.setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        super.setToolbarItemsBackground(R.drawable.color_white);
        super.setShadowLineHidden(true);

        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_start);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_end);
        startTimeText = (TextView) findViewById(R.id.tv_time_start);
        endTimeText = (TextView) findViewById(R.id.tv_time_end);
        startTitleText = (TextView) findViewById(R.id.tv_title_start);
        endTitleText = (TextView) findViewById(R.id.tv_title_end);
        selectLine = (ImageView) findViewById(R.id.iv_select_line);

        // The indicator is half the screen wide, so it covers exactly one of the two tabs;
        // updateSelectionState slides its x between 0 and half the width, for example 0 or 540 px
        // on a 1080 px screen.
        RelativeLayout.LayoutParams lineLayout = new RelativeLayout.LayoutParams(
                DimenUtil.getScreenWidth() / 2,
                DimenUtil.dpToPx(4.0F));
        lineLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectLine.setLayoutParams(lineLayout);

        rangeRecyclerView = (RecyclerView) findViewById(R.id.rv);
        rangeRecyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        dateAdapter = new SelectDateAdapter();
        rangeRecyclerView.setAdapter(dateAdapter);

        // Only the start tab listens for taps; onClick sends them to presenter.loadData.
        startTimeLayout.setOnClickListener(this);
    }

    private void loadArguments() {
        // When extras are missing, isDomestic defaults to true, both types to 0 and the ids and
        // start date to null.
        DateTime startTime = (DateTime) getIntent().getSerializableExtra("param_start_date");
        boolean isDomestic = getIntent().getBooleanExtra("param_is_domestic", true);
        String departureId = getIntent().getStringExtra("param_departure_id");
        int departureType = getIntent().getIntExtra("param_departure_type", 0);
        String destinationId = getIntent().getStringExtra("param_destination_id");
        int destinationType = getIntent().getIntExtra("param_destination_type", 0);

        // Moves the start eight hours forward; the result intent subtracts the same eight hours,
        // so the caller gets values on its own basis. A null start stays null.
        if (startTime != null) startTime = startTime.plusHours(8);

        presenter.selectDateRange(startTime, isDomestic, departureId, departureType, destinationId, destinationType);
    }

    @Override
    public void showEmptyState() {
        clearViews();
    }

    @Override
    public void showDateRange(SparseArray<ProductPriceEntity> prices,
                              SparseArray<HolidayEntity> holidays,
                              DateTime startTime,
                              DateTime selectedStartDateTime,
                              int months, boolean isDomestic) {
        // The adapter is updated first so that calculateScrollPosition below reads the new
        // startMonth, prices and selectedStart.
        dateAdapter.setData(prices, holidays, startTime, selectedStartDateTime, months, isDomestic);
        if (selectedStartDateTime != null) {
            startTimeText.setText(selectedStartDateTime.toString("yyyy.M.d"));
            // With a preselected start the next tap sets the end, so the end tab is highlighted.
            updateSelectionState(false);
        } else {
            startTimeText.setText("-");
        }
        endTimeText.setText("-");

        if (!scrolled) {
            // Position 0 is the first month, which is already on screen, so no scroll is needed.
            int position = dateAdapter.calculateScrollPosition(isDomestic);
            if (position != 0) {
                rangeRecyclerView.scrollToPosition(position);
                // After the jump, the list moves back 50 dp so that the target month sits a little
                // below the top edge.
                if (selectedStartDateTime != null)
                    rangeRecyclerView.scrollBy(0, -DimenUtil.dpToPx(50.0F));
            }
            scrolled = true;
        }
    }

    @Override
    public void resetSelection() {
        // Only selectedStart is cleared, so the next tap counts as a new start and the start tab
        // is highlighted again.
        dateAdapter.clearSelection();
        startTimeText.setText("-");
        endTimeText.setText("-");
        updateSelectionState(true);
    }

    /**
     * true highlights the start title in white, greys the end title and slides the line from half
     * the width to 0; false does the reverse. The animation always begins from the fixed opposite
     * edge, not from the line's current x.
     */
    private void updateSelectionState(boolean startSelected) {
        startTitleText.setTextColor(startSelected ?
                getResources().getColor(R.color.color_FFFFFFFF) : getResources().getColor(R.color.color_FF878E99));
        endTitleText.setTextColor(startSelected ?
                getResources().getColor(R.color.color_FF878E99) : getResources().getColor(R.color.color_FFFFFFFF));

        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLine, "x",
                startSelected ? DimenUtil.getScreenWidth() / 2 : 0,
                startSelected ? 0 : DimenUtil.getScreenWidth() / 2);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time_start:
                // 重新选择时间
                presenter.loadData();
                break;
        }
    }


    /**
     * One row per month, all of view type 1; row n shows startMonth plus n months. The selected
     * start and end live here and are read by every row bind.
     */
    private class SelectDateAdapter extends RecyclerView.Adapter {


        private SparseArray<ProductPriceEntity> prices = new SparseArray<>();
        private SparseArray<HolidayEntity> holidays = new SparseArray<>();
        private DateTime startMonth;
        private DateTime selectedStart;
        private DateTime selectedEnd;
        /**
         * Taken from isDomestic. When true, the first tap is only redrawn locally; when false, it
         * is also passed to presenter.selectStartDate.
         */
        private boolean singleSelect;
        /**
         * One entry of 1 per month; its size is the item count and its values are the view types.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<>();

        public void setData(SparseArray<ProductPriceEntity> productPrices,
                            SparseArray<HolidayEntity> holidays,
                            DateTime startTime, DateTime start, int months, boolean isDomestic) {
            prices = productPrices;
            this.holidays = holidays;
            selectedStart = start;
            startMonth = startTime;
            singleSelect = isDomestic;
            // Cleared before refilling, so repeated setData calls replace the months instead of
            // appending to them.
            itemTypes.clear();

            for (int i = 0; i < months; i++) {
                itemTypes.add(1);
            }

            notifyDataSetChanged();
        }

        public void clearSelection() {
            selectedStart = null;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder result = null;
            switch (viewType) {
                case 1:
                    result = new FlightRangeCalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_flight_calendar_range_item, parent, false));
                    break;
            }

            return result;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 1:
                    // RecyclerView will not reuse this holder for another position.
                    holder.setIsRecyclable(false);
                    ((FlightRangeCalendarViewHolder) holder).setEmptyVisible(position == getItemCount() - 1);
                    ((FlightRangeCalendarViewHolder) holder).setData(startMonth.plusMonths(position), selectedStart, selectedEnd, prices, holidays, null);
                    ((FlightRangeCalendarViewHolder) holder).setDateClickListener(new CalendarView.OnDateClickListener() {
                        @Override
                        public boolean onDateClicked(CalendarView view, Calendar date) {
                            // Turns the tapped Calendar into a DateTime in a fixed zone whose
                            // offset comes from AppDateUtil.getEightHoursMillis().
                            DateTime dateTime = new DateTime(date, new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0));
                            // With no start yet, the tap is the start; otherwise it is the end.
                            if (selectedStart == null) {
                                selectedStart = dateTime;
                                startTimeText.setText(selectedStart.toString("yyyy.M.d"));
                                updateSelectionState(false);
                                // Domestic: only a redraw, so rows show the new start. Otherwise
                                // the start goes to the presenter.
                                if (singleSelect) notifyDataSetChanged();
                                else presenter.selectStartDate(selectedStart);
                            } else {
                                selectedEnd = dateTime;
                                endTimeText.setText(selectedEnd.toString("yyyy.M.d"));
                                notifyDataSetChanged();

                                // Waits 200 ms, the same length as the indicator animation, so the
                                // redrawn range is visible before the screen closes.
                                new Handler(getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        // Subtracts eight hours, mirroring the plusHours(8) in
                                        // loadArguments.
                                        intent.putExtra("param_start_date", selectedStart.minusHours(8));
                                        intent.putExtra("param_end_date", selectedEnd.minusHours(8));
                                        setResult(RESULT_OK, intent);
                                        // setResult runs first so that the result is attached when
                                        // onBackPressed finishes the activity.
                                        onBackPressed();
                                    }
                                }, 200);
                            }
                            // Returns false for every tap.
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
            // Every position holds 1, so all rows use the month calendar holder.
            return itemTypes.get(position);
        }

        /**
         * Returns the index of the month to show first: the month of the selected start if there
         * is one, otherwise the month of the earliest priced date (0 when no day has a price).
         * Example: startMonth in November and the earliest price in February of the next year
         * gives 2 − 11 + 12 = 3.
         */
        public int calculateScrollPosition(boolean isDomestic) {
            // The branches differ in one case: the domestic branch uses selectedStart even when
            // prices is empty, while the other branch returns 0 whenever prices is empty, even
            // with a selected start.
            int result = 0;
            if (isDomestic) {
                if (startMonth != null && (selectedStart != null || prices.size() != 0)) {
                    if (selectedStart == null) {
                        // Every entry is compared by millis, so the earliest applyDate is found
                        // whatever order the SparseArray keys give.
                        DateTime minDate = prices.valueAt(0).applyDate;
                        for (int i = 1, t = prices.size(); i < t; i++) {
                            minDate = prices.valueAt(i).applyDate.getMillis() < minDate.getMillis() ? prices.valueAt(i).applyDate : minDate;
                        }
                        result = minDate.getMonthOfYear() - startMonth.getMonthOfYear() + (minDate.getYear() - startMonth.getYear()) * 12;
                    } else {
                        result = selectedStart.getMonthOfYear() - startMonth.getMonthOfYear() + (selectedStart.getYear() - startMonth.getYear()) * 12;

                    }
                }
            } else {
                if (startMonth != null && prices.size() != 0) {
                    if (selectedStart == null) {
                        DateTime minDate = prices.valueAt(0).applyDate;
                        for (int i = 1, t = prices.size(); i < t; i++) {
                            minDate = prices.valueAt(i).applyDate.getMillis() < minDate.getMillis() ? prices.valueAt(i).applyDate : minDate;
                        }
                        result = minDate.getMonthOfYear() - startMonth.getMonthOfYear() + (minDate.getYear() - startMonth.getYear()) * 12;
                    } else {
                        result = selectedStart.getMonthOfYear() - startMonth.getMonthOfYear() + (selectedStart.getYear() - startMonth.getYear()) * 12;
                    }
                }
            }
            return result;
        }
    }
}
