/*
 * Response wrapper binding the JSON key Packages to a list of PackageDetailListEntity descriptors.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class H5PackageFullQueryResp {


    @Expose
    @SerializedName("Packages")
    public List<PackageDetailListEntity> packages;
}
