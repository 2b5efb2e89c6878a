/*
 * Callback interface that receives the TMarker passed on a marker click.
 */
package com.bradarix.tlx.library.tool.map.listener;

import com.bradarix.tlx.library.tool.map.TMarker;

public interface IMarkerListener {
    void onMarkerClick(TMarker marker);
}
