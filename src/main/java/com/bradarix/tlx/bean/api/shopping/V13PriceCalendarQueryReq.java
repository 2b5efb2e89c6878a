/*
 * Carries the body of a price-calendar query: a product item id, a start and end date, and the
 * resources already selected, with getPath naming Path.Wireless.priceCalendar as the endpoint for
 * this body.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class V13PriceCalendarQueryReq implements RequestManager.IRequest {
    /**
     * ProductItemId : 1
     * StartDate :
     * EndDate :
     * SelectedResources : []
     */

    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;
    @Expose
    @SerializedName("SelectedResources")
    public List<V13SelectedResourcesEntity> selectedResources;

    /**
     * RequestManager.IRequest requires this method, and the constant it returns ties this body to
     * its endpoint.
     */
    @Override
    public String getPath() {
        return Path.Wireless.priceCalendar;
    }
}
