/*
 * Hotel details of a package option. Only hotelName is mapped to a JSON key, while the city,
 * address, trsffic, check-in and check-out, room type, facility and phone fields are plain
 * strings.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionListEntity$HotelOptInfoEntity {
    @Expose
    @SerializedName("HotelName")
    public String hotelName;
    public String cityName;
    public String hotelAddress;
    public String trsffic;

    public String checkinTime;
    public String checkOutTime;

    public String roomTypeName;
    public String roomTypeRremark;

    public String facility;
    public String contactPhone;
}
