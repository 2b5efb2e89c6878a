/*
 * Request body for the bindUserDevice path, carrying a device notify token and a third-party
 * device number under their SerializedName keys.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class BindDeviceReq implements RequestManager.IRequest{

    @Expose
    @SerializedName("DeviceNotifyToken")
    public String deviceNotifyToken;
    @Expose
    @SerializedName("ThirdDeviceNumber")
    public String thirdDeviceNumber;

    @Override
    public String getPath() {
        return Path.Wireless.bindUserDevice;
    }
}
