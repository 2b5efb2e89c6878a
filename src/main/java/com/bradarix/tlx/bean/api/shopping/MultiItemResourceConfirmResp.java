package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Resource confirmation for several items. Each item's details, the booking notice and the price
 * types reuse V13ResourceConfirmDetailResp types. IdTypes is read into IDType enum constants, and
 * Gson yields null for an unknown constant name.
 */
public class MultiItemResourceConfirmResp {
    // region Inner Class
    public class ItemsEntity {
        /// <summary>
        /// 产品ID
        /// </summary>
        @SerializedName("ProductId")
        @Expose
        public int productId;

        /// <summary>
        /// 发布规格ID
        /// </summary>
        @SerializedName("ProductItemId")
        @Expose
        public int productItemId;

        /// <summary>
        /// 售卖方式
        /// </summary>
        @SerializedName("PriceModel")
        @Expose
        public int priceModel;

        /// <summary>
        /// 发布规格名
        /// </summary>
        @SerializedName("ProductName")
        @Expose
        public String productName;

        /// <summary>
        /// 发布资源类型
        /// </summary>
        @SerializedName("ProductMinType")
        @Expose
        public int productMinType;

        /// <summary>
        /// 发布资源明细
        /// </summary>
        @SerializedName("Details")
        @Expose
        public List<V13ResourceConfirmDetailResp.DetailsEntity> details;
    }
    // endregion


    // region Fields


    /// <summary>
    /// 多个规格
    /// </summary>
    @SerializedName("Items")
    @Expose
    public List<ItemsEntity> items;

    /// <summary>
    /// 出游规则
    /// </summary>
    @SerializedName("BookingNotice")
    @Expose
    public V13ResourceConfirmDetailResp.BookingNoticeEntity bookingNotice;

    /// <summary>
    /// 产品支持的证件类型
    /// </summary>
    @SerializedName("IdTypes")
    @Expose
    public List<com.bradarix.tlx.tools.network.constant.Enum.IDType> idTypes;

    /// <summary>
    /// 产品支持的价格类型
    /// </summary>
    @SerializedName("MainPriceTypes")
    @Expose
    public List<V13ResourceConfirmDetailResp.MainPriceTypeEntity> mainPriceTypes;
    // endregion

}
