/*
 * Pairs a view and a presenter for choosing a departure city. The presenter offers two load calls,
 * and the view shows loading, empty and city states. Cities arrive as a current city plus a list
 * of lists of CityEntity, each inner list being one group.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

public interface V22SelectDepartureInterface {
    public interface IView extends IBaseView {

        public void showEmptyView();

        public void showCities(CityEntity currentAdd, ArrayList<ArrayList<CityEntity>> listArrayCity);

        public void showLoading();

        public void hideLoading();

        public void onCitySelected();

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void loadCities();

        public void loadCityList();

    }
}
