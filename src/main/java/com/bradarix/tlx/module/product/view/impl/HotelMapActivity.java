/*
 * Shows a hotel on a map and lets the user zoom, locate themselves and open the hotel's position
 * in a map app. onCreate binds views and click handlers, creates and configures the map, and
 * passes the intent extras to the presenter. It then starts a one-shot location request, asking
 * first for fine-location permission if it is missing. The presenter drives the view through
 * showTitle, showMarker, showBounds, showCameraAt and showInfoWindow. The camera listener reports
 * the zoom back to the presenter and updates the zoom button icons, and the activity forwards its
 * lifecycle callbacks to the map.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.tool.location.ILocationListener;
import com.bradarix.tlx.library.tool.location.LocationService;
import com.bradarix.tlx.library.tool.location.TLocationOption;
import com.bradarix.tlx.library.tool.location.BradarixLocation;
import com.bradarix.tlx.library.tool.map.IBradarixMap;
import com.bradarix.tlx.library.tool.map.TMarker;
import com.bradarix.tlx.library.tool.map.listener.ICameraChangeListener;
import com.bradarix.tlx.module.product.HotelMapInterface;
import com.bradarix.tlx.module.product.presenter.impl.HotelMapPresenter;

public class HotelMapActivity extends BradarixRouterActivity implements HotelMapInterface.IView {

    /**
     * Found in bindViews, so every map call, including map.create in onCreate, needs bindViews to
     * have run first.
     */
    private IBradarixMap map;
    private ImageView navigationButton;
    private ImageView hotelButton;
    private ImageView myLocationButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    private HotelMapInterface.IPresenter presenter;
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others, which go to
     * super.
     */
    private final int permissionRequestCode = 1;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter22();
    }

    @NonNull
    @Override
    protected String initView() {
        return "酒店地图";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hotel_map;
    }

    protected HotelMapInterface.IPresenter createPresenter22() {
        presenter = new HotelMapPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        bindClickListeners();

        // Created from the saved state before setupMap configures it; onSaveInstanceState later
        // writes the map's state into that kind of Bundle.
        map.create(savedInstanceState);
        setupMap();

        // getExtras is null when the intent has no extras; the presenter receives it as it is.
        presenter.restoreState(getIntent().getExtras());

        // With permission already granted, locating starts at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    permissionRequestCode);
        } else {
            startLocating();
        }
    }

    private void setupMap() {
        MapsInitializer.loadWorldGridMap(true);
        map.setZoomControlsEnabled(false);
        map.setOnCameraChangeListener(new ICameraChangeListener() {
            @Override
            public void onCameraChange(double lat, double lng, float zoom, boolean isAnimate) {
                // Every camera move, animated or not, reports the zoom to the presenter before the
                // icons are updated.
                presenter.setZoom(zoom);

                // At the map's upper limit the zoom-in icon shows as disabled; e.g. with a maximum
                // of 19, a zoom of 19 shows btn_map_plus_disabled and 18.5 shows btn_map_plus.
                // Only the icon changes; the click listener stays.
                if (zoom >= map.getMaxZoomLevel()) {
                    zoomInButton.setImageResource(R.drawable.btn_map_plus_disabled);
                } else {
                    zoomInButton.setImageResource(R.drawable.btn_map_plus);
                }

                // Same check at the lower limit for the zoom-out icon.
                if (zoom <= map.getMinZoomLevel()) {
                    zoomOutButton.setImageResource(R.drawable.btn_map_minus_disabled);
                } else {
                    zoomOutButton.setImageResource(R.drawable.btn_map_minus);
                }
            }
        });
    }

    private void bindViews() {
        map = (IBradarixMap) findViewById(R.id.map_hotel);
        navigationButton = (ImageView) findViewById(R.id.iv_navigation);
        hotelButton = (ImageView) findViewById(R.id.iv_hotel);
        myLocationButton = (ImageView) findViewById(R.id.iv_me);
        zoomInButton = (ImageView) findViewById(R.id.iv_plus);
        zoomOutButton = (ImageView) findViewById(R.id.iv_minus);
    }

    private void bindClickListeners() {
        OnClick onClick = new OnClick();
        navigationButton.setOnClickListener(onClick);
        hotelButton.setOnClickListener(onClick);
        myLocationButton.setOnClickListener(onClick);
        zoomInButton.setOnClickListener(onClick);
        zoomOutButton.setOnClickListener(onClick);
    }

    @Override
    public void showTitle(String name) {
        createMessageView(name);
    }

    @Override
    public void showMarker(double lat, double lng, String hotelName) {
        final TMarker marker = new TMarker();
        marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_hotel_location_80));
        marker.setLatitude(lat);
        marker.setLongitude(lng);

        // Inflated without a parent and set on the marker as its info window, showing the hotel
        // name.
        final View contentView = getLayoutInflater().inflate(R.layout.layout_hotel_info, null);
        TextView hotelNameView = (TextView) contentView.findViewById(R.id.tv_hotel_name);
        hotelNameView.setText(hotelName);

        marker.setInfoWindow(contentView);
        // Places the marker at the hotel's coordinates and passes 14.0 as the zoom argument.
        map.addMarkerAt(lat, lng, marker, 14.0F);
    }

    private void addMyLocationMarker() {
        final TMarker myLocation = new TMarker();
        myLocation.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_map));
        // Reads the last stored coordinates from the local store; when none are stored both
        // default to 0.0, so the marker sits at 0,0.
        double lat = BradarixApplication.getInstance().getLocalStore().getDouble("location_lat", Double.valueOf(0.0));
        double lng = BradarixApplication.getInstance().getLocalStore().getDouble("location_lng", Double.valueOf(0.0));
        myLocation.setLatitude(lat);
        myLocation.setLongitude(lng);
        // Centres the icon on the coordinates.
        myLocation.setAnchor(0.5f, 0.5f);
        map.addMarker(myLocation);
    }

    private void startLocating() {
        LocationService locationService = new LocationService(getApplicationContext());
        TLocationOption option = new TLocationOption();
        // Asks for a single fix; each location received is handed to the presenter's
        // moveToLocation.
        option.onceLocation = true;
        locationService.applyOption(option);
        locationService.setLocationListener(new ILocationListener() {
            @Override
            public void onLocation(BradarixLocation location) {
                presenter.moveToLocation(location.latitude, location.longitude);
            }
        });
        // Each call creates a new LocationService, from onCreate or after permission is granted.
        locationService.start();
    }

    @Override
    public void showBounds(double minLat, double minLng, double maxLat, double maxLng) {
        // Straight-line distance in metres between the two corners of the bounds; e.g. corners 50
        // km apart show the button, while 150 km apart keep it hidden.
        float distFromMyLocation = AMapUtils.calculateLineDistance(
                new LatLng(minLat, minLng),
                new LatLng(maxLat, maxLng)
        );
        // only offer the own position when it is within 100 km
        if (distFromMyLocation <= 100000) {
            // Each call within the limit adds another location marker.
            myLocationButton.setVisibility(View.VISIBLE);
            addMyLocationMarker();
        }
    }

    @Override
    public void showCameraAt(double lat, double lng, float zoom) {
        map.animateTo(lat, lng, zoom);
    }

    @Override
    public void showInfoWindow(double lat, double lng, String hotelName) {
        try {
            // Builds a geo URI from the coordinates with the hotel name as query, e.g.
            // "geo:31.2,121.4?q=Name", for whichever map app handles it.
            Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + hotelName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            showToast("请先安装地图应用");
        }
    }

    @Override
    public Bundle parseRouterBundle(Bundle defaultBundle) {
        return defaultBundle;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A denied or cancelled request, which gives empty results, leaves locating off and
            // does not ask again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback forwards to the map after the activity's own handling.
        map.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the Bundle that onCreate later receives and passes to
        // map.create.
        map.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.destroy();
    }

    /**
     * One listener serves all five buttons and dispatches on the view id, either to the presenter
     * or to the map's zoom methods.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_hotel:
                    presenter.loadHotels();
                    break;
                case R.id.iv_me:
                    presenter.onMapReady();
                    break;
                case R.id.iv_minus:
                    map.setBiggerZoomLevel();
                    break;
                case R.id.iv_navigation:
                    presenter.showCurrentLocation();
                    break;
                case R.id.iv_plus:
                    map.setSmallerZoomLevel();
                    break;
            }
        }
    }
}
