// Stand-in for the AMap 2D map SDK's CameraUpdateFactory: makes camera moves.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 0f, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, 0f, -1f);
    }
}
