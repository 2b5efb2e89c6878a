/*
 * Describes the request for a page of saved passengers, sent to the query-passenger path with a
 * page number and page size.
 */
package com.bradarix.tlx.bean.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class QueryPassengerReq implements RequestManager.IRequest {

    @Override
    public String getPath() {
        return Path.Wireless.queryPassenger;
    }

    /**
     * The paging values are sent as PageIndex and PageSize. Whether the first page is 0 or 1 is
     * decided by the receiving side.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;


}
