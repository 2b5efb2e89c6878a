/*
 * Request for one page of the wish list, sending PageIndex, PageSize and LastIndex to the endpoint
 * from getPath; any field left unset goes out as 0.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetWishListReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("LastIndex")
    public int lastIndex;

    @Override
    public String getPath() {
        return Path.Wireless.wishList;
    }
}
