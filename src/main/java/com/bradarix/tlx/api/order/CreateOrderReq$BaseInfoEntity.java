/*
 * Contact and headcount part of an order request. CreateOrderReq.validate requires linker to be 2
 * to 10 characters long and linkerMobile to pass a mobile check, tests linkerMail only when it is
 * non-empty, and compares adultCount and childCount with the passengers it counts. That method
 * does not check linkerTel or infantCount.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderReq$BaseInfoEntity {

    @Expose
    @SerializedName("UserAccount")
    public String userAccount;

    @Expose
    @SerializedName("Linker")
    public String linker;
    @Expose
    @SerializedName("LinkerTel")
    public String linkerTel;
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
    @Expose
    @SerializedName("InfantCount")
    public int infantCount;

    @Expose
    @SerializedName("Remark")
    public String remark;
    @Expose
    @SerializedName("TotalPrice")
    public double totalPrice;
}
