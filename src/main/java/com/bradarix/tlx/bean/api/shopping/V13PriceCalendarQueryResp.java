/*
 * Holds the parsed price-calendar answer: the product item id, a list of holidays, and a list of
 * PriceCalendarDetailsEntity rows, each an ApplyDate with a minimum price and an inventory count,
 * every field bound to its JSON key by @SerializedName.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class V13PriceCalendarQueryResp {
    /**
     * ProductItemId: 1
     * PriceCalendarDetails: [{"ApplyDate":"","MinPrice":0,"Inventory":0}]
     * Holidays: []
     */

    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    @Expose
    @SerializedName("Holidays")
    public List<HolidayEntity> holidays;
    @Expose
    @SerializedName("PriceCalendarDetails")
    public List<PriceCalendarDetailsEntity> priceCalendarDetails;

    /**
     * Non-static inner class; minPrice is a double, so fractional prices survive parsing.
     */
    public class PriceCalendarDetailsEntity {
        /**
         * ApplyDate :
         * MinPrice : 0.0
         * Inventory : 0
         */

        @Expose
        @SerializedName("ApplyDate")
        public DateTime applyDate;
        @Expose
        @SerializedName("MinPrice")
        public double minPrice;
        @Expose
        @SerializedName("Inventory")
        public int inventory;
    }
}
