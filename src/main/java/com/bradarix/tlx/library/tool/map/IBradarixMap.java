package com.bradarix.tlx.library.tool.map;

import android.os.Bundle;

import com.bradarix.tlx.library.tool.map.listener.ICameraChangeListener;

/**
 * In BradarixMapView, calls made before create or after destroy do nothing, and the zoom getters
 * return 0.
 */
public interface IBradarixMap {
    void create(Bundle bundle);

    void resume();

    void pause();

    void destroy();

    void saveState(Bundle bundle);

    void addMarker(TMarker marker);

    /**
     * Adds the marker, then moves the camera to lat/lon, which need not be the marker's own
     * position.
     */
    void addMarkerAt(double lat, double lon, TMarker marker, float zoom);

    void animateTo(double lat, double lon, float zoom);

    void setZoomControlsEnabled(boolean enabled);

    float getMinZoomLevel();

    float getMaxZoomLevel();

    void setBiggerZoomLevel();

    void setSmallerZoomLevel();

    void setOnCameraChangeListener(ICameraChangeListener listener);
}
