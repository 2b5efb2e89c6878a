/*
 * Implements IMap on top of the AMap 2D MapView. The lifecycle methods forward to MapView's
 * on-callbacks. Each added TMarker is kept in a list, and SDK Marker objects are matched back to
 * it by exact equality of latitude and longitude. That matching supplies info-window views,
 * marker-click and info-window-click callbacks. Camera changes are reported only when a move
 * finishes.
 */
package com.bradarix.tlx.library.tool.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bradarix.tlx.library.tool.map.listener.ICameraChangeListener;
import com.bradarix.tlx.library.tool.map.listener.IInfoWindowListener;
import com.bradarix.tlx.library.tool.map.listener.IMarkerListener;

import java.util.ArrayList;
import java.util.List;

public class AMapView extends MapView implements IMap {

    /**
     * Only grows. Because lookups go by position, of two TMarkers at identical coordinates the
     * earlier one wins for clicks and info windows.
     */
    private List<TMarker> markers = new ArrayList<>();

    public AMapView(Context context) {
        super(context);
    }

    public AMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AMapView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }


    @Override
    public void create(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after onCreate, so the MapView is created before the world grid map is loaded.
        MapsInitializer.loadWorldGridMap(true);
    }

    @Override
    public void resume() {
        super.onResume();
    }

    @Override
    public void pause() {
        super.onPause();
    }

    @Override
    public void destroy() {
        super.onDestroy();
    }

    @Override
    public void saveState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void addMarker(final TMarker tMarker) {
        markers.add(tMarker);
        // Anchor values are fractions of the icon. The TMarker default (0.5, 1) puts the icon's
        // bottom centre on the position.
        Marker marker = getMap().addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(tMarker.getIcon()))
                .title("不为空才显示")
                .anchor(tMarker.getAnchor().offsetX, tMarker.getAnchor().offsetY)
                .position(new LatLng(tMarker.getLatitude(), tMarker.getLongitude()))
                .draggable(false));
        // The adapter is set on the whole map, so it looks up the TMarker at the shown marker's
        // position to supply the view for that window.
        if (tMarker.isInfoWindowShown()) {
            // Each marker added with an info window replaces the adapter, so the fallback passed
            // in is always the most recently added such marker.
            getMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return infoWindowFor(marker, tMarker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return infoWindowFor(marker, tMarker);
                }
            });
            marker.showInfoWindow();
        }
        // Redraws the map so the new marker shows at once.
        getMap().invalidate();

    }

    /**
     * Returns the view of the first info-window-bearing TMarker whose latitude and longitude
     * exactly equal the Marker's position, otherwise the fallback's view.
     */
    private View infoWindowFor(Marker marker, TMarker fallback) {
        for (TMarker tmarker : markers) {
            if (tmarker.isInfoWindowShown() && tmarker.getLatitude() == marker.getPosition().latitude && tmarker.getLongitude() == marker.getPosition().longitude) {
                return tmarker.getInfoWindow();
            }
        }
        return fallback.getInfoWindow();
    }

    @Override
    public void moveCamera(double lat, double lon, float zoom) {
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
    }

    @Override
    public void animateCamera(double lat, double lon, float zoom) {
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
    }

    @Override
    public void setOnMarkerClickListener(final IMarkerListener listener) {
        getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Stops at the first match and returns true, which consumes the click. With no
                // match it returns false and leaves the event to the map's default handling.
                for (TMarker tmarker : markers) {
                    if (tmarker.getLatitude() == marker.getPosition().latitude && tmarker.getLongitude() == marker.getPosition().longitude) {
                        listener.onMarkerClick(tmarker);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnInfoWindowClickListener(final IInfoWindowListener listener) {
        getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Unlike marker clicks, every TMarker at the clicked position is reported, not
                // just the first.
                for (TMarker tmarker : markers) {
                    if (tmarker.getLatitude() == marker.getPosition().latitude && tmarker.getLongitude() == marker.getPosition().longitude) {
                        listener.onInfoWindowClick(tmarker);
                    }
                }
            }
        });
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        getMap().getUiSettings().setZoomControlsEnabled(enabled);
    }

    @Override
    public float getMinZoomLevel() {
        return getMap().getMinZoomLevel();
    }

    @Override
    public float getMaxZoomLevel() {
        return getMap().getMaxZoomLevel();
    }

    @Override
    public void setBiggerZoomLevel() {
        // CameraUpdateFactory.zoomOut lowers the zoom level by one, with animation.
        getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void setSmallerZoomLevel() {
        // CameraUpdateFactory.zoomIn raises the zoom level by one, with animation.
        getMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void setOnCameraChangeListener(final ICameraChangeListener listener) {
        // Intermediate camera changes are ignored. Only the final target, zoom and isAbroad flag
        // are passed on.
        getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                listener.onCameraChange(position.target.latitude, position.target.longitude, position.zoom, position.isAbroad);
            }
        });
    }
}
