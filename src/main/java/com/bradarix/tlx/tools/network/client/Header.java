/*
 * Holds the client identity and session values that RequestManager turns into request headers and
 * a signature, and Gson writes the exposed fields under their capitalized names. The no-argument
 * constructor fills every field from the application singleton, the account store, the server-time
 * clock and the device build data. The copy constructor keeps each field the source header has set
 * and refills only the empty ones the same way, so a partial header from JSON still yields a
 * complete set of values.
 */
package com.bradarix.tlx.tools.network.client;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.util.network.NetworkUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import org.joda.time.DateTime;

public class Header {
    /**
     * Supplies the token, user id and trace info. getExtraInfo reads it when buildDeviceInfo runs,
     * so both constructors assign it before customerData.
     */
    private AccountInfoStore accountInfoStore;
    @SerializedName("ClientName")
    @Expose
    public String clientName;
    @SerializedName("ClientVersion")
    @Expose
    public String clientVersion;
    @SerializedName("DeviceId")
    @Expose
    public String deviceId;
    @SerializedName("DeviceType")
    @Expose
    public String deviceType;
    @SerializedName("Timestamp")
    @Expose
    public DateTime timestamp;
    @SerializedName("ChannelSource")
    @Expose
    public String channelSource;
    @SerializedName("Token")
    @Expose
    public String token;
    @SerializedName("UID")
    @Expose
    public int uid;
    @SerializedName("CustomerData")
    @Expose
    public String customerData;

    public Header() {
        accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
        clientName = "Android app";
        clientVersion = String.valueOf(20401000);
        deviceId = BradarixApplication.getInstance().getAppDeviceId();
        deviceType = "Android";
        timestamp = AppDateUtil.getServerTime();
        channelSource = "tencent";
        token = accountInfoStore.getUserToken();
        uid = accountInfoStore.getUserId();
        customerData = buildDeviceInfo();
    }

    /**
     * An empty string, a null timestamp or a uid of 0 counts as unset, so an explicit 0 uid in the
     * source is replaced by the stored user id.
     */
    public Header(Header header) {
        accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
        clientName = StringUtil.isEmpty(header.clientName) ? "Android app" : header.clientName;
        clientVersion = StringUtil.isEmpty(header.clientVersion) ? String.valueOf(20401000) : header.clientVersion;
        deviceId = StringUtil.isEmpty(header.deviceId) ? BradarixApplication.getInstance().getAppDeviceId() : header.deviceId;
        deviceType = StringUtil.isEmpty(header.deviceType) ? "Android" : header.deviceType;
        timestamp = header.timestamp == null ? AppDateUtil.getServerTime() : header.timestamp;
        channelSource = StringUtil.isEmpty(header.channelSource) ? "tencent" : header.channelSource;
        token = StringUtil.isEmpty(header.token) ? accountInfoStore.getUserToken() : header.token;
        uid = header.uid == 0 ? accountInfoStore.getUserId() : header.uid;
        customerData = StringUtil.isEmpty(header.customerData) ? buildDeviceInfo() : header.customerData;
    }

    /**
     * Produces "deviceInfo=<brand> <model>,<release>,<network type>,<network description>" with
     * the trace info appended directly after it, with no separator.
     */
    private String buildDeviceInfo() {
        return "deviceInfo=" + Build.BRAND + " " + Build.MODEL + "," + Build.VERSION.RELEASE
                + "," + NetworkUtil.getNetworkType() + "," + NetworkUtil.getNetworkDescription() + getExtraInfo();
    }

    /**
     * A null trace value becomes an empty string, so the device info string never ends in "null".
     */
    private String getExtraInfo() {
        return accountInfoStore.getTraceInfo() == null ? "" : accountInfoStore.getTraceInfo();
    }
}
