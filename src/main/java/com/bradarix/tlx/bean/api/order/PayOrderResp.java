/*
 * Gson-mapped reply carrying the order number, a token, an integer result code and a list of pay
 * types given as integers.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayOrderResp {
    @SerializedName("OrderNo")
    @Expose
    public String orderNo;
    @SerializedName("Token")
    @Expose
    public String token;
    @SerializedName("CreatePayOrderCode")
    @Expose
    public int createPayOrderCode;
    @SerializedName("PayTypes")
    @Expose
    public List<Integer> payTypeList;

}
