/*
 * Pairs a view and a presenter for choosing a flight package. The presenter loads products or
 * searches flights. The view can show progress, a no-flights state or city pairs, and can show a
 * selected product together with the full candidate list and a back-navigation flag.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.api.usermanual.GetCityRangeResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface FlightPackageInterface {

    public interface IView extends IBaseView {

        public void showProgress();

        public void showNoFlights();

        public void showCityPairs(List<GetCityRangeResp.CityPairs> cityPairs);

        public void showSelectedProduct(ChoosableProductsEntity selectedBean, ArrayList<ChoosableProductsEntity> list, boolean isBackForward);

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void loadProducts();

        /**
         * The date is passed as a String alongside two DateTime bounds and a round-trip flag; this
         * contract declares no conversion between them.
         */
        public void searchFlights(String date, int resType, DateTime s, DateTime e, boolean bothway);

    }

}
