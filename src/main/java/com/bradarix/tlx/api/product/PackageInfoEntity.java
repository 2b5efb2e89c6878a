/*
 * Serializable summary of a package, carried in PackagePriceDateResp's PackageInfo field: item
 * text, what fees include and exclude, features, pricing mode, minimum price, lead time, length,
 * sale window and status. Every field is boxed, so a missing key reads as null.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class shares keys such as TravelCrowd and AheadDays with PackageDetailResp, but here the
 * fields are lowercase and boxed. SaleStartDate and SaleEndDate are typed Integer instead of
 * DateTime, so a non-numeric date string would fail Gson's integer parsing.
 */
public class PackageInfoEntity implements Serializable {


    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes. Change it only when the serialized form must break.
     */
    private static final long serialVersionUID = 5204286218820929165L;

    /**
     * 产品Id
     */
    @Expose
    @SerializedName("ProductId")
    public Integer productId;

    /**
     * 套餐描述
     */
    @Expose
    @SerializedName("ItemName")
    public String itemName;

    /**
     * 收费包含
     */
    @Expose
    @SerializedName("FeeInclude")
    public String feeInclude;

    /**
     * 收费不包含
     */
    @Expose
    @SerializedName("FeeExclude")
    public String feeExclude;

    /**
     * 特色
     */
    @Expose
    @SerializedName("Freature")
    public String freature;

    /**
     * 计费方式
     */
    @Expose
    @SerializedName("PriceMode")
    public Integer priceMode;

    /**
     * 最低价
     */
    @Expose
    @SerializedName("MinPrice")
    public Double minPrice;

    /**
     * 订购提前天数
     */
    @Expose
    @SerializedName("AheadDays")
    public Integer aheadDays;

    /**
     * 订购提前小时
     */
    @Expose
    @SerializedName("AHeadHour")
    public Integer aHeadHour;

    /**
     * 适用出行人群
     */
    @Expose
    @SerializedName("TravelCrowd")
    public String travelCrowd;

    /**
     * 天数
     */
    @Expose
    @SerializedName("Days")
    public Integer days;

    /**
     * 晚数
     */
    @Expose
    @SerializedName("Nights")
    public Integer nights;

    /**
     * 项目Id
     */
    @Expose
    @SerializedName("ProductItemId")
    public Integer productItemId;

    /**
     * 销售开始时间
     */
    @Expose
    @SerializedName("SaleStartDate")
    public Integer saleStartDate;

    /**
     * 销售结束时间
     */
    @Expose
    @SerializedName("SaleEndDate")
    public Integer saleEndDate;

    /**
     * 状态
     */
    @Expose
    @SerializedName("Status")
    public Integer status;
}
