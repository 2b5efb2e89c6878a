/*
 * Request to confirm resources for several product items. It sends the same MultiItemsEntity list
 * as the price calendar request, but the range start goes under the DepartureDate key rather than
 * StartDate.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

import org.joda.time.DateTime;

public class MultiItemResourceConfirmReq implements RequestManager.IRequest {

    // region Fields

    /// <summary>
    /// 多个规格
    /// </summary>
    @SerializedName("Items")
    @Expose
    public List<MultiItemsEntity> items;

    /// <summary>
    /// 起始日期
    /// </summary>
    @SerializedName("DepartureDate")
    @Expose
    public DateTime departureDate;

    /// <summary>
    /// 结束日期
    /// </summary>
    @SerializedName("EndDate")
    @Expose
    public DateTime endDate;
    // endregion


    @Override
    public String getPath() {
        // The endpoint is always Path.Wireless.multiItemResourceConfirm, whatever the items and
        // dates.
        return Path.Wireless.multiItemResourceConfirm;
    }
}
