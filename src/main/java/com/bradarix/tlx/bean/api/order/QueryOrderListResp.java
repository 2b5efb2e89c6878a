/*
 * Gson-mapped page of order summaries along with a total count and a count of orders waiting for
 * payment. After mapping, handleResponse walks the summaries and replaces any null destinationName
 * with an empty string, leaving every other field as parsed. OrderSummary holds the per-order
 * amounts, statuses, product details and Joda DateTime values.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;

import java.util.List;

import org.joda.time.DateTime;

public class QueryOrderListResp implements RequestManager.IResponse {
    @SerializedName("Total")
    @Expose
    public int total;
    @SerializedName("CountWaitPay")
    @Expose
    public int countWaitPay;
    @SerializedName("OrderSummarys")
    @Expose
    public List<OrderSummary> orderList;

    /**
     * Convention for IResponse. When response is get back, provide integrity of response data.
     */
    @Override
    public void handleResponse() {
        // A null or empty orderList does nothing, and only destinationName gets a
        // default.
        if (orderList == null) {
            return;
        }
        // Summaries are changed in place, so anyone reading orderList after handleResponse sees
        // the defaulted destination names.
        for (OrderSummary os : orderList) {
            if(os.destinationName == null){
                os.destinationName = "";
            }
        }
    }

    /**
     * Non-static inner class, so creating one directly in code requires an enclosing
     * QueryOrderListResp instance.
     */
    public class OrderSummary {
        @SerializedName("OrderNo")
        @Expose
        public String orderNo;
        @SerializedName("OrderStatus")
        @Expose
        public int orderStatus;
        /**
         * Money amounts stay as the doubles parsed from JSON; nothing here rounds them or checks
         * that they add up.
         */
        @SerializedName("TotalDiscount")
        @Expose
        public double totalDiscount;
        @SerializedName("TotalAmount")
        @Expose
        public double totalAmount;
        @SerializedName("PaidAmount")
        @Expose
        public double paidAmount;
        @SerializedName("PaymentAmount")
        @Expose
        public double paymentAmount;
        /**
         * Joda DateTime values; how the JSON text turns into a DateTime depends on the Gson setup
         * that parses this response.
         */
        @SerializedName("CreateTime")
        @Expose
        public DateTime createTime;
        @SerializedName("TimeLimit")
        @Expose
        public DateTime timeLimit;
        @SerializedName("OrderTag")
        @Expose
        public String orderTag;
        @SerializedName("PayStatus")
        @Expose
        public int payStatus;
        @SerializedName("ProductImageUrl")
        @Expose
        public String productImageUrl;
        @SerializedName("IsNeedPerfect")
        @Expose
        public boolean isNeedPerfect;
        @SerializedName("DestinationName")
        @Expose
        public String destinationName;
        @SerializedName("IsUserManual")
        @Expose
        public boolean isUserManual;
        @SerializedName("ProductID")
        @Expose
        public int productID;
        @SerializedName("ProductName")
        @Expose
        public String productName;
        @SerializedName("ProductItemName")
        @Expose
        public String productItemName;
        @SerializedName("OrderType")
        @Expose
        public int orderType;
        @SerializedName("ProductMinType")
        @Expose
        public int productMinType;
        @SerializedName("DepDate")
        @Expose
        public DateTime depDate;
        @SerializedName("EndDate")
        @Expose
        public DateTime endDate;
    }
}
