/*
 * Upgrade check request to the versionUpgradeCheck endpoint, sending the app package name and the
 * integer version code of the running build under AppPackageName and VersionCode.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class VerifyUpgradeReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("AppPackageName")
    public String appPackageName;

    /**
     * 当前安卓版本号
     */
    @Expose
    @SerializedName("VersionCode")
    public int versionCode;

    @Override
    public String getPath() {
        return Path.Wireless.versionUpgradeCheck;
    }
}
