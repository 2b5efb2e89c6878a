/*
 * One discovery page item as Gson reads it: a title, an image URL and a link, shared by both lists
 * of PGCDiscoveryResp.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PGCDiscoveryEntity {

    @Expose
    @SerializedName("Title")
    public String title;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("DirectUrl")
    public String directUrl;
}
