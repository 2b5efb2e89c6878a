/*
 * Pairs a view and a presenter for international flight search. The presenter restores from a
 * Bundle, loads, refreshes and pages flights, applies airline, airport and fly-time filters, and
 * tracks the trip type. The view shows route info, flight groups, filter options, the selected
 * sort and a position to scroll to.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.bean.api.flightpackage.AbroadFlightSearchResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface SelectInternationalFlightInterface {

	public interface IView extends IBaseView {

		public void showMessage(String message);

		public void showError(String error);

		public void showNoFlight();

		public void showLoading();

		public void onRefresh();
		public void resetTimeSort();

		public void showTitle(String dep);

		public void showSortSelected(List<String> sortNames, int lastSort);

		public void showRouteInfo(String start, String end, String date);

		/**
		 * Six parallel lists feed the filter panel: airline names and logos, fly times, airport
		 * names and codes, and sort names.
		 */
		public void showFilterOptions(List<String> airlineNames, List<String> flyTimes, List<String> airportNames, List<String> sortNames, List<String> airlineLogos, List<String> airportCodes);

		public void showFlightGroups(List<AbroadFlightSearchResp.FlightGroupsEntity> groupsEntities);

		/**
		 * A flight is located by group and child position within the grouped list.
		 */
		public void showFlightPosition(int groupPos, int childPos);

		public void hideLoading();

	}

	public interface IPresenter extends IBasePresenter<IView> {

		public void restoreState(Bundle savedInstanceState);

		public void loadFlights();

		/**
		 * The filter is applied by airline names and airport codes, and getSelectedAirlines and
		 * getSelectedAirports read the current choices back.
		 */
		public void applyFilter(List<String> airlineNames, List<String> airportCodes, List<String> flyTimes);

		public List<String> getSelectedAirlines();

		public List<String> getSelectedAirports();

		public int getCurrentPage();

		public void refresh();

		public void loadMore();

		/**
		 * Flights and trip types are chosen by an int tag rather than by group and child index.
		 */
		public void selectFlight(int tag);

		public void setTripType(int tag);
	}

}
