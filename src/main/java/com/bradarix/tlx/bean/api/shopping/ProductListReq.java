package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Filter set for the product search endpoint. sortingField is sent as SortField. Destinations
 * reuse ProductListResp.DepartureCity, so its range fields go out under the Address keys.
 */
public class ProductListReq implements RequestManager.IRequest {
    // region Fields
    /// <summary>
    /// 页码
    /// </summary>
    @SerializedName("PageIndex")
    @Expose
    public int pageIndex;

    /// <summary>
    /// 分页记录数
    /// </summary>
    @SerializedName("PageSize")
    @Expose
    public int pageSize;

    /// <summary>
    /// 排序字段
    /// </summary>
    @SerializedName("SortField")
    @Expose
    public int sortingField;

    /// <summary>
    /// 排序方向
    /// </summary>
    @SerializedName("SortDirection")
    @Expose
    public int sortDirection;

    /// <summary>
    /// 目的地
    /// </summary>
    @SerializedName("Destinations")
    @Expose
    public List<ProductListResp.DepartureCity> destinations;

    /// <summary>
    /// 出发地
    /// </summary>
    @SerializedName("Departures")
    @Expose
    public List<ProductListResp.DepartureCity> departures;

    /// <summary>
    /// 分类ID
    /// </summary>
    @SerializedName("CategoryIDs")
    @Expose
    public List<String> categoryIDs;

    /// <summary>
    /// 起始日期
    /// </summary>
    @SerializedName("StartDate")
    @Expose
    public DateTime startDate;

    /// <summary>
    /// 结束日期
    /// </summary>
    @SerializedName("EndDate")
    @Expose
    public DateTime endDate;

    /// <summary>
    /// 旅游天数列表
    /// </summary>
    @SerializedName("TravelDayList")
    @Expose
    public List<Integer> travelDays;


    /// <summary>
    /// 资源标签ID
    /// </summary>
    @SerializedName("ResourceTagIds")
    @Expose
    public List<Integer> resourceTagIds;

    /// <summary>
    /// 专题ID
    /// </summary>
    @SerializedName("TopicTagId")
    @Expose
    public int topicTagId;

    /// <summary>
    /// 最后一个产品ID
    /// </summary>
    @SerializedName("LastProductId")
    @Expose
    public int lastProductId;
    // endregion

    @Override
    public String getPath() {
        // The endpoint is named productSearch, not productList.
        return Path.Wireless.productSearch;
    }
}
