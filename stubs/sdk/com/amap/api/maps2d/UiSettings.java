// Stand-in for the AMap 2D map SDK's UiSettings: keeps the zoom-buttons switch.
package com.amap.api.maps2d;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
