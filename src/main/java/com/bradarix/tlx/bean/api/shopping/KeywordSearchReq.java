/*
 * Request body for the keyword product search. It carries paging, sort field and direction, the
 * keyword, AddressEntity destinations, a single int category and a list of String category ids.
 * Gson writes each field under its SerializedName key. RequestManager obtains the endpoint through
 * getPath.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

/**
 * 搜索接口请求
 */

public class KeywordSearchReq implements RequestManager.IRequest {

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
    public int sortField;

    /// <summary>
    /// 排序方向
    /// </summary>
    @SerializedName("SortDirection")
    @Expose
    public int sortDirection;

    /// <summary>
    /// 关键字
    /// </summary>
    @SerializedName("Keyword")
    @Expose
    public String keyword;

    /// <summary>
    /// 目的地
    /// </summary>
    @SerializedName("Destinations")
    @Expose
    public List<AddressEntity> destinations;

    /// <summary>
    /// 分类编号
    /// </summary>
    @SerializedName("CategoryId")
    @Expose
    public int categoryId;

    /// <summary>
    /// 分类ID
    /// </summary>
    @SerializedName("CategoryIDs")
    @Expose
    public List<String> categoryIDs;

    /**
     * Returns the fixed Path.Wireless.keywordSearch constant. The path does not depend on any
     * field of the request.
     */
    @Override
    public String getPath() {
        return Path.Wireless.keywordSearch;
    }
}
