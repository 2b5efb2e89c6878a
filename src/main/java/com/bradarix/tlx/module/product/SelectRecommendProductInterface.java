/*
 * Pairs a view and a presenter for building a recommended package around a chosen flight.
 * loadProducts takes the outbound flight details and the itinerary, after which the view shows the
 * itinerary, a price summary and detail, hotel choices, a product count and a booking summary.
 * Hotels and products can then be switched through selectHotel and selectProduct.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.api.usermanual.RecommendProductResp;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface SelectRecommendProductInterface {

	public interface IView extends IBaseView {

		public void showError(String message);

		/**
		 * The itinerary arrives with traveller counts, the departure date, a round-trip flag and
		 * the recommended product list.
		 */
		void showItinerary(ArrayList<MultiItemsEntity> cjList, int customType, int customCount, int adultCount, DateTime departDate, boolean isRoundTrip, ArrayList<ChoosableProductsEntity> recommendProductList);

		void showPriceInfo(boolean isRoundTrip, String productKey, double receivable, String ageCount, int totalAdult);

		void showTip(String message);

		/**
		 * The price detail gives a list of price entries and a total payable amount, with flags
		 * for surcharges and round trips.
		 */
		void showPriceDetail(boolean hasSurcharge, boolean isRoundTrip, ArrayList<PriceEntity> priceEntities, double totalPayAble);

		void showNoProduct();

		void showProductCount(int productCount);

		void showHotelChoices(List<ChoosableProductsEntity> choosables, RecommendProductResp.ChoosableHotelResourceEntity choosableHotelResourceEntity);

		void showSelected(int selectedTag, boolean hasHotel);

		void showTitle(CharSequence date, String breakfast);

		void dismissLoading();

		void showProgress(boolean isVisible);

		/**
		 * The booking summary combines the flight, the hotel, the stay length in days and an
		 * each-count with the recommended hotel resource.
		 */
		void showBookingSummary(DateTime departDate, DateTime arriveDate, String goDepTerm, String goArrTerm, String flightNo, String productKey,
				String keyWords, int checkDays, int hotelId, String hotelName, int eachCount, SelectHotelResource recHotelResource);
	}

	public interface IPresenter extends IBasePresenter<IView> {

		/**
		 * Takes the same fourteen arguments, in the same order, that
		 * SelectFlightTicketInterface.IView.showTicketDetail receives, plus a total day count.
		 */
		public void loadProducts(DateTime departDate, DateTime arriveDate, ArrayList<V13SelectedResourcesEntity> cjList,
								 String productKey, String keyWords, String bookGroupKeys, String goFlightNo, int goFlightResourceId, String goFlightClass, int startResourceId, int startResourceInd,
								 String goClassId, double goClassPrice, boolean canBack, int totalDays);

		public void refresh();

		public void selectHotel(SelectHotelResource hotel);

		public void selectProduct(int tag);

		public void loadRecommend();

		/**
		 * The product type is set as an int before products or the hotel list are loaded.
		 */
		public void setProductType(int productType);

		public void loadHotelList();
	}

}
