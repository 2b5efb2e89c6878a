/*
 * One product in an order request, with its ID, name and items. CreateOrderReq.validate reads the
 * first item of the first such order for passengers.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateOrderReq$PackageOrderEntity {

    @Expose
    @SerializedName("ProductId")
    public int ProductId;
    @Expose
    @SerializedName("ProductName")
    public String ProductName;
    @Expose
    @SerializedName("Items")
    public List<CreateOrderReq$PackageItemEntity> Items;

}
