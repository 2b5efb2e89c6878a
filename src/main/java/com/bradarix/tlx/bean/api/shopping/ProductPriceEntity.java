package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One price row for a product item, price type and ApplyDate. originalPrice and salesPrice are
 * doubles whose unit is given only by the separate currency string.
 */
public class ProductPriceEntity {
    // region Fields
    /// <summary>
    /// 产品价格ID
    /// </summary>
    @SerializedName("ProductPriceId")
    @Expose
    public int productPriceId;

    /// <summary>
    /// 产品ID
    /// </summary>
    @SerializedName("ProductId")
    @Expose
    public int productId;

    /// <summary>
    /// 规格id
    /// </summary>
    @SerializedName("ProductItemId")
    @Expose
    public int productItemId;

    /// <summary>
    /// 产品售价类型
    /// </summary>
    @SerializedName("PriceType")
    @Expose
    public int priceType;

    /// <summary>
    /// 应用日期
    /// </summary>
    @SerializedName("ApplyDate")
    @Expose
    public DateTime applyDate;

    /// <summary>
    /// 库存
    /// </summary>
    @SerializedName("Inventory")
    @Expose
    public int inventory;

    /// <summary>
    /// 原价
    /// </summary>
    @SerializedName("OriginalPrice")
    @Expose
    public double originalPrice;

    /// <summary>
    /// 售价
    /// </summary>
    @SerializedName("SalesPrice")
    @Expose
    public double salesPrice;

    /// <summary>
    /// 货币类型
    /// </summary>
    @SerializedName("Currency")
    @Expose
    public String currency;
    // endregion
}
