/*
 * Request asking whether one product is already in the wish list; productID goes under the
 * ProductID key to the endpoint from getPath.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class IsAddedReq implements RequestManager.IRequest {
    @Expose
    @SerializedName("ProductID")
    public int productID;

    @Override
    public String getPath() {
        return Path.Wireless.isAdded;
    }
}
