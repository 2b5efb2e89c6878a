/*
 * Pairs a view and a presenter for choosing a hotel. The presenter restores from a Bundle, loads a
 * paged hotel list, loads the rooms of a hotel, and tracks the selected index and the total count.
 * The view shows loading, empty, error, no-hotel, list and resource states, and a title built from
 * a date and a breakfast label.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.List;

public interface SelectHotelInterface {

	/**
	 * Has no members, so any class can implement it as a marker type.
	 */
	public interface IHotelItem {

	}

	public interface IView extends IBaseView {

		public void showLoading();

		public void showEmpty();

		public void showError(TError error);

		/**
		 * The hotels and their region names arrive as separate lists, with a flag for trips that
		 * have several destinations.
		 */
		public void showHotels(boolean multipleDestinations, List<HotelEntity> hotels, List<String> regionNames);

		public void showNoHotel();

		public void showResource(SelectHotelResource hotelResource);

		public void showTitle(CharSequence date, String breakfast);

		public void hideLoading();

	}

	public interface IPresenter extends IBasePresenter<IView> {

		public void restoreState(Bundle savedInstanceState);

		public void loadHotels();

		/**
		 * Rooms are requested by destination type, destination id and hotel id, so a hotel is
		 * identified within its destination.
		 */
		public void loadHotelRooms(int destinationType, int destinationId, int hotelId);

		public void selectHotel(int index);

		/**
		 * Lets the view mark that a next page is being fetched, so that page loads can be
		 * coordinated.
		 */
		public void setLoadingMore(boolean flag);

		public int getCurrentPage();

		public int getSelectedIndex();

		public int getTotalCount();
	}

}
