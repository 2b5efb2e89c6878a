/*
 * Request that sends a single tipType code to the endpoint named by Path.Wireless.tipPointTime.
 * The code is sent as an int under the JSON key TipType.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetTipPointTimeReq implements RequestManager.IRequest {

    /**
     * 旅行首页每个模块的数据状态，需要清楚小红点提示的模块类型
     */
    @Expose
    @SerializedName("TipType")
    public int tipType;

    @Override
    public String getPath() {
        return Path.Wireless.tipPointTime;
    }
}
