/*
 * Pairs one item's details, read from ItemInfo, with the passengers travelling on it.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;

import java.util.List;

public class OrderPackageEntity {

    @SerializedName("ItemInfo")
    @Expose
    public OrderPackageEntity$ItemInfoEntity itemInfo;

    /**
     * This is the OrderPassengerEntity from the bean package, not the same-named class in this
     * package.
     */
    @SerializedName("PassengerList")
    @Expose
    public List<OrderPassengerEntity> passengerList;

}
