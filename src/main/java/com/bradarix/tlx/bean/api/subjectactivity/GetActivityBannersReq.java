/*
 * Request body for the activity banner call: Gson writes the exposed order number under the key
 * OrderNo, and getPath gives the endpoint the request manager sends it to.
 */
package com.bradarix.tlx.bean.api.subjectactivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetActivityBannersReq implements RequestManager.IRequest
{
    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    @Override
    public String getPath()
    {
        return Path.Wireless.activityBanners;
    }
}
