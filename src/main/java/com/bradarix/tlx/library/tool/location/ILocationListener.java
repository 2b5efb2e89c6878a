package com.bradarix.tlx.library.tool.location;

/**
 * Fixes that are null or carry a nonzero error code never reach this callback.
 */
public interface ILocationListener {
    /**
     * The same BradarixLocation instance is reused for every fix, so copy any fields that must be
     * kept.
     */
    void onLocation(BradarixLocation location);
}
