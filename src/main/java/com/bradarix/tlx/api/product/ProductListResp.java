/*
 * Holds one product-list answer. Gson fills totalSize and products from the TotalSize and Products
 * keys, and each Product carries the summary fields of one entry, bound to capitalized keys
 * through @SerializedName.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

import java.util.List;

public class ProductListResp extends BaseResponse {

    @Expose
    @SerializedName("TotalSize")
    public int totalSize;

    /**
     * Null when the Products key is absent, so check it before iterating; totalSize then stays 0.
     */
    @Expose
    @SerializedName("Products")
    public List<Product> products;

    /**
     * Does no processing after parsing.
     */
    @Override
    protected void handleResponse() {

    }

    public static class Product {

        @Expose
        @SerializedName("SubName")
        public String sunName;

        @Expose
        @SerializedName("ProductType")
        public int productType;

        @Expose
        @SerializedName("ProductId")
        public int productId;

        @Expose
        @SerializedName("ProductOriginalPrice")
        public double productOriginalPrice;

        @Expose
        @SerializedName("ProductMinPrice")
        public double productMinPrice;

        @Expose
        @SerializedName("ProductName")
        public String productName;

        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }
}
