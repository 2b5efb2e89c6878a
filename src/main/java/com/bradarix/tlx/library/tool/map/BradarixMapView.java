/*
 * Map container that picks a backend by its map style when create is called and adds the backend's
 * view as its only child. Every other call forwards to that backend when one exists. setMapStyle
 * therefore has to come before create to have any effect. Only an AMapView backend is ever built,
 * so the styles "bmap" and "gmap" leave the view with no map at all.
 */
package com.bradarix.tlx.library.tool.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bradarix.tlx.library.tool.map.listener.ICameraChangeListener;
import com.bradarix.tlx.library.tool.map.listener.IMarkerListener;

public class BradarixMapView extends FrameLayout implements IBradarixMap {

    /**
     * Set by create, and cleared by destroy.
     */
    private IMap map;

    private String mapStyle;

    public BradarixMapView(Context context) {
        super(context);

    }

    public BradarixMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BradarixMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapStyle(String mapStyle) {
        this.mapStyle = mapStyle;
    }

    public String getMapStyle() {
        return mapStyle;
    }

    @Override
    public void create(Bundle bundle) {
        // A null or empty style, or any style such as "amap", builds an AMapView. "bmap" or "gmap"
        // leave map null.
        if (TextUtils.isEmpty(mapStyle)) {
            map = createMap();
        } else if (!mapStyle.equals("bmap") && !mapStyle.equals("gmap")) {
            map = createMap();
        }

        if (map != null) {
            map.create(bundle);
            // The cast assumes the backend is itself a View, which AMapView is because it extends
            // MapView.
            addView((View) map);
        }
    }

    @Override
    public void resume() {
        if (map != null) {
            map.resume();
        }
    }

    @Override
    public void pause() {
        // Exceptions from the backend are printed and swallowed, so pausing never fails the host.
        try {
            if (map != null) {
                map.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            if (map != null) {
                map.destroy();
                // Clearing the reference turns later calls into no-ops, and lets a later create
                // build a fresh backend.
                map = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        if (map != null) {
            map.saveState(bundle);
        }
    }

    @Override
    public void addMarker(TMarker marker) {
        if (map != null) {
            map.addMarker(marker);
        }
    }

    public void moveTo(double lat, double lon, float zoom) {
        if (map != null) {
            map.moveCamera(lat, lon, zoom);
        }
    }

    @Override
    public void addMarkerAt(double lat, double lon, TMarker marker, float zoom) {
        // The marker is placed at its own coordinates. Only the camera uses lat and lon here.
        addMarker(marker);
        moveTo(lat, lon, zoom);
    }

    @Override
    public void animateTo(double lat, double lon, float zoom) {
        if (map != null) {
            map.animateCamera(lat, lon, zoom);
        }
    }

    public void setOnMarkerClickListener(IMarkerListener listener) {
        if (map != null) {
            map.setOnMarkerClickListener(listener);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (map != null) {
            map.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public float getMinZoomLevel() {
        return map != null ? map.getMinZoomLevel() : 0;
    }

    @Override
    public float getMaxZoomLevel() {
        return map != null ? map.getMaxZoomLevel() : 0;
    }

    @Override
    public void setBiggerZoomLevel() {
        if (map != null)
            map.setBiggerZoomLevel();
    }

    @Override
    public void setSmallerZoomLevel() {
        if (map != null)
            map.setSmallerZoomLevel();
    }

    @Override
    public void setOnCameraChangeListener(ICameraChangeListener listener) {
        if (map != null)
            map.setOnCameraChangeListener(listener);
    }

    /**
     * The single backend factory, always returning an AMapView.
     */
    private IMap createMap() {
        return new AMapView(getContext());
    }
}
