/*
 * One price line of an order: which price, the date it applies to, the crowd type, how many, and
 * cost and sales amounts in the given currency.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$TravelCrowdType;

import java.io.Serializable;

import org.joda.time.DateTime;

public class OrderPriceEntity implements Serializable {

    /**
     * Fixed so that instances written with Java serialization still read back after compatible
     * edits to the class.
     */
    private static final long serialVersionUID = 7588888918472940428L;

    @SerializedName("PriceId")
    @Expose
    public int priceId;

    @SerializedName("ApplyDate")
    @Expose
    public DateTime applyDate;

    @SerializedName("CrowdType")
    @Expose
    public Enum$TravelCrowdType crowdType;

    @SerializedName("Quantity")
    @Expose
    public int quantity;

    @SerializedName("Currency")
    @Expose
    public String currency;

    @SerializedName("CostPrice")
    @Expose
    public double costPrice;

    @SerializedName("SalesPrice")
    @Expose
    public double salesPrice;
}
