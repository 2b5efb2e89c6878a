// Stand-in for the AMap location SDK's AMapLocationClient: there is no AMap location service, so once started it delivers no fix.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
