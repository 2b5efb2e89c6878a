/*
 * Returns one string, SdkParam, mapped to sdkParam; handleResponse leaves it as Gson set it.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

public class PayInfoResp extends BaseResponse {

    @SerializedName("SdkParam")
    @Expose
    public String sdkParam;

    @Override
    protected void handleResponse() {

    }
}
