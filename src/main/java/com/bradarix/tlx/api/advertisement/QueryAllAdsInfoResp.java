/*
 * Reply model for the advertisement query: one list of banner entries and one of splash entries,
 * each entry a plain holder whose fields are filled from the server's JSON key names.
 * handleResponse is left empty, so nothing is worked out after the fields are filled.
 */
package com.bradarix.tlx.api.advertisement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

import java.util.List;

import org.joda.time.DateTime;

public class QueryAllAdsInfoResp extends BaseResponse {

    /**
     * Neither list has an initializer, so a list stays null, not empty, when the reply omits its
     * key.
     */
    @Expose
    @SerializedName("QueryBannerDetailList")
    public List<BannerEntity> bannerList;

    @Expose
    @SerializedName("QuerySplashDetailList")
    public List<SplashEntity> splashList;

    @Override
    protected void handleResponse() {
    }

    public static class BannerEntity {

        @Expose
        @SerializedName("Sort")
        public int sort;       //排序

        @Expose
        @SerializedName("Position")
        public int position;     //广告位

        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl; //广告图

        @Expose
        @SerializedName("DirectedUrl")
        public String directedUrl;  //跳转到链接地址

        @Expose
        @SerializedName("DirectedType")
        public int directedType;    //跳转环境

        /**
         * Read from the keys GeneralModuleType and ModuleType, not from the GenModule and
         * SubModule keys that the request sends.
         */
        @Expose
        @SerializedName("GeneralModuleType")
        public int genModule;

        @Expose
        @SerializedName("ModuleType")
        public int subModule;

        @Expose
        @SerializedName("BeginTime")
        public DateTime beginTime;

        @Expose
        @SerializedName("EndTime")
        public DateTime endTime;

    }

    /**
     * Splash entry: it shares the module, link and time fields with BannerEntity, but it has its
     * own id in place of sort and position.
     */
    public static class SplashEntity {

        @Expose
        @SerializedName("GeneralModuleType")
        public int genModule;

        @Expose
        @SerializedName("SplashId")
        public int splashId;

        @Expose
        @SerializedName("DirectedUrl")
        public String directedUrl;

        @Expose
        @SerializedName("DirectedType")
        public int directedType;

        @Expose
        @SerializedName("BeginTime")
        public DateTime beginTime;

        @Expose
        @SerializedName("EndTime")
        public DateTime endTime;

    }
}
