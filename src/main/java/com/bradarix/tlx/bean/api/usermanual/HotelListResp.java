/*
 * Hotel search reply: the star levels available for filtering, the total match count, and the
 * returned hotels as HotelEntity objects.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.app.HotelEntity;

import java.util.List;

public class HotelListResp
{
    @Expose
    @SerializedName("AllStarLevels")
    public List<Integer> allStarLevels;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    @Expose
    @SerializedName("Hotels")
    public List<HotelEntity> hotels;
}
