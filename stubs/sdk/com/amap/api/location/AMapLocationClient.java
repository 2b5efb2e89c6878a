// Stand-in for the AMap location SDK's AMapLocationClient: there is no AMap location service, so it hands on to Android's LocationManager (GPS): each fix the system delivers reaches the listener as an AMapLocation; with the once option only the first.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Without the location permission or a GPS provider no fix ever comes, as with AMap. */
    public void startLocation() {
        started = true;
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, systemListener,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(systemListener);
    }

    public boolean isStarted() {
        return started;
    }
}
