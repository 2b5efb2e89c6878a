/*
 * Builds the body of a recommended-product search: the current product and item ids, lists of
 * departure and destination entries, trip length in days and nights, the departure date and the
 * resources chosen so far. getPath sends it to Path.Wireless.recommendProductSearch.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class V13RecommendProductListReq implements RequestManager.IRequest {

    /**
     * ProductId: 0
     * ProductItemId: 0
     * Departures: [{"Type":0,"Name":"","Code":""}]
     * Destinations: [{"Type":0,"Name":"","Code":""}]
     * Days: 0
     * Nights: 0
     * DepartureDate:
     * SelectedResources: [{"ResourceId":0,"ResourceType":0}]
     */

    @Expose
    @SerializedName("ProductId")
    public int productId;
    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    @Expose
    @SerializedName("Departures")
    public List<V16DestRangeListEntity> departures;
    @Expose
    @SerializedName("Destinations")
    public List<V16DestRangeListEntity> destinations;
    @Expose
    @SerializedName("Days")
    public int days;
    @Expose
    @SerializedName("Nights")
    public int nights;
    @Expose
    @SerializedName("DepartureDate")
    public DateTime departureDate;
    /**
     * Reuses V13ResourceConfirmDetailReq.SelectedResourceEntity, so a selection is serialized here
     * with the same ResourceId and ResourceType keys as in the confirm-detail request.
     */
    @Expose
    @SerializedName("SelectedResources")
    public List<V13ResourceConfirmDetailReq.SelectedResourceEntity> selectedResources;

    @Override
    public String getPath() {
        return Path.Wireless.recommendProductSearch;
    }
}
