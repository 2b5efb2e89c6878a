/*
 * The response to PackagePriceDateReq: the package id, its PackageInfoEntity summary, and a list
 * of ProductPriceEntity price entries.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PackagePriceDateResp extends BaseResponse implements Serializable {


    /**
     * A fixed serialVersionUID for Java serialization of this response.
     */
    private static final long serialVersionUID = 3326196049552014747L;

    /**
     * 组合Id
     */
    @Expose
    @SerializedName("PackageId")
    public Integer packageId;

    /**
     * 组合信息
     */
    @Expose
    @SerializedName("PackageInfo")
    public PackageInfoEntity packageInfo;

    /**
     * 价格信息
     */
    @Expose
    @SerializedName("ProductPrices")
    public ArrayList<ProductPriceEntity> productPrices = new ArrayList<>();

    /**
     * Does nothing after parsing, so every field keeps exactly the value Gson set.
     */
    @Override
    protected void handleResponse() {

    }
}
