/*
 * Pairs a map view with a presenter for hotel locations. The presenter reacts to onMapReady, loads
 * hotels, moves or zooms the camera and restores from a Bundle. The view draws the title, the
 * bounds, the markers, the camera position and the info windows using raw latitude and longitude
 * doubles.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface HotelMapInterface {
    public interface IView extends IBaseView {

        public void showTitle(String title);

        /**
         * Bounds are given as north latitude, west longitude, south latitude, east longitude, in
         * that order, which is not the usual south-west then north-east pairing.
         */
        public void showBounds(double latNorth, double lngWest, double latSouth, double lngEast);

        public void showMarker(double lat, double lng, String title);

        public void showCameraAt(double lat, double lng, float zoom);

        public void showInfoWindow(double lat, double lng, String markerTitle);
    }

    public interface IPresenter extends IBasePresenter<IView> {
        public void onMapReady();

        public void loadHotels();

        public void showCurrentLocation();

        public void restoreState(Bundle savedInstanceState);

        public void setZoom(float zoom);

        public void moveToLocation(double lat, double lng);

    }
}
