/*
 * Request body naming one order by number; Gson writes only the exposed OrderNo field, and getPath
 * returns the order-delete endpoint path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class OrderRemoveReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.orderDelete;
    }

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;
}
