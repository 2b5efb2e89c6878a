/*
 * Result of creating a pre-sale order: the order number and the payment deadline as a Joda
 * DateTime.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class CreatePreSaleOrderResp {

    /** 订单号 */
    @Expose
    @SerializedName("OrderNO")
    public String orderNO;


    @Expose
    @SerializedName("PaymentLimit")
    public DateTime timeLimit;
}
