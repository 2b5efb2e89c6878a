/*
 * Response wrapper that binds the JSON key AdsSplashes to a list of AdsSplashes entries.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsSplashesResp {

    @Expose
    @SerializedName("AdsSplashes")
    public List<AdsSplashes> adsSplashes;
}
