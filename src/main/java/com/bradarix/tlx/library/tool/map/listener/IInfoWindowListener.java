/*
 * Callback interface that receives the TMarker whose info window was clicked.
 */
package com.bradarix.tlx.library.tool.map.listener;

import com.bradarix.tlx.library.tool.map.TMarker;

public interface IInfoWindowListener {
    void onInfoWindowClick(TMarker marker);
}
