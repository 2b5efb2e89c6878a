/*
 * Pairs a calendar view with a presenter for picking travel dates. loadPrices takes a day count,
 * default start and end dates, and the selected resources. The view then shows or refreshes the
 * calendar and reads the price and holiday SparseArrays, the start date and the available dates
 * back from the presenter.
 */
package com.bradarix.tlx.module.product;

import android.util.SparseArray;

import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

import org.joda.time.DateTime;

public interface SelectDateInterface {
    public interface IView extends IBaseView {

        public void showCalendar();

        public void refreshCalendar();

        public void showTip(String notAvailableDateTip);
    }

    public interface IPresenter extends IBasePresenter<IView> {

        /**
         * Resources arrive here as V13SelectedResourcesEntity, but selectDateRange takes
         * MultiItemsEntity, so callers hold both types.
         */
        public void loadPrices(int availableDays, DateTime defaultStartDate, DateTime defaultEndDate, List<V13SelectedResourcesEntity> cjList);

        public DateTime getStartDate();

        /**
         * The price and holiday lookups are SparseArrays keyed by int, so lookups by key avoid
         * boxing.
         */
        public SparseArray<ProductPriceEntity> getPriceMap();

        public SparseArray<HolidayEntity> getHolidayMap();

        /**
         * selectDateRange passes a range, a list of resources, a single date and a boolean in one
         * call.
         */
        public void selectDateRange(DateTime startDate, DateTime endDate, List<MultiItemsEntity> finalCjList, DateTime date, boolean b);

        public List<DateTime> getAvailableDates();

    }
}
