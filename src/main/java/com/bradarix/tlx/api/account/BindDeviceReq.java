/*
 * Sends the device's push registration id to the bind-device endpoint, with user info attached.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

public class BindDeviceReq extends TaoRequest<BindDeviceResp>{

    /**
     * Sent as OutDeviceId; LoginResp fills it from the push service registration id after a login
     * succeeds.
     */
    @Expose
    @SerializedName("OutDeviceId")
    public String outDeviceId;

    @Override
    protected String getPath() {
        return Path$Account.BIND_DEVICE;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
