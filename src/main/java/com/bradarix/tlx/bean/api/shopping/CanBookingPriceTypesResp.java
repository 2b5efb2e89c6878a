/*
 * Response listing bookable price types with their quantity bounds, plus a RoomCapacity number,
 * all read by Gson.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CanBookingPriceTypesResp {

    @Expose
    @SerializedName("RoomCapacity")
    public int roomCapacity;
    @Expose
    @SerializedName("PriceTypes")
    public List<PriceTypesEntity> priceTypes;

    /**
     * This is a non-static inner class; each priceType int code comes with its own minQuantity and
     * maxQuantity.
     */
    public class PriceTypesEntity {

        @Expose
        @SerializedName("PriceType")
        public int priceType;
        @Expose
        @SerializedName("MaxQuantity")
        public int maxQuantity;
        @Expose
        @SerializedName("MinQuantity")
        public int minQuantity;
    }
}
