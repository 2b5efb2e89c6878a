/*
 * Pairs a view and a presenter for choosing a flight date. loadFlightDates takes a start and an
 * end, each as a date String with an int type. The view then gets either a no-data state or price
 * and holiday SparseArrays, together with the current month and an int for the next month.
 */
package com.bradarix.tlx.module.product;

import android.util.SparseArray;

import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import org.joda.time.DateTime;

public interface SelectFlightDateInterface {

    public interface IView extends IBaseView {

        public void showNoData();

        public void showDatePrices(SparseArray<ProductPriceEntity> datePriceMap, SparseArray<HolidayEntity> holidays, DateTime thisMonth, int nextMonth);

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void loadFlightDates(String startDate, int startType, String endDate, int endType);

    }

}
