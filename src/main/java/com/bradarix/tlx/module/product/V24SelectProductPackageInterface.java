/*
 * Contract for a package selection screen. The presenter is seeded with a package list and its
 * travel info, then reacts to date, option, tab, category, sort and package choices, and loads
 * travel info and a price calendar on request. The view renders packages, the count, paging,
 * filter switches and icons, a price range, travel details, selection warnings and the calendar.
 */
package com.bradarix.tlx.module.product;

import android.util.SparseArray;

import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.app.V24PackageCalendarEntity;
import com.bradarix.tlx.bean.h5.V24PackageDetailEntity;
import com.bradarix.tlx.bean.h5.V24PackageTravelInfoEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

import org.joda.time.DateTime;

public interface V24SelectProductPackageInterface {
    interface IView extends IBaseView {
        void showLoading();

        void showPackages(ArrayList<V24PackageDetailEntity> packageList);

        void showPackageCount(int packageCount);

        void showMessage(String text);

        void showNoResult();

        void showPage(int currentPage);

        /**
         * Each filter arrives as an icon value paired with its selected value, after the two
         * switch states and before the selection count and whether that count is shown.
         */
        void updateFilters(boolean isDefaultSwitchVisible, boolean isDefaultSwitchOn, boolean isSortSwitchOn, int productTypeIcon, int productType, int suitableStarLevelIcon, int suitableStarLevel, int suitablePeopleCountIcon, int suitablePeopleCount, int packageTypeIcon, int packageType, int selectionCount, boolean isSelectionCountVisible);

        void showDate(DateTime startDate);

        void showTravelDetail(V24PackageTravelInfoEntity travelInfo);

        void showTravelInfo(V24PackageTravelInfoEntity travelInfo);

        void showPriceRange(String minPrice, String maxPrice);

        /**
         * Only the count and the visibility of the count and of a warning are passed here; the
         * filter icons are refreshed only through updateFilters.
         */
        void updateSelection(int selectionCount, boolean isSelectionCountVisible, boolean isWarningVisible);

        /**
         * Price and holiday data arrive as SparseArray maps keyed by int, together with the
         * DateTime to show and the calendar entries to lay out.
         */
        void showCalendar(SparseArray<ProductPriceEntity> productPriceMap, SparseArray<HolidayEntity> holidayMap, DateTime dateTime, ArrayList<V24PackageCalendarEntity> calendar);

        void showSelectedIndex(int category);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadPackages(ArrayList<V24PackageDetailEntity> packages, V24PackageTravelInfoEntity travelInfoEntity);

        void selectDate(DateTime date);

        void selectOption(int optionType);

        void loadTravelInfo();

        void selectPackage(V24PackageDetailEntity entity);

        void selectTab(int type);

        void selectCategory(int i);

        void loadCalendar();

        void setSortType(int type);
    }
}
