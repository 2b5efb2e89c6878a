// Stand-in for the AMap location SDK's AMapLocationListener: receives location fixes.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
