/*
 * Reply holding the departure and destination cities on offer, plus a list of city pairs. Each
 * pair is read from the positional keys Item1 and Item2 into city1 and city2, so its meaning rests
 * only on that order.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class GetCityRangeResp
{
    @Expose
    @SerializedName("Departures")
    public ArrayList<CityEntity> departures;

    @Expose
    @SerializedName("Destinations")
    public ArrayList<CityEntity> destinations;

    @Expose
    @SerializedName("AddressPairs")
    public List<CityPairs> cityPairs;

    public class CityPairs
    {
        @Expose
        @SerializedName("Item1")
        public CityEntity city1;

        @Expose
        @SerializedName("Item2")
        public CityEntity city2;
    }
}
