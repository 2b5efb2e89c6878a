/*
 * Request for district metadata sent to the districtMetaData endpoint, carrying the caller's
 * current data version string under the JSON key Version.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetDistrictReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Version")
    public String version;

    @Override
    public String getPath() {
        return Path.Wireless.districtMetaData;
    }
}
