/*
 * Summary of an existing order as the server returns it, with no methods. It holds the order
 * number and source, contact details and traveller counts, pay and order status, four price
 * amounts and a time limit. It also holds hotel and flight order counts, the owning user, and the
 * creation and last-update times as Joda DateTime values.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$OrderPayStatus;
import com.bradarix.tlx.api.constant.Enum$OrderStatus;

import org.joda.time.DateTime;

public class OrderBaseEntity {

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    @Expose
    @SerializedName("OrderSource")
    public int orderSource;

    @Expose
    @SerializedName("Linker")
    public String linker;

    @Expose
    @SerializedName("LinkerMobile")
    public String linkerMobile;

    @Expose
    @SerializedName("LinkerMail")
    public String linkerMail;

    @Expose
    @SerializedName("AdultCount")
    public int adultCount;
    @Expose
    @SerializedName("ChildCount")
    public int childCount;
    /**
     * The JSON key here is InfCount, not InfantCount as in CreateOrderReq$BaseInfoEntity, so the
     * two classes map infants differently.
     */
    @Expose
    @SerializedName("InfCount")
    public int infCount;

    @Expose
    @SerializedName("Remark")
    public String remark;

    /**
     * Both statuses are parsed straight into enums. Under Gson's default enum handling, a JSON
     * value that names no constant of Enum$OrderPayStatus or Enum$OrderStatus leaves the field
     * null.
     */
    @Expose
    @SerializedName("PayStatus")
    public Enum$OrderPayStatus payStatus;

    @Expose
    @SerializedName("OrderStatus")
    public Enum$OrderStatus orderStatus;

    /**
     * The four amounts are read as separate server values. Nothing in this class derives one from
     * another.
     */
    @Expose
    @SerializedName("TotalPrice")
    public double totalPrice;

    @Expose
    @SerializedName("PaidPrice")
    public double paidPrice;

    @Expose
    @SerializedName("PaymentPrice")
    public double paymentPrice;

    @Expose
    @SerializedName("TotalDiscount")
    public double totalDiscount;

    @Expose
    @SerializedName("TimeLimit")
    public DateTime timeLimit;

    @Expose
    @SerializedName("HotelOrderCount")
    public int hotelOrderCount;

    @Expose
    @SerializedName("FlightOrderCount")
    public int flightOrderCount;

    @Expose
    @SerializedName("ProductIncluded")
    public int productIncluded;

    @Expose
    @SerializedName("UserId")
    public int userId;

    @Expose
    @SerializedName("UserAccount")
    public String userAccount;

    @Expose
    @SerializedName("UserIPAddress")
    public String userIPAddress;

    @Expose
    @SerializedName("CreateTime")
    public DateTime createTime;

    @Expose
    @SerializedName("LastUpdate")
    public DateTime lastUpdate;
}
