/*
 * A request for one product's details by id, sent to the product-detail path and answered by
 * ProductDetailResp. The request source defaults to Android.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$DistributorType;
import com.bradarix.tlx.api.constant.Path$Product;

public class ProductDetailReq extends TaoRequest<ProductDetailResp> {
    /**
     * This is a primitive int, so forgetting to set it sends 0.
     */
    @Expose
    @SerializedName("ProductId")
    public int productId;

    /**
     * 当前请求来源，没有赋值时默认为Android
     */
    @Expose
    @SerializedName("DistributorType")
    public Enum$DistributorType distributorType = Enum$DistributorType.Android;

    @Override
    protected String getPath() {
        return Path$Product.QUERY_PRODUCT_DETAIL;
    }
}
