/*
 * Response to the multi-item price calendar request. It reuses V13PriceCalendarQueryResp's detail
 * entity for each day's prices and lists the holidays as HolidayEntity.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiItemPriceCalendarResp {
    // region Fields
    /// <summary>
    /// 价格日历明细
    /// </summary>
    @SerializedName("PriceCalendarDetails")
    @Expose
    public List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> priceCalendarDetails;

    /// <summary>
    /// 日期节假日
    /// </summary>
    @SerializedName("Holidays")
    @Expose
    public List<HolidayEntity> holidays;

    // endregion

}
