// Stand-in for the AMap 2D map SDK's Marker: a marker on the in-memory map.
package com.amap.api.maps2d.model;

public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
