/*
 * Holds one booked item inside an order package as Gson reads it: numeric ids and counts, names,
 * departure date, subtotal, the text sections of the item's terms, and its chosen options.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class OrderPackageEntity$ItemInfoEntity {

    /**
     * The ints below are primitives, so a key absent from the JSON leaves the field at 0, which
     * cannot be told apart from a real zero.
     */
    @SerializedName("ItemId")
    @Expose
    public int itemId;

    @SerializedName("ProductId")
    @Expose
    public int productId;

    @SerializedName("Days")
    @Expose
    public int days;

    @SerializedName("Status")
    @Expose
    public int status;

    @SerializedName("ItemName")
    @Expose
    public String itemName;

    @SerializedName("SubName")
    @Expose
    public String subName;

    @SerializedName("ProductName")
    @Expose
    public String productName;

    @SerializedName("ProductImgUrl")
    @Expose
    public String productImgUrl;

    /**
     * Gson has no built-in Joda mapping, so reading this field depends on an adapter registered
     * for DateTime.
     */
    @SerializedName("DepDate")
    @Expose
    public DateTime depDate;

    /**
     * Primitive, so a missing SubTotal key leaves 0.0 rather than null.
     */
    @SerializedName("SubTotal")
    @Expose
    public double subTotal;

    @SerializedName("TravelInfo")
    @Expose
    public String travelInfo;

    @SerializedName("VisaExplain")
    @Expose
    public String visaExplain;

    @SerializedName("SecurityGuide")
    @Expose
    public String securityGuide;

    @SerializedName("BookingLimit")
    @Expose
    public String bookingLimit;

    @SerializedName("FeeInclude")
    @Expose
    public String feeInclude;

    @SerializedName("FeeExclude")
    @Expose
    public String feeExclude;

    @SerializedName("BreachClause")
    @Expose
    public String breachClause;

    @SerializedName("PayInfo")
    @Expose
    public String payInfo;

    /**
     * Holds OptionListEntity objects; Gson leaves the list null when the key is missing and empty
     * when the array is empty.
     */
    @SerializedName("OptionList")
    @Expose
    public List<OptionListEntity> optionList;

    @SerializedName("Remark")
    @Expose
    public String remark;

}
