/*
 * Pairs a view and a presenter for domestic one-way flight search. The presenter restores from a
 * Bundle, loads, refreshes and pages flights, sets the sort, and applies or clears airline and
 * airport filters. The view renders route lists, filter options and a route title with a
 * can-depart flag, and opens a flight detail with the route, dates and hotel choices.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.bean.api.flightpackage.DomesticFlightSearchResp;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface SelectOneWayTicketInterface {

    public interface IView extends IBaseView {

        public void openBooking(String message);

        public void showError(String error);

        public void showNoFlight();

        public void showLoading();

        public void onRefresh();
        public void resetTimeSort();

        public void showTitle(String dep);

        /**
         * The route title carries a status string and a can-depart flag, with a message for when
         * departure is not possible.
         */
        public void showRouteTitle(String date, String title, String status, boolean canDepart, String message);

        public void showRoutes(List<DomesticFlightSearchResp.FlightRoutesEntity> flightRoutesEntities, boolean b, boolean roundTrip);

        public void showFilterOptions(List<String> airlineNames, List<String> flyTimes, List<String> airportNames, List<String> sortNames);

        public void showPosition(int groupPos, int childPos);

        /**
         * RouteType is written fully qualified because an unqualified Enum would refer to
         * java.lang.Enum.
         */
        public void showFlightDetail(String flightNo, int stocks, String fliName, String depTime, int flyHours, String arrivalTime, DateTime arrivalDate, DateTime departDate, com.bradarix.tlx.tools.network.constant.Enum.RouteType routeType, DomesticFlightSearchResp.FlightRoutesEntity route, ArrayList<ChoosableProductsEntity> listResHotel);

        public void hideLoading();

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void restoreState(Bundle savedInstanceState);

        public void loadFlights();

        public void setSortType(int tag);

        public void clearFilter();

        /**
         * The filter is applied by airline names and airport codes, while getSelectedAirlines,
         * getSelectedTimes and getSelectedDate report the current choices.
         */
        public void applyFilter(List<String> airlineNames, List<String> airportCodes);

        public List<String> getSelectedAirlines();

        public List<String> getSelectedTimes();

        public String getSelectedDate();

        public void refresh();

        public void loadMore();

    }

}
