/*
 * Plain data for one map marker: its position, icon bitmap, anchor and an optional info-window
 * view. AMapView reads these fields when the marker is added. Setting an info-window view also
 * marks it as shown, and nothing resets that flag.
 */
package com.bradarix.tlx.library.tool.map;

import android.graphics.Bitmap;
import android.view.View;

public class TMarker {
    private double latitude;

    private double longitude;

    private Bitmap icon;

    /**
     * Default (0.5, 1) anchors the icon's bottom centre on the position.
     */
    private Anchor anchor = new Anchor(0.5f, 1f);

    private boolean infoWindowShown;

    private View infoWindow;

    public View getInfoWindow() {
        return infoWindow;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    class Anchor {
        public float offsetX;
        public float offsetY;

        Anchor(float x, float y) {
            offsetX = x;
            offsetY = y;
        }
    }

    /**
     * Changes the shared Anchor in place. A marker already added keeps the anchor it was given.
     */
    public void setAnchor(float offsetX, float offsetY) {
        anchor.offsetX = offsetX;
        anchor.offsetY = offsetY;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Also sets infoWindowShown, which makes AMapView open this window when the marker is added.
     */
    public void setInfoWindow(View window) {
        infoWindow = window;
        infoWindowShown = true;
    }


    public Bitmap getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
