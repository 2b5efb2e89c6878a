/*
 * Request for the advertisement query: it points at Path$Advertisement.QUERY_ADS, always carries
 * the same two module numbers, and its reply type is QueryAllAdsInfoResp.
 */
package com.bradarix.tlx.api.advertisement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Advertisement;

public class QueryAllAdsInfoReq extends TaoRequest<QueryAllAdsInfoResp> {

    /**
     * Both module values are set at construction and have no setter, so every instance sends the
     * same GenModule and SubModule numbers.
     */
    @Expose
    @SerializedName("GenModule")
    private int genModule = 0x02;

    @Expose
    @SerializedName("SubModule")
    private int subModule = 0x05;

    @Override
    protected String getPath() {
        return Path$Advertisement.QUERY_ADS;
    }

}
