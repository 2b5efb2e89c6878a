/*
 * Gson-mapped response carrying one string field, read from the JSON key SdkParam.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayInfoResp {
    @SerializedName("SdkParam")
    @Expose
    public String sdkParam;
}
