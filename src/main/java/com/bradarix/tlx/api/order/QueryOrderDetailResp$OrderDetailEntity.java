/*
 * Groups one order's detail under three keys, OrderPackage, OrderBase and ServiceTel, each left
 * null if the reply omits it.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryOrderDetailResp$OrderDetailEntity {

    @SerializedName("OrderPackage")
    @Expose
    public OrderPackageEntity orderPackage;

    @SerializedName("OrderBase")
    @Expose
    public OrderBaseEntity orderBase;

    @SerializedName("ServiceTel")
    @Expose
    public String serviceTel;
}
