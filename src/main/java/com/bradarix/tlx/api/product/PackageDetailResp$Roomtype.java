/*
 * Gson mapping for one room type offered by a hotel in a package, read from HotelInfo's Roomtypes
 * list. It implements Serializable, like its parent HotelInfo.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * HotelId and ProductHotelId repeat the parent hotel's ids and link the room back to it. The
 * description key is spelled Rremark, and the field is only filled while its SerializedName
 * matches that spelling.
 */
public class PackageDetailResp$Roomtype implements Serializable {

    /**
     * 产品房型Id
     */
    @Expose
    @SerializedName("ProductRoomTypeId")
    public Integer ProductRoomTypeId;

    /**
     * 酒店信息Id
     */
    @Expose
    @SerializedName("HotelId")
    public Integer HotelId;

    /**
     * 房型信息Id
     */
    @Expose
    @SerializedName("RoomTypeId")
    public Integer RoomTypeId;

    /**
     * 房型名称
     */
    @Expose
    @SerializedName("RoomTypeName")
    public String RoomTypeName;

    /**
     * 设施
     */
    @Expose
    @SerializedName("Facility")
    public String Facility;

    /**
     * 房间描述
     */
    @Expose
    @SerializedName("Rremark")
    public String Rremark;

    /**
     * 产品酒店Id
     */
    @Expose
    @SerializedName("ProductHotelId")
    public Integer ProductHotelId;

    /**
     * 产品ID
     */
    @Expose
    @SerializedName("ProductId")
    public Integer ProductId;


}
