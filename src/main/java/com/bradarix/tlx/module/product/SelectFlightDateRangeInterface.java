/*
 * Pairs a view and a presenter for choosing a flight date range. After loadData, the view receives
 * price and holiday SparseArrays, start and end dates, a stock day count and a return-leg flag.
 * Selection goes through selectStartDate and then selectDateRange, which repeats each date as a
 * String paired with an int type.
 */
package com.bradarix.tlx.module.product;

import android.util.SparseArray;

import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import org.joda.time.DateTime;

public interface SelectFlightDateRangeInterface {

    public interface IView extends IBaseView {


        public void showEmptyState();

        /**
         * Lets the presenter clear a partial selection in the view.
         */
        public void resetSelection();

        public void showDateRange(SparseArray<ProductPriceEntity> datePriceMap, SparseArray<HolidayEntity> holidays, DateTime startDate, DateTime endDate, int stockDays, boolean isReturn);

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void loadData();

        public void selectStartDate(DateTime time);

        public void selectDateRange(DateTime firstDate, boolean isSelectGoto, String startDate, int startType, String endDate, int endType);

    }

}
