/*
 * Request body for logging in with a JUNE_YAO username and password, sent to loginJuneyao. No
 * client-side validate step runs on either field.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class LoginJuneYaoReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Username")
    public String userName;
    @Expose
    @SerializedName("Password")
    public String password;

    @Override
    public String getPath() {
        return Path.Wireless.loginJuneyao;
    }
}
