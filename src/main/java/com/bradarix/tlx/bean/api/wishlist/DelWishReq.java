/*
 * Request that removes one product from the wish list, sending productID under the ProductID key
 * to the delete-wish endpoint from getPath.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class DelWishReq implements RequestManager.IRequest{

    @Expose
    @SerializedName("ProductID")
    public int productID;

    @Override
    public String getPath() {
        return Path.Wireless.deleteWish;
    }
}
