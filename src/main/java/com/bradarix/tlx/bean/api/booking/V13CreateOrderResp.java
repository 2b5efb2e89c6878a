/*
 * Result of order creation: whether payment is still required, the order number, the amount
 * payable and the payment deadline as a Joda DateTime.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class V13CreateOrderResp {

    /** 是否需要支付 */
    @Expose
    @SerializedName("IsPay")
    public boolean isPay;

    /** 订单号 */
    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    /** 应付金额 */
    @Expose
    @SerializedName("PayableAmount")
    public double payableAmount;


    /** 支付期限 */
    @Expose
    @SerializedName("PaymentTimeLimit")
    public DateTime paymentLimit;

}
