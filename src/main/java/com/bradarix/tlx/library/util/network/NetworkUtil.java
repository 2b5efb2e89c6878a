/*
 * Reports the device's connectivity as short strings, using the process-wide context from
 * ApplicationContextUtil. getNetworkType checks Wi-Fi first. Otherwise it buckets the connected
 * mobile subtype into 2g, 3g, 4g or others, and falls back to none. getNetworkDescription also
 * tries Wi-Fi first and gives its signal level. It then uses isNetworkConnected to choose between
 * unknown and none. No state is kept, so each call queries the system services again.
 */
package com.bradarix.tlx.library.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;

public class NetworkUtil
{
    public static boolean isNetworkConnected()
    {
        // A missing connectivity service is treated as offline.
        ConnectivityManager cManager = (ConnectivityManager) ApplicationContextUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cManager == null)
        {
            return false;
        }
        else
        {
            NetworkInfo[] arrNetInfo = cManager.getAllNetworkInfo();

            if(arrNetInfo != null && arrNetInfo.length > 0)
            {
                // Returns true as soon as any network reports CONNECTED, whatever its type; a null
                // or empty array falls through to false.
                for(NetworkInfo networkInfo : arrNetInfo)
                {
                    if(networkInfo.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static String getNetworkType()
    {
        Context context = ApplicationContextUtil.getContext();

        // Wi-Fi wins when Wi-Fi and mobile are both connected.
        if(isWifiConnected(context))
        {
            return "wifi";
        }
        else
        {
            String type = getMobileNetworkType(context);

            // Null means there is no mobile network info or it is not connected; that maps to
            // none.
            if(type == null)
            {
                return "none";
            }
            else
            {
                return type;
            }
        }
    }

    public static String getNetworkDescription()
    {
        Context context = ApplicationContextUtil.getContext();

        // Gives the Wi-Fi level as a digit string or unknown. Any other connected network yields
        // unknown, and no connection yields none.
        if(isWifiConnected(context))
        {
            return getWifiSignalLevel();
        }
        else if(isNetworkConnected())
        {
            return getConnectedOtherType();
        }

        return "none";
    }

    private static boolean isWifiConnected(Context context)
    {
        boolean isWifiConnected = false;

        // Any exception, such as a missing service, is logged and reported as not connected.
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if(netInfo != null)
            {
                isWifiConnected = netInfo.isConnected();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return isWifiConnected;
    }

    private static String getMobileNetworkType(Context context)
    {
        // Stays null unless mobile data is connected; unlike isWifiConnected, exceptions here
        // reach the caller.
        String networkType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if(netInfo != null)
        {
            if(netInfo.isConnected())
            {
                switch(netInfo.getSubtype())
                {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "2g";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3g";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = "4g";
                        break;

                    // Any subtype not listed above is reported as others while the connection is
                    // up.
                    default:
                        networkType = "others";
                }
            }
        }

        return networkType;
    }

    private static String getWifiSignalLevel()
    {
        String signalLevel = "unknown";
        // The WifiManager is taken from the application context.
        WifiManager manager = (WifiManager) ApplicationContextUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try
        {
            WifiInfo info = manager.getConnectionInfo();

            // A null BSSID means no access point is associated, which leaves the result as
            // unknown.
            if(info.getBSSID() != null)
            {
                int rssi = info.getRssi();
                // calculateSignalLevel maps the RSSI onto five buckets, 0 to 4, so the result is a
                // single digit such as "3".
                int level = WifiManager.calculateSignalLevel(rssi, 5);
                signalLevel = level + "";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return signalLevel;
    }

    /**
     * Always returns unknown for connections other than Wi-Fi.
     */
    private static String getConnectedOtherType()
    {
        return "unknown";
    }
}
