/*
 * Holds one dated price row for a product item, parsed by Gson from capitalized JSON keys into
 * lower-camel fields, with prices as doubles and the date as a Joda DateTime.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ProductPriceEntity implements Serializable {
    /**
     * The fixed serialVersionUID keeps stored copies readable after compatible field changes;
     * change it only to make old copies unreadable.
     */
    private static final long serialVersionUID = -613664508762305771L;

    @Expose
    @SerializedName("ApplyDate")
    public DateTime applyDate;

    @Expose
    @SerializedName("CostPrice")
    public double costPrice;

    @Expose
    @SerializedName("Currency")
    public String currency;

    /**
     * Int and double fields default to 0 when their keys are absent, so a missing Inventory reads
     * as 0.
     */
    @Expose
    @SerializedName("Inventory")
    public int inventory;

    @Expose
    @SerializedName("OriginalPrice")
    public double originalPrice;

    @Expose
    @SerializedName("ProductId")
    public int productId;

    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;

    @Expose
    @SerializedName("ProductPriceId")
    public int productPriceId;

    @Expose
    @SerializedName("SalesPrice")
    public double salesPrice;

    @Expose
    @SerializedName("TravelCrowdType")
    public int travelCrowdType;
}
