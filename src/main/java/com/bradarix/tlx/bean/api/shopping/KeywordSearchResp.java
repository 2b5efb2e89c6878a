/*
 * Response to the keyword search, read through Gson. It holds page and record totals, the matched
 * and the recommended products (both as ProductListResp.Product), AddressEntity destinations and
 * ProductCategoryEntity categories. The class has no post-parse hook, so every list whose key is
 * absent stays null.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordSearchResp {
    /// <summary>
    /// 总页数
    /// </summary>
    @SerializedName("TotalPages")
    @Expose
    public int totalPages;

    /// <summary>
    /// 总记录数
    /// </summary>
    @SerializedName("TotalRecords")
    @Expose
    public int totalRecords;


    /// <summary>
    /// 产品列表
    /// </summary>
    @SerializedName("SearchProducts")
    @Expose
    public List<ProductListResp.Product> searchProducts;


    /// <summary>
    /// 推荐的产品列表
    /// </summary>
    @SerializedName("RecommendProducts")
    @Expose
    public List<ProductListResp.Product> recommendProducts;


    /// <summary>
    /// 目的地
    /// </summary>
    @SerializedName("Destinations")
    @Expose
    public List<AddressEntity> destinations;


    /// <summary>
    /// 分类列表
    /// </summary>
    @SerializedName("Categorys")
    @Expose
    public List<ProductCategoryEntity> categorys;


}
