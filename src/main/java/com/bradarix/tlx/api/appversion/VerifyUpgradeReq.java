/*
 * Upgrade check request: the caller fills in the package name and version code, getPath points it
 * at Path$AppVersion.VERIFY_UPGRADE, and its reply type is VerifyUpgradeResp.
 */
package com.bradarix.tlx.api.appversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$AppVersion;

public class VerifyUpgradeReq extends TaoRequest<VerifyUpgradeResp> {

    /*APP包名*/
    @Expose
    @SerializedName("AppPackageName")
    public String appPackageName;

    @Expose
    @SerializedName("VersionCode")
    public int versionCode;

    @Override
    protected String getPath() {
        return Path$AppVersion.VERIFY_UPGRADE;
    }
}
