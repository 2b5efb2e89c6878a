/*
 * Contract for a search form. The presenter receives the departure and destination cities, travel
 * dates and date ranges, loads options and history, clears input and submits. The view shows the
 * title, city, dates, date ranges, a hint and enabled state, and opens results.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.common.DateRangesEntity;
import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 搜索的接口
 */
public interface V15SearchFragmentInterface {
    interface IView extends IBaseView {

        void showSearchLoading();
        void showTitle(String title);

        /**
         * Takes a title, the range list, then left and right titles; three adjacent-kind Strings
         * make misordering easy to miss.
         */
        void showDateRanges(String title, ArrayList<DateRangesEntity> dateRanges, String leftTitle, String rightTitle);

        void showCity(CityEntity city);

        void showDateChanged(DateTime startTime, boolean byUser);

        void showSearchHint(String searchHint);

        /**
         * Long positional list: neighbouring Strings, the two ints and the two DateTimes can be
         * swapped without a compile error, and zone comes last.
         */
        void openSearchResult(String startCityName, com.bradarix.tlx.tools.network.constant.Enum.DestType originType, String originCityCode, com.bradarix.tlx.tools.network.constant.Enum.DestType destType, String destCityCode, String query, DateTime startDate, DateTime endDate, int adultsCount, int kidCount, String kidAges, boolean zone);

        void showDateRangeLabel(String startLabel, String endLabel);

        void setSearchEnabled(boolean isEnabled);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void setDepartureCity(CityEntity cc);

        void setCity(CityEntity cc);

        void setTravelDates(DateTime startTime, DateTime endTime);

        void setDateRanges(DateRangesEntity dateRangesEntity);

        void loadSearchOptions();

        void loadSearchHistory();

        void submitSearch();

        void clearSearchInput();

        void onSearchViewReady();
    }

}
