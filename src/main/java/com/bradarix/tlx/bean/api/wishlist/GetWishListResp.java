/*
 * Reply for one wish-list page: the products reuse the shopping product type, and Total fills
 * totalCount, which is kept apart from the list size.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;

import java.util.List;

public class GetWishListResp {

    @Expose
    @SerializedName("WishProductList")
    public List<ProductListResp.Product> wishProductList;

    @Expose
    @SerializedName("Total")
    public int totalCount;

}
