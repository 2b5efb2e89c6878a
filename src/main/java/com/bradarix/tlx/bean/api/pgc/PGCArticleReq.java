/*
 * Paged article query: Gson serialises destinations, tag ids and sort entries together with a page
 * index and size, and getPath returns Path.Wireless.pgcArticles as the target. Each nested static
 * class is a plain JSON object inside one of the list fields.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class PGCArticleReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Destinations")
    public List<PGCDestination> destinations;
    /**
     * If left unset, pageIndex and pageSize go out as 0, the Java default for int fields.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    @Expose
    @SerializedName("SortInfos")
    public List<SortInfo> sortInfos;
    /**
     * The key here is TagIds, whereas GuessYouLikeReq sends TagsIds.
     */
    @Expose
    @SerializedName("TagIds")
    public List<Integer> tagIds;


    /**
     * Destination filter: addressId is a String while the type and category are ints, matching
     * their JSON keys.
     */
    public static class PGCDestination {

        @Expose
        @SerializedName("AddressType")
        public int addressType;
        @Expose
        @SerializedName("AddressId")
        public String addressId;
        @Expose
        @SerializedName("AddressCategory")
        public int addressCategory;
    }

    /**
     * A sort entry is sent as two strings, and nothing here checks which expression or direction
     * values are accepted.
     */
    public static class SortInfo {

        @Expose
        @SerializedName("SortExpression")
        public String sortExpression;
        @Expose
        @SerializedName("SortDirection")
        public String sortDirection;
    }

    @Override
    public String getPath() {
        return Path.Wireless.pgcArticles;
    }

}
