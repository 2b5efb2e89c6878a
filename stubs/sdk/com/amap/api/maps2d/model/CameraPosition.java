// Stand-in for the AMap 2D map SDK's CameraPosition: where the map looks and how far it is zoomed.
package com.amap.api.maps2d.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    /** Whether the target lies outside China; this stand-in has no such data and says false. */
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.isAbroad = false;
    }
}
