/*
 * Settings for LocationService.applyOption; a zero number keeps the current value.
 */
package com.bradarix.tlx.library.tool.location;

public class TLocationOption {
    public long httpTimeout;
    public long interval;
    public boolean onceLocation;
}
