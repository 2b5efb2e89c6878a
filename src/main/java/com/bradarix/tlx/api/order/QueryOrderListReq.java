/*
 * Asks for one page of the user's orders, answered by QueryOrderListResp.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

public class QueryOrderListReq extends TaoRequest<QueryOrderListResp> {

    /**
     * Paging values are sent as given with no checks here; unset, they go out as 0 because Gson
     * always writes primitive ints.
     */
    @SerializedName("PageIndex")
    @Expose
    public int pageIndex;

    @SerializedName("PageSize")
    @Expose
    public int pageSize;

    /**
     * Sent as an int under ProductIncluded, not as a boolean.
     */
    @SerializedName("ProductIncluded")
    @Expose
    public int productIncluded;

    @Override
    protected String getPath() {
        return Path$Order.QUERY_ORDER_LIST;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
