/*
 * Request to the systemConfigs endpoint that lists, under the JSON key Items, the names of the
 * configuration items the caller wants returned.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class GetSystemConfigReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Items")
    public List<String> items;

    @Override
    public String getPath() {
        return Path.Wireless.systemConfigs;
    }
}
