/*
 * Callback receiving a map camera position, zoom level and gesture flag.
 */
package com.bradarix.tlx.library.tool.map.listener;

public interface ICameraChangeListener {
    void onCameraChange(double latitude, double longitude, float zoom, boolean gesture);
}
