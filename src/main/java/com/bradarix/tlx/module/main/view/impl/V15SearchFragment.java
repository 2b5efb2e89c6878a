/*
 * Search tab screen that only renders state and forwards input; a presenter holds the search state
 * and calls back into the show and open methods here. onViewCreated binds the views and asks the
 * presenter to load the search history, which leads to showDateRanges building a row of date
 * cells. Clicks go to presenter methods, and the two city pickers are opened with request codes 1
 * and 2. Their results return through onActivityResult and are passed back to the presenter. Date
 * picking uses a dialog whose chosen range is handed to the presenter.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.common.DateRangesEntity;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.V15SearchFragmentInterface;
import com.bradarix.tlx.module.main.presenter.impl.V15SearchFragmentPresenter;
import com.bradarix.tlx.module.main.view.impl.dialog.SelectDateDialog;
import com.bradarix.tlx.module.product.view.impl.SelectFlightTicketActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDepartureActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDestinationActivity;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 随心配搜索 tab 的 View Layer
 */
public class V15SearchFragment extends BradarixBaseFragment implements View.OnClickListener,
        V15SearchFragmentInterface.IView {
    private RelativeLayout destinationLayout; //目的地布局
    private RelativeLayout departureLayout;//出发地布局
    private TextView destinationText;//目的地信息
    private TextView departureText;//出发地信息
    private RelativeLayout dateLayout;//日期布局
    private TextView searchButton; //搜索按钮
    private TextView dateText; //日期string
    private LinearLayout dateContainer; //日期容器
    /**
     * Kept in step with dateContainer's children so showSearchHint can recolour them; the two are
     * cleared together.
     */
    private ArrayList<TextView> dateViews = new ArrayList<TextView>(); //日期按钮view

    /**
     * Only assigned in initPresenter, so initPresenter must have run before onViewCreated or any
     * click uses it.
     */
    private V15SearchFragmentInterface.IPresenter presenter;
    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.v15_fragment_search;
    }

    /**
     * Keeps the typed reference for the calls below while also returning it as the base presenter.
     */
    protected V15SearchFragmentInterface.IPresenter initPresenter() {
        presenter = new V15SearchFragmentPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "随心配搜索tab";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        // Views are bound before the presenter is asked to load, because its callbacks write to
        // them.
        this.presenter.loadSearchHistory();
    }

    private void bindViews(View rootView) {
        this.destinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_destination);
        this.departureLayout = (RelativeLayout) rootView.findViewById(R.id.rl_departure);
        this.destinationText = (TextView) rootView.findViewById(R.id.tv_destination);
        this.departureText = (TextView) rootView.findViewById(R.id.tv_departure);
        this.dateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_date);
        this.dateText = (TextView) rootView.findViewById(R.id.tv_date);
        this.searchButton = (TextView) rootView.findViewById(R.id.tv_search);
        this.dateContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);

        this.destinationLayout.setOnClickListener(this);
        this.departureLayout.setOnClickListener(this);
        this.dateLayout.setOnClickListener(this);

        this.searchButton.setOnClickListener(this);
    }


    @Override
    public void showDateRanges(String rangeHintEntity, final ArrayList<DateRangesEntity> dateRanges, String fromCityName, String toCityName) {
        // Rebuilds the cells from scratch, so calling this again replaces the row instead of
        // appending to it.
        this.dateContainer.removeAllViews();
        this.dateViews.clear();
        int dateSize = dateRanges.size();
        for (int i = 0; i < dateSize; i++)
        {
            View dateView = LayoutInflater.from(getActivity()).inflate(R.layout.v15_fragment_search_date_cell, this.dateContainer, false);
            TextView date = (TextView) dateView.findViewById(R.id.tv_date);
            date.setText(dateRanges.get(i).name);
            // The tag holds the cell index so the click code can look up its entity, e.g. tapping
            // the third cell passes dateRanges.get(2).
            date.setTag(i);
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    V15SearchFragment.this.presenter.setDateRanges(dateRanges.get((Integer) v.getTag()));
                }
            });

            this.dateViews.add(date);
            this.dateContainer.addView(dateView);
        }

        // The highlight and city labels are refreshed after the cells exist, because
        // showSearchHint colours dateViews.
        this.showSearchHint(rangeHintEntity);
        this.showDateRangeLabel(fromCityName, toCityName);
    }

    @Override
    public void openSearchResult(String departureCode, com.bradarix.tlx.tools.network.constant.Enum.DestType departureType, String destinationCode, com.bradarix.tlx.tools.network.constant.Enum.DestType destinationType, String fromCityName, String toCityName, DateTime departureDate, DateTime returnDate, int adultCount, int childCount,String traceJson, boolean isMultiCityTrip) {
        // Records the search tap and hands every search parameter unchanged to the flight
        // selection screen.
        StatUtil.trackEvent(getActivity(), "DIY", "SearchStartClicked");
        startActivity(SelectFlightTicketActivity.createIntent(getActivity(), departureCode, departureType, destinationCode, destinationType, departureDate, returnDate, adultCount, childCount, fromCityName, toCityName,traceJson, isMultiCityTrip));
    }

    @Override
    public void showCity(CityEntity cityEntity) {
        // Request code 2 comes back in onActivityResult, where the returned city goes to
        // setDepartureCity.
        startActivityForResult(V22SelectDestinationActivity.newIntent(getActivity(), cityEntity), 2);
    }

    @Override
    public void showSearchLoading() {
        // Request code 1 comes back in onActivityResult, where the returned city goes to setCity.
        startActivityForResult(V22SelectDepartureActivity.returnToMainIfAlone(getActivity()), 1);
    }

    @Override
    public void showSearchHint(String text) {
        this.dateText.setText(text);

        // Cells whose text equals the hint get the highlight colour and the rest get the plain
        // one. If none match, the last cell is highlighted, e.g. cells A, B, C with hint X
        // highlight C; with no cells, nothing is highlighted.
        boolean isSelected = false;
        for (TextView dateText : this.dateViews) {
            if (dateText.getText().equals(text)) {
                dateText.setTextColor(getActivity().getResources().getColor(R.color.color_FF0DBDD1));
                isSelected = true;
            } else
                dateText.setTextColor(getActivity().getResources().getColor(R.color.color_FF717B8A));
        }
        if (!isSelected && !ListUtil.isEmpty(this.dateViews))
            this.dateViews.get(this.dateViews.size() - 1).setTextColor(getActivity().getResources().getColor(R.color.color_FF0DBDD1));
    }

    @Override
    public void showDateRangeLabel(String fromCityName, String toCityName) {
        // An empty city name shows the placeholder string in the muted colour, while a set name
        // uses the darker text colour; each side is handled on its own.
        if (StringUtil.isEmpty(fromCityName)) {
            this.departureText.setText(getResources().getString(R.string.warning_contains_uncertain_unselect_blanks));
            this.departureText.setTextColor(getActivity().getResources().getColor(R.color.color_FF878E99));
        } else {
            this.departureText.setText(fromCityName);
            this.departureText.setTextColor(getActivity().getResources().getColor(R.color.color_FF25292F));
        }
        if (StringUtil.isEmpty(toCityName)) {
            this.destinationText.setText(getResources().getString(R.string.warning_contains_uncertain_unselect_blanks));
            this.destinationText.setTextColor(getActivity().getResources().getColor(R.color.color_FF878E99));
        } else {
            this.destinationText.setText(toCityName);
            this.destinationText.setTextColor(getActivity().getResources().getColor(R.color.color_FF25292F));
        }
    }

    @Override
    public void showTitle(String title) {
        this.showToast(title);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Enabled uses one text colour with the selector background; disabled uses another text
        // colour on a flat colour background.
        this.searchButton.setTextColor(enabled ? getActivity().getResources().getColor(R.color.color_FFFFFFFF) : getActivity().getResources().getColor(R.color.color_B3FFFFFF));
        if (enabled)
            this.searchButton.setBackgroundResource(R.drawable.btn_blue_selector);
        else
            this.searchButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_FF0DBDD1));
    }

    @Override
    public void showDateChanged(DateTime date,boolean isMultiTrip) {
        // 添加统计代码
        StatUtil.trackEventWithLabel(getActivity(), "DIY", "SearchLeaveDateGeneralClicked", "date_精确时间");
        // The dialog opens on the given date and trip mode; the chosen range goes to the
        // presenter, and this listener then dismisses the dialog.
        final SelectDateDialog dialog = SelectDateDialog.newInstance(date,isMultiTrip);
        dialog.setListener(new SelectDateDialog.clickListener() {
            @Override
            public void onDateRangeSelected(DateTime fromDate, DateTime returnDateToDate) {
                V15SearchFragment.this.presenter.setTravelDates(fromDate, returnDateToDate);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "selectDate");
    }



    @Override
    public void onClick(View v) {
        // Each click only calls a presenter method; which screen or dialog follows is decided by
        // the presenter's callbacks.
        switch (v.getId()) {
            case R.id.rl_destination: //目的地点击
                this.presenter.loadSearchOptions();
                break;
            case R.id.rl_departure: //出发地点击
                this.presenter.clearSearchInput();
                break;
            case R.id.rl_date: //日期点击
                this.presenter.submitSearch();
                break;
            case R.id.tv_search://搜索点击
                this.presenter.onSearchViewReady();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so data is only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1: //出发地选择返回
            {
                // Both pickers return the chosen city under param_city.
                CityEntity city = data.getParcelableExtra("param_city");
                this.presenter.setCity(city);
            }
            break;
            case 2: //目的地选择返回
            {
                CityEntity city = data.getParcelableExtra("param_city");
                this.presenter.setDepartureCity(city);
            }
            break;
        }
    }
}
