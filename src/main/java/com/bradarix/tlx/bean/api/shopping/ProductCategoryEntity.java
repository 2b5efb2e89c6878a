package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Category tree node, where SubCategoryList nests the same type. categoryType, isToggle and
 * selectType carry no Gson annotations. IDs are strings here, unlike the int CategoryId of other
 * beans.
 */
public class ProductCategoryEntity {
    // region Fields
    /// <summary>
    /// 目的地分类ID
    /// </summary>
    @SerializedName("CategoryID")
    @Expose
    public String categoryID;

    /// <summary>
    /// 目的地分类名
    /// </summary>
    @SerializedName("CategoryName")
    @Expose
    public String categoryName;

    /// <summary>
    /// 分类图标
    /// </summary>
    @SerializedName("CategoryIcon")
    @Expose
    public String categoryIcon;

    /// <summary>
    /// 分类的类型
    /// </summary>
    public int categoryType;

    /// <summary>
    /// 下一级分类实体
    /// </summary>
    @SerializedName("SubCategoryList")
    @Expose
    public List<ProductCategoryEntity> subCategoryList;

    /// <summary>
    /// 是否显示搜索分类项
    /// </summary>
    public boolean isToggle;

    /**
     * 选择的搜索分类
     */
    public int selectType;
    // endregion

}
