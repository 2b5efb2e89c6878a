/*
 * One chosen product item in a package check. It holds the item ID, adult and child counts, the
 * sale date as a Joda DateTime, and its prices as OrderPriceEntity values.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class CheckPackageReq$ProductItemEntity {
    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    @Expose
    @SerializedName("AdultCount")
    public int adultCount;
    @Expose
    @SerializedName("ChildCount")
    public int childCount;
    @Expose
    @SerializedName("SaleDate")
    public DateTime saleDate;

    @Expose
    @SerializedName("Prices")
    public List<OrderPriceEntity> prices;
}
