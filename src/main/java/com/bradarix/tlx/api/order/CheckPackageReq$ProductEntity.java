/*
 * One product in a package check, made of its ID and the items chosen from it, each a
 * CheckPackageReq$ProductItemEntity.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckPackageReq$ProductEntity {
    @Expose
    @SerializedName("ProductId")
    public int productId;

    @Expose
    @SerializedName("ProductItemList")
    public List<CheckPackageReq$ProductItemEntity> productItems;
}
