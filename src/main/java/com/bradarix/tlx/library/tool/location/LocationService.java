/*
 * Wraps the AMap location client so that callers receive plain BradarixLocation fixes. The
 * constructor builds the client with continuous, high-accuracy options and keeps the option object
 * so that applyOption can change and reapply it later. setLocationListener installs an SDK
 * callback that drops failed fixes and copies successful ones into a single reused
 * BradarixLocation. start begins locating only once, and fixes reach the caller's listener only
 * after a listener has been set.
 */
package com.bradarix.tlx.library.tool.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService implements IBradarixLocation {

    private AMapLocationClient client = null;
    /**
     * Assigned by createOption, then later modified and pushed back to the client by applyOption.
     */
    private AMapLocationClientOption clientOption;
    private final Object lock = new Object();

    public LocationService(Context context) {
        // client starts null in every new instance, so this branch runs on each construction.
        synchronized (lock) {
            if (client == null) {
                client = new AMapLocationClient(context);
                AMapLocationClientOption option = createOption();
                client.setLocationOption(option);
            }
        }
    }

    private AMapLocationClientOption createOption() {
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        clientOption.setGpsFirst(false);//设置是否gps优先
        clientOption.setHttpTimeOut(30000);//设置网络请求超时时间
        clientOption.setInterval(2000);//设置定位间隔
        clientOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        clientOption.setOnceLocation(false);//设置是否单次定位
        clientOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // Called on the class, not on clientOption, so this protocol setting applies to every
        // location client in the process.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        clientOption.setSensorEnable(false);//设置是否使用传感器
        clientOption.setWifiScan(true); //设置是否开启wifi扫描
        clientOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return clientOption;
    }

    /**
     * isStarted guards against restarting a client that is already running, which makes repeated
     * calls harmless.
     */
    public void start() {
        if (client != null && !client.isStarted()) {
            client.startLocation();
        }
    }

    /**
     * Created on the first successful fix and then overwritten on each later fix.
     */
    private BradarixLocation lastLocation;

    public void setLocationListener(final ILocationListener listener) {

        if (client != null) {
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // An error code of 0 marks a successful fix. Null or failed results are
                    // dropped silently, so the listener never sees them.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                        listener.onLocation(toBradarixLocation(aMapLocation));

                    }
                }
            });
        }

    }

    /**
     * A zero httpTimeout or interval keeps the current value. onceLocation is always copied, so
     * its default false switches the client back to continuous locating.
     */
    public void applyOption(TLocationOption option) {
        if (option.httpTimeout != 0) {
            clientOption.setHttpTimeOut(option.httpTimeout);
        }

        if (option.interval != 0) {
            clientOption.setInterval(option.interval);
        }
        clientOption.setOnceLocation(option.onceLocation);
        // Changes to clientOption only take effect once the option is set on the client again.
        client.setLocationOption(clientOption);
    }

    /**
     * Returns the same object on every call, so a listener that keeps the reference sees its
     * fields change with the next fix.
     */
    private BradarixLocation toBradarixLocation(AMapLocation aMapLocation) {
        if (lastLocation == null) {
            lastLocation = new BradarixLocation();
        }
        lastLocation.address = aMapLocation.getAddress();
        lastLocation.city = aMapLocation.getCity();
        lastLocation.country = aMapLocation.getCountry();
        lastLocation.district = aMapLocation.getDistrict();
        lastLocation.latitude = aMapLocation.getLatitude();
        lastLocation.longitude = aMapLocation.getLongitude();
        lastLocation.province = aMapLocation.getProvince();
        lastLocation.street = aMapLocation.getStreet();
        return lastLocation;
    }
}
