/*
 * Upgrade check result giving whether an upgrade is available and whether it is forced, along with
 * the offered version code and name, a cache version number, publish time, package and app names,
 * update notes, the supported system version text and download URLs.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * downloadUrls starts as an empty list, so an instance built through the default constructor has a
 * non-null list until deserialization or other code assigns over it.
 */
public class VerifyUpgradeResp {

    @Expose
    @SerializedName("IsCanUpgrade")
    public boolean isCanUpgrade;

    @Expose
    @SerializedName("CacheVersion")
    public int cacheVersion;

    /**
     * 当前版本号
     */
    @Expose
    @SerializedName("VersionCode")
    public int versionCode;

    @Expose
    @SerializedName("VersionName")
    public String versionName;

    /**
     * 发布时间
     */
    @Expose
    @SerializedName("PublishTime")
    public DateTime publishTime;

    @Expose
    @SerializedName("AppPackageName")
    public String appPackageName;

    /**
     * 应用名称
     */
    @Expose
    @SerializedName("AppName")
    public String appName;

    @Expose
    @SerializedName("IsForceUpgrade")
    public boolean isForceUpgrade;

    /**
     * 更新提示信息
     */
    @Expose
    @SerializedName("UpdateContent")
    public String updateContent;

    /**
     * 适配的android版本信息
     */
    @Expose
    @SerializedName("ApplySystemVersion")
    public String applySystemVersion;

    /**
     * 下载链接
     */
    @Expose
    @SerializedName("DownloadUrls")
    public List<String> downloadUrls = new ArrayList<>();

}
