/*
 * Marker interface with no members, implemented by LocationService.
 */
package com.bradarix.tlx.library.tool.location;

public interface IBradarixLocation {
}
