/*
 * Daily flash-sale card as Gson reads it: a product name, an image and a link, an end time as a
 * Joda DateTime, and price figures held as doubles. newProductOnlineTime arrives as a String
 * rather than a DateTime, so it is not parsed as a date here.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * <b>功能描述：</b>每日秒杀<br>
 */
public class DailySpecialPrice
{

    @Expose
    @SerializedName("EndTime")
    public DateTime endTime;
    @Expose
    @SerializedName("MinPrice")
    public double minPrice;
    @Expose
    @SerializedName("ProductName")
    public String productName;
    @Expose
    @SerializedName("DiscountAmount")
    public double discountAmount;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("DirectedUrl")
    public String directedUrl;
    @Expose
    @SerializedName("NewProductOnlineTime")
    public String newProductOnlineTime;
    /**
     * Prices are doubles, so arithmetic between originalPrice, minPrice and discountAmount carries
     * floating-point rounding.
     */
    @Expose
    @SerializedName("OriginalPrice")
    public double originalPrice;
    @Expose
    @SerializedName("MaxPromotionAmount")
    public double maxPromotionAmount;
}
