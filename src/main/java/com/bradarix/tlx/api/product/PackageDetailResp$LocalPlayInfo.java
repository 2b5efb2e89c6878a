/*
 * Gson mapping for one local activity item in PackageDetailResp's LocalPlayInfo list: ids, plus a
 * name and a free-text description, all of them nullable.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The keys end in an uppercase ID, unlike ProductId elsewhere, so these SerializedName strings
 * must stay as written.
 */
public class PackageDetailResp$LocalPlayInfo {
    /**
     * 当地游玩ID
     */
    @Expose
    @SerializedName("LocalPlayID")
    public Integer LocalPlayID;

    /**
     * 产品ID
     */
    @Expose
    @SerializedName("ProductID")
    public Integer ProductID;

    /**
     * 资源名称
     */
    @Expose
    @SerializedName("ResourceName")
    public String ResourceName;

    /**
     * 资源说明
     */
    @Expose
    @SerializedName("ResourceDesc")
    public String ResourceDesc;
}
