/*
 * Describes the paged product-list request. The TaoRequest type argument ties it to
 * ProductListResp, and getPath supplies the product-list path constant.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$DistributorType;
import com.bradarix.tlx.api.constant.Path$Product;

public class ProductListReq extends TaoRequest<ProductListResp> {

    @Expose
    @SerializedName("PageParam")
    public PageParam pageParam;

    @Expose
    @SerializedName("DistributorType")
    public Enum$DistributorType distributorType = Enum$DistributorType.Android;

    @Override
    protected String getPath() {
        return Path$Product.QUERY_PRODUCT_LIST;
    }

    public static class PageParam{

        @Expose
        @SerializedName("PageIndex")
        public int PageIndex;

        @Expose
        @SerializedName("PageSize")
        public int PageSize;

        public PageParam(int pageIndex, int pageSize) {
            PageIndex = pageIndex;
            PageSize = pageSize;
        }
    }
}
