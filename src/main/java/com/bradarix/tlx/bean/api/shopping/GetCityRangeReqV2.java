/*
 * Range request keyed by an int range type and a String category id; Gson sends both, and getPath
 * returns Path.Wireless.productRange.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetCityRangeReqV2 implements RequestManager.IRequest
{
    @Expose
    @SerializedName("RangeType")
    public int rangeType;
    @Expose
    @SerializedName("CategoryID")
    public String categoryID;

    @Override
    public String getPath()
    {
        return Path.Wireless.productRange;
    }
}
