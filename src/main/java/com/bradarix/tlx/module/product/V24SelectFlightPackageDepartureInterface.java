/*
 * Contract for choosing a flight package departure: the presenter loads departures and confirms
 * one, while the view shows loading, a default departure with grouped hot and full lists, no
 * result or an error.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.CityEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

public interface V24SelectFlightPackageDepartureInterface {
    interface IView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showDepartures(CityEntity defaultDeparture, ArrayList<ArrayList<CityEntity>> hotDepartures, ArrayList<ArrayList<CityEntity>> departures);

        void showNoResult();

        void showError();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadDepartures();

        void confirmDeparture();
    }
}
