/*
 * One item of a package order: its ID, departure date, name, room and traveller counts, prices,
 * options, passengers, and original price, coupon discount and subtotal. CreateOrderReq.validate
 * walks Passengers and sets each passenger's age against DepDate plus Days.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class CreateOrderReq$PackageItemEntity {

    @Expose
    @SerializedName("ItemId")
    public int ItemId;
    @Expose
    @SerializedName("DepDate")
    public DateTime DepDate;
    /**
     * Days has no Gson annotations. validate takes the last day of the trip as DepDate plus Days
     * minus one, so a 3-day trip starting on day D checks ages on D+2, and a Days of 0 checks the
     * day before departure.
     */
    public int Days;

    @Expose
    @SerializedName("ItemName")
    public String ItemName;

    @Expose
    @SerializedName("RoomCount")
    public int RoomCount;
    @Expose
    @SerializedName("AdultCount")
    public int AdultCount;
    @Expose
    @SerializedName("ChildCount")
    public int ChildCount;
    @Expose
    @SerializedName("InfantCount")
    public int InfantCount;

    @Expose
    @SerializedName("Prices")
    public List<OrderPriceEntity> Prices;
    @Expose
    @SerializedName("Options")
    public List<CreateOrderReq$PackageOptionEntity> Options;
    @Expose
    @SerializedName("Passengers")
    public List<OrderPassengerEntity> Passengers;

    @Expose
    @SerializedName("OriginalPrice")
    public double OriginalPrice;
    @Expose
    @SerializedName("CouponDiscount")
    public double CouponDiscount;
    @Expose
    @SerializedName("SubTotal")
    public double SubTotal;

}
