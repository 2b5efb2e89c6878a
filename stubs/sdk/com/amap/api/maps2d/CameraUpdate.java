// Stand-in for the AMap 2D map SDK's CameraUpdate: a camera move, either to a point and zoom or by a zoom step.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomStep;

    CameraUpdate(LatLng target, float zoom, float zoomStep) {
        this.target = target;
        this.zoom = zoom;
        this.zoomStep = zoomStep;
    }

    CameraPosition applyTo(CameraPosition current, float minZoom, float maxZoom) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = target != null ? zoom : current.zoom + zoomStep;
        return new CameraPosition(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)));
    }
}
