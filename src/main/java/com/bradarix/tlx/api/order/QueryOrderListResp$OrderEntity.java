/*
 * One row of the order list: its number, order and pay status enums, a package summary, four money
 * amounts and two timestamps.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$OrderPayStatus;
import com.bradarix.tlx.api.constant.Enum$OrderStatus;

import org.joda.time.DateTime;

public class QueryOrderListResp$OrderEntity {

    @SerializedName("OrderNo")
    @Expose
    public String orderNo;

    @SerializedName("OrderStatus")
    @Expose
    public Enum$OrderStatus orderStatus;

    @SerializedName("PayStatus")
    @Expose
    public Enum$OrderPayStatus payStatus;

    @SerializedName("PackageInfo")
    @Expose
    public QueryOrderListResp$PackageInfoEntity packageInfo;

    /**
     * The price fields are primitive doubles, so an absent key reads as 0.0; this class itself
     * does not relate total, discount, payment and paid amounts.
     */
    @SerializedName("TotalPrice")
    @Expose
    public double totalPrice;

    @SerializedName("TotalDiscount")
    @Expose
    public double totalDiscount;

    @SerializedName("PaymentPrice")
    @Expose
    public double paymentPrice;

    @SerializedName("PaidPrice")
    @Expose
    public double paidPrice;

    @SerializedName("CreateTime")
    @Expose
    public DateTime createTime;

    @SerializedName("TimeLimit")
    @Expose
    public DateTime timeLimit;
}
