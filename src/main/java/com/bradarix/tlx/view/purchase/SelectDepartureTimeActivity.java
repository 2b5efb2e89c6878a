/*
 * Lets the user pick a departure day for a chosen product package and passes that day on to the
 * booking step. The intent's product, package id and date range start a price request. The
 * presenter's success callback refreshes the calendar list, and its rows report taps back through
 * onSelectedDay. Choosing a day enables the next button and looks up that day's price entry;
 * onClickNext then sends the day, its prices and its inventory on together with the incoming
 * extras.
 */
package com.bradarix.tlx.view.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.OnClick;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.api.product.ProductPriceEntity;
import com.bradarix.tlx.interfaces.purchase.SelectDepartureTimeInterface;
import com.bradarix.tlx.presenter.purchase.SelectDepartureTimePresenter;
import com.bradarix.tlx.tools.interceptor.login.ActivityNavigator;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.purchase.salescalendar.DayView;
import com.bradarix.tlx.view.purchase.salescalendar.WeekView;

import org.joda.time.DateTime;

/**
 * <p>
 * 选择时间日历的Activity
 *
 */

public class SelectDepartureTimeActivity
        extends BaseActivity<SelectDepartureTimePresenter>
        implements SelectDepartureTimeInterface.IView, WeekView.DaySelectedListener {

    private Button btnNext;
    private ChooseDepartureTimeAdapter adapter;
    private DayView                     currentDayView;
    private DateTime                    selectDay;
    /**
     * Price entry for the selected day; it stays null until a day is chosen.
     */
    private ProductPriceEntity          productPriceEntity;

    @Override
    protected SelectDepartureTimePresenter createPresenter() {
        return new SelectDepartureTimePresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_departure_time;
    }

    @Override
    public void showCustomDialog(String content) {
        showAlert(content);
    }

    @OnClick
    public void onClickNext() {
        UmengUtil.stat(this, "ChooseDateClickNext");
        ActivityNavigator activityNavigator = new ActivityNavigator();
        Bundle bundle = getIntent().getExtras();
        // The incoming extras are reused, so everything the previous screen passed travels on
        // alongside the chosen date.
        bundle.putSerializable("bookingDate", selectDay);
        bundle.putSerializable("price", getPresenter().getPricesOnDate(selectDay));
        // An inventory of -1 is passed on as 9, and any other value, such as 4, is passed
        // unchanged.
        bundle.putInt("inventory", productPriceEntity.inventory == -1 ? 9 : productPriceEntity.inventory);
        activityNavigator.navigate(this, "com.bradarix.tlx.COMPLETEINFO", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        setToolBarTitle(R.string.title_choose_departure_time);
        setShadowLineHidden(true);
        initRecycleView();
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSelectedDay(DayView v, DateTime date) {
        // Only one day stays focused, because the previous view is unfocused before the new one
        // takes focus.
        if (currentDayView != null) {
            currentDayView.unFocusItem();
        }
        currentDayView = v;
        currentDayView.focusItem();
        selectDay = date;
        enableNextBtn();
        // The price map is keyed by day of year, so 1 February looks up key 32.
        productPriceEntity = getPresenter().getPriceMap().get(date.getDayOfYear());
    }

    @Override
    public void onRequestPackagePriceDateSuccess() {
        // Rebinds every calendar row so each one picks up the newly loaded calendar types and
        // prices.
        adapter.notifyDataSetChanged();
    }


    private void handleIntent() {
        // The loading dialog opens before the request and is closed later through hideLoading.
        showLoading();
        Intent intent = getIntent();
        if (intent != null) {
            ProductDetailResp productDetailResp = (ProductDetailResp) intent.getSerializableExtra("productDetailResp");
            int productID = productDetailResp.ProductID;
            int packageID = intent.getIntExtra("packageID", 0);
            DateTime beginDate = (DateTime) intent.getSerializableExtra("beginDate");
            DateTime endDate = (DateTime) intent.getSerializableExtra("endDate");
            // A missing begin or end date reaches the presenter as null, and packageID defaults to
            // 0.
            getPresenter().requestPackagePriceDate(productID, packageID, beginDate, endDate);
        }
    }

    private void initOrderPriceEntity(int currentDay) {

    }

    private void enableNextBtn() {
        btnNext.setEnabled(true);
        btnNext.setBackgroundResource(R.drawable.shape_blue_button);
    }

    /**
     * The adapter hands this activity to every row as its day-selection listener.
     */
    private void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ChooseDepartureTimeAdapter(this);
        recyclerView.setAdapter(adapter);
    }
}
