/*
 * Holds one splash advertisement read from JSON, with each field bound to its server key by
 * @SerializedName. An entry carries a display window from beginTime to endTime, a redirect given
 * as directedType plus directedUrl, a list of image strings, an isDefault flag, a module type, a
 * splash id and a timeSpan value, all as plain public fields.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class AdsSplashes {

    @SerializedName("BeginTime")
    @Expose
    public DateTime beginTime;

    @SerializedName("DirectedType")
    @Expose
    public int directedType;

    @SerializedName("DirectedUrl")
    @Expose
    public String directedUrl;

    @SerializedName("EndTime")
    @Expose
    public DateTime endTime;

    @SerializedName("GeneralModuleType")
    @Expose
    public int generalModuleType;

    @SerializedName("Images")
    @Expose
    public List<String> images;

    @SerializedName("IsDefault")
    @Expose
    public int isDefault;

    @SerializedName("LastUpdateTime")
    @Expose
    public DateTime lastUpdateTime;

    @SerializedName("SplashId")
    @Expose
    public int splashId;

    @SerializedName("TimeSpan")
    @Expose
    public int timeSpan;

}
