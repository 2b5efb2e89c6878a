/*
 * Paged request for the order list: Gson sends the page index, page size and a travel status value
 * as ints, and getPath returns the order-list endpoint path.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class QueryOrderListReq implements RequestManager.IRequest{
    @Override
    public String getPath() {
        return Path.Wireless.orderList;
    }

    @SerializedName("PageIndex")
    @Expose
    public int pageIndex;
    @SerializedName("PageSize")
    @Expose
    public int pageSize;
    @SerializedName("TravelStatus")
    @Expose
    public int travelStatus;
}
