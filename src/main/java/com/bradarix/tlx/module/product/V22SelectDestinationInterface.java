/*
 * Contract for picking a destination city: the presenter loads destinations and records a choice,
 * and the view shows loading, results, failure, no result or a completed selection.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

/**
 * 选择目的地 - 接口
 */

public interface V22SelectDestinationInterface {

    interface IView extends IBaseView{
        void showLoading();

        /**
         * Both arguments are lists of groups, and each inner list holds the CityEntity items of
         * one group.
         */
        void showDestinations(ArrayList<ArrayList<CityEntity>> hotCities, ArrayList<ArrayList<CityEntity>> allDestinations);

        void showLoadFailed();

        void onCitySelected();

        void showNoResult();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadDestinations();

        /**
         * The isSearchResult flag travels with the chosen city so the presenter can treat picks
         * from search results apart from picks in the grouped lists.
         */
        void selectCity(CityEntity city, boolean isSearchResult);
    }
}
