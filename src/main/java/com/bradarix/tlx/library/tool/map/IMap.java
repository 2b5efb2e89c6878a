/*
 * Camera methods take latitude, longitude and zoom. In AMapView, moveCamera jumps to the position
 * and animateCamera animates to it.
 */
package com.bradarix.tlx.library.tool.map;

import android.os.Bundle;

import com.bradarix.tlx.library.tool.map.listener.ICameraChangeListener;
import com.bradarix.tlx.library.tool.map.listener.IMarkerListener;

/**
 * Backend contract used by BradarixMapView. The lifecycle methods mirror the hosting screen's
 * callbacks.
 */
public interface IMap {
    void create(Bundle bundle);

    void resume();

    void pause();

    void destroy();

    void saveState(Bundle bundle);

    void addMarker(TMarker marker);

    void moveCamera(double lat, double lon, float zoom);

    void animateCamera(double lat, double lon, float zoom);

    void setOnMarkerClickListener(IMarkerListener listener);

    void setZoomControlsEnabled(boolean enabled);

    float getMinZoomLevel();

    float getMaxZoomLevel();

    /**
     * In AMapView this zooms out by one level.
     */
    void setBiggerZoomLevel();

    /**
     * In AMapView this zooms in by one level.
     */
    void setSmallerZoomLevel();

    void setOnCameraChangeListener(ICameraChangeListener listener);
}
