/*
 * Request for the bookable price types of one product item on one date; Gson sends the two ids and
 * the Joda DateTime, and getPath returns Path.Wireless.canBookingPriceTypes.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import org.joda.time.DateTime;

public class CanBookingPriceTypesReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("ProductId")
    public int productId;
    /**
     * The wire format of this DateTime depends on the Gson configuration in use.
     */
    @Expose
    @SerializedName("QueryDate")
    public DateTime queryDate;
    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;

    @Override
    public String getPath() {
        return Path.Wireless.canBookingPriceTypes;
    }
}
