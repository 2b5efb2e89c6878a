/*
 * Builds the body of a resource confirm-detail request for one product item and a date range, with
 * the chosen resources wrapped in ResourceSummarysEntity; getPath targets
 * Path.Wireless.resourceConfirmDetail. Its SelectedResourceEntity class is also used by
 * V13RecommendProductListReq and by V13ResourceConfirmDetailResp, so the three share one shape for
 * a resource reference.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class V13ResourceConfirmDetailReq implements RequestManager.IRequest {

    /**
     * ProductId: 1
     * ProductItemId: 1
     * DepartureDate:
     * EndDate:
     * ResourceSummarys: [{"SelectedResource":{"ResourceId":0,"ResourceType":0},"GroupMark":""}]
     */

    @Expose
    @SerializedName("ProductId")
    public int productId;
    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    @Expose
    @SerializedName("DepartureDate")
    public DateTime departureDate;
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;
    @Expose
    @SerializedName("ResourceSummarys")
    public List<ResourceSummarysEntity> resourceSummarys;

    @Override
    public String getPath() {
        return Path.Wireless.resourceConfirmDetail;
    }

    /**
     * Pairs a selected resource with a groupMark string under the same GroupMark key that
     * ResourceGroupEntity uses in the response.
     */
    public class ResourceSummarysEntity {
        /**
         * SelectedResource : {"ResourceId":0,"ResourceType":0}
         * GroupMark :
         */

        @Expose
        @SerializedName("SelectedResource")
        public SelectedResourceEntity selectedResource;
        @Expose
        @SerializedName("GroupMark")
        public String groupMark;
    }

    /**
     * Minimal resource reference, resourceId plus resourceType; as a non-static inner class it
     * needs an enclosing instance to construct, as in req.new SelectedResourceEntity().
     */
    public class SelectedResourceEntity {
        /**
         * ResourceId : 0
         * ResourceType : 0
         */

        @Expose
        @SerializedName("ResourceId")
        public int resourceId;
        @Expose
        @SerializedName("ResourceType")
        public int resourceType;
    }
}
