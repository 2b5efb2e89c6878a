/*
 * Request that adds one product to the wish list: productID is sent under the ProductID key, and
 * getPath supplies the add-wish endpoint.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class AddWishReq implements RequestManager.IRequest{
    @Expose
    @SerializedName("ProductID")
    public int productID;

    @Override
    public String getPath() {
        return Path.Wireless.addWish;
    }
}
