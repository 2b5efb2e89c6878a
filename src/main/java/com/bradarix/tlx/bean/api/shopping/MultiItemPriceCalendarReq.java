/*
 * Request for a price calendar covering several product items at once. A start and end DateTime
 * bound the range, and each MultiItemsEntity names one item with its selected resources.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class MultiItemPriceCalendarReq implements RequestManager.IRequest {
    // region Fields
    /// <summary>
    /// 开始日期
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
    /// 多个规格
    /// </summary>
    @SerializedName("Items")
    @Expose
    public List<MultiItemsEntity> items;
    // endregion

    @Override
    public String getPath() {
        // The endpoint is the fixed Path.Wireless.multiItemPriceCalendar constant, regardless of
        // the dates or items.
        return Path.Wireless.multiItemPriceCalendar;
    }
}
