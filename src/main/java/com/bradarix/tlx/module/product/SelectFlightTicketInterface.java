/*
 * Defines the data and MVP contracts for choosing a flight ticket within a package. IProduct and
 * IFlight are read-only views over products and flights, so the screen's list code depends on
 * these getters rather than on response entities. The presenter loads products, applies time and
 * airport filters, and tracks selection by group and child index. It finally hands everything the
 * next step needs to showTicketDetail.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.app.FlightTimeEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface SelectFlightTicketInterface {

	/**
	 * A product exposes its outbound and return flight lists, its day count, and its price and
	 * price reduction as Strings.
	 */
	public interface IProduct {
		public String getSearchKey();

		public int getResourceId();

		public String getPrice();

		public String getReducePrice();

		public List<IFlight> getGotoFlightList();

		public List<IFlight> getBackFlightList();

		public int getDays();
	}

	/**
	 * Has no members, so any class can implement it as a marker type.
	 */
	public interface IProductGroup {

	}

	/**
	 * Times, airports, terminals and the flight number are all exposed as Strings; only the date
	 * difference is an int.
	 */
	public interface IFlight {

		public String getFlyTime();// 飞行时间

		public String getAirlineShortName();

		public String getAirlineLogo();

		public String getStartTime();

		public String getStartAirport();

		public String getDepTerm();

		public String getEndTime();

		public String getEndAirport();

		public String getArrTerm();

		public String getFlightNo();

		public int getDateDiff();

		public String getEndCity();

		public String getStopCities();// 经停城市名
	}

	public interface IView extends IBaseView {

		public void showLoading();

		public void onFlightsLoaded();

		public void showFilterTags(boolean hasTimeFilter, List<String> airlineGroup);

		/**
		 * The parameters match, in order, the first fourteen arguments of
		 * SelectRecommendProductInterface.IPresenter.loadProducts, which adds only totalDays, so
		 * the values can be forwarded one to one.
		 */
		public void showTicketDetail(DateTime departDate, DateTime arriveDate, ArrayList<V13SelectedResourcesEntity> cjList,
				String productKey, String keyWords, String bookGroupKeys, String goFlightNo, int goFlightResourceId,
				String goFlightClass, int startResourceId, int startResourceInd, String goClassId,
				double goClassPrice, boolean canBack);

		/**
		 * Departure time ranges and start and end airport lists feed the filter; the chosen values
		 * come back through applyFilter as two String lists.
		 */
		public void showTimeFilter(List<FlightTimeEntity> timeEntities, List<String> startAirports, List<String> endAirports);

		public void showSortOptions(List<String> sortItems, List<Integer> checkedItems, List<Integer> hiddenItems);

		public void showTitle(CharSequence depInfo, String date);

		public void showNoTicket();

		public void showError(TError error);

		public void onRetry();

		public void hideLoading();

	}

	public interface IPresenter extends IBasePresenter<IView> {

		public void selectDate(int type);

		/**
		 * A flight is addressed by group and child index, and getSelectedIndexes reports the
		 * current pair back as an int array.
		 */
		public void selectFlight(int group, int child);

		public void restoreState(Bundle savedInstanceState, int resourceId);

		public void applyFilter(List<String> timeList, List<String> airportList);

		public void refresh();

		public int[] getSelectedIndexes();

		/**
		 * Returns products through the IProduct interface, so callers depend only on its getters.
		 */
		public List<IProduct> getProducts();

		public void setRoundTrip(boolean isRoundTrip);

		public void loadProducts();

		public void selectProduct(int tag);
	}

}
