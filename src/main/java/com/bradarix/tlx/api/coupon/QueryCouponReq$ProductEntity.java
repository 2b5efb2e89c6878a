/*
 * One product within the queried order, with its package sell price, its product, destination and
 * departure IDs, and its items. PackageSellPrice is package-private, unlike the other fields, so
 * only code in this package can set it directly.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryCouponReq$ProductEntity implements Serializable {

    @Expose
    @SerializedName("PackageSellPrice")
    double PackageSellPrice;

    @Expose
    @SerializedName("ProductID")
    public int ProductID;

    @Expose
    @SerializedName("Destination")
    public int Destination;

    @Expose
    @SerializedName("Departure")
    public int Departure;

    @Expose
    @SerializedName("Items")
    public List<QueryCouponReq$Item> Items;


}
