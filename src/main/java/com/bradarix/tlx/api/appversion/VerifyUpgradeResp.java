/*
 * Reply to the upgrade check: it holds version details, publish information, two upgrade flags and
 * a list of download URLs, all filled from the server's JSON. handleResponse does nothing.
 */
package com.bradarix.tlx.api.appversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class VerifyUpgradeResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }

    @Expose
    @SerializedName("AppPackageName")
    public String appPackageName;     //包名

    @Expose
    @SerializedName("AppName")
    public String appName;      //应用名字

    @Expose
    @SerializedName("VersionName")
    public String versionName;  //版本名

    @Expose
    @SerializedName("VersionCode")
    public int versionCode; //版本号

    @Expose
    @SerializedName("ApplySystemVersion")
    public String applySystemVersion;  //适用系统版本

    @Expose
    @SerializedName("PublishTime")
    public DateTime publishTime;  //发布时间

    @Expose
    @SerializedName("UpdateContent")
    public String updateContent;  //更新内容

    @Expose
    @SerializedName("IsForceUpdate")
    public boolean isForceUpdate;  //是否强制更新 true 是强制更新  false 否

    @Expose
    @SerializedName("IsNeedUpgrade")
    public boolean isNeedUpgrade;  //是否需要升级版本 true 是  false 否 (IsForceUpdate && IsNeedUpgrade 参数注意这2个参数)

    /**
     * The only field here with an initializer, so it starts as an empty list rather than null.
     */
    @Expose
    @SerializedName("DownloadUrls")
    public List<String> downloadUrls = new ArrayList<>();

}
