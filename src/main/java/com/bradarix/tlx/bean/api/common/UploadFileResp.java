/*
 * Upload response holding one URL string read from the JSON key Url.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadFileResp {

    @Expose
    @SerializedName("Url")
    public String url;
}
