/*
 * Gson mapping for one hotel in a package: its ids, name, address, contact, traffic and check-in
 * text, plus nested room types and images. This class and both nested element types implement
 * Serializable.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The traffic key is spelled Trsffic on the server. Keep that SerializedName, because Gson only
 * fills the field when the string matches exactly.
 */
public class PackageDetailResp$HotelInfo implements Serializable {

    /**
     * 产品酒店Id
     */
    @Expose
    @SerializedName("ProductHotelId")
    public Integer ProductHotelId;

    /**
     * 酒店信息Id
     */
    @Expose
    @SerializedName("HotelId")
    public Integer HotelId;

    /**
     * 酒店名称
     */
    @Expose
    @SerializedName("HotelName")
    public String HotelName;

    /**
     * 酒店地址
     */
    @Expose
    @SerializedName("HotelAddress")
    public String HotelAddress;

    /**
     * 城市ID
     */
    @Expose
    @SerializedName("CityId")
    public Integer CityId;

    /**
     * 城市名称
     */
    @Expose
    @SerializedName("CityName")
    public String CityName;

    /**
     * 酒店联系电话
     */
    @Expose
    @SerializedName("ContactPhone")
    public String ContactPhone;

    /**
     * 交通情况
     */
    @Expose
    @SerializedName("Trsffic")
    public String Trsffic;

    /**
     * 入住时间说明
     */
    @Expose
    @SerializedName("CheckinTime")
    public String CheckinTime;

    /**
     * 离店时间说明
     */
    @Expose
    @SerializedName("CheckOutTime")
    public String CheckOutTime;

    /**
     * 产品Id
     */
    @Expose
    @SerializedName("ProductId")
    public Integer ProductId;

    /**
     * The list starts empty, so loops over it still work when the key is absent. Gson replaces it
     * when the key is present, and an explicit JSON null sets it to null.
     */
    @Expose
    @SerializedName("Roomtypes")
    public List<PackageDetailResp$Roomtype> Roomtypes = new ArrayList<>();

    /**
     * This list has the same empty default as Roomtypes. Each image's RelationId holds the hotel
     * id.
     */
    @Expose
    @SerializedName("HotelImages")
    public List<PackageDetailResp$HotelImage> HotelImages = new ArrayList<>();
}
