/*
 * Discovery page response: Gson fills the TopItems and HotThemes arrays, both made of the same
 * PGCDiscoveryEntity shape.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PGCDiscoveryResp {

    @Expose
    @SerializedName("TopItems")
    public List<PGCDiscoveryEntity> topItems;
    @Expose
    @SerializedName("HotThemes")
    public List<PGCDiscoveryEntity> hotThemes;


}
