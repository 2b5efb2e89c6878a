package com.bradarix.tlx.library.tool.map;

/**
 * Has no members; BradarixMapView keeps the map style as a plain string.
 */
public class MapStyle {
}
