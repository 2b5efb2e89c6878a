/*
 * Response holding the category list. The Java field categories is read from the JSON key
 * CategoryList.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCategoryResp {
    // region Fields

    /// <summary>
    /// 分类列表
    /// </summary>
    @SerializedName("CategoryList")
    @Expose
    public List<ProductCategoryEntity> categories;
    // endregion

}
