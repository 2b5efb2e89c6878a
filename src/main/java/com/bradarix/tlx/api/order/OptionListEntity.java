/*
 * One option entry that can hold hotel, flight and LocalPlay details side by side, along with an
 * amount. Each detail object stays null when its key is missing from the JSON.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionListEntity {

    @Expose
    @SerializedName("HotelOptInfo")
    public OptionListEntity$HotelOptInfoEntity hotelOptInfo;

    @Expose
    @SerializedName("FlightOptInfo")
    public OptionListEntity$FlightOptInfoEntity flightOptInfo;

    @Expose
    @SerializedName("LocalPlayOptInfo")
    public OptionListEntity$LocalPlayOptInfoEntity localPlayOptInfo;


    @Expose
    @SerializedName("Amount")
    public int amount;

}
