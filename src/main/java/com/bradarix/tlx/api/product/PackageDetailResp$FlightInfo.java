/*
 * Gson mapping for one flight leg of a package, filled from each element of PackageDetailResp's
 * FlightInfo array. Every field is a boxed Integer or a String, so a key the server leaves out
 * stays null instead of becoming 0, and callers must null-check before unboxing. Times, cabin,
 * baggage and the change, endorse and refund rules arrive as free text and are not parsed here.
 * Gson matches the SerializedName strings and not the Java names, so a field can be renamed but
 * those strings must stay as written.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class holds no logic. ArriveDays is the arrival day offset, and IsStopOver, IsMeal and
 * Direction are integer codes whose meaning the code does not fix. Unlike the hotel and room
 * types, this class does not implement Serializable.
 */
public class PackageDetailResp$FlightInfo {
    /**
     * 航线Id
     */
    @Expose
    @SerializedName("ProductFlightId")
    public Integer ProductFlightId;

    /**
     * 产品Id
     */
    @Expose
    @SerializedName("ProductId")
    public Integer ProductId;

    /**
     * 序号
     */
    @Expose
    @SerializedName("SerialNo")
    public Integer SerialNo;

    /**
     * 航班号
     */
    @Expose
    @SerializedName("FlightNo")
    public String FlightNo;

    /**
     * 起飞城市名称
     */
    @Expose
    @SerializedName("DepartCity")
    public String DepartCity;

    /**
     * 起飞城市代码
     */
    @Expose
    @SerializedName("DepartCityCode")
    public String DepartCityCode;

    /**
     * 到达城市名称
     */
    @Expose
    @SerializedName("ArriveCity")
    public String ArriveCity;

    /**
     * 到达城市代码
     */
    @Expose
    @SerializedName("ArriveCityCode")
    public String ArriveCityCode;

    /**
     * 出发机场
     */
    @Expose
    @SerializedName("DepartAirport")
    public String DepartAirport;

    /**
     * 出发机场代码
     */
    @Expose
    @SerializedName("DepartAirportCode")
    public String DepartAirportCode;

    /**
     * 到达机场
     */
    @Expose
    @SerializedName("ArriveAirport")
    public String ArriveAirport;

    /**
     * 到达机场代码
     */
    @Expose
    @SerializedName("ArriveAirportCode")
    public String ArriveAirportCode;

    /**
     * 舱位
     */
    @Expose
    @SerializedName("CabinClass")
    public String CabinClass;

    /**
     * 起飞时间
     */
    @Expose
    @SerializedName("DepartTime")
    public String DepartTime;

    /**
     * 到达日期偏移
     */
    @Expose
    @SerializedName("ArriveDays")
    public Integer ArriveDays;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    /**
     * 航空公司
     */
    @Expose
    @SerializedName("Airline")
    public String Airline;

    /**
     * 承运人代码
     */
    @Expose
    @SerializedName("CarrierNo")
    public String CarrierNo;

    /**
     * 航空公司代码
     */
    @Expose
    @SerializedName("AirlineCode")
    public String AirlineCode;

    /**
     * 行李额
     */
    @Expose
    @SerializedName("FreeBaggage")
    public String FreeBaggage;

    /**
     * 退改签规则
     */
    @Expose
    @SerializedName("ChangeRules")
    public String ChangeRules;

    /**
     * 是否是经停
     */
    @Expose
    @SerializedName("IsStopOver")
    public Integer IsStopOver;

    /**
     * 是否含餐
     */
    @Expose
    @SerializedName("IsMeal")
    public Integer IsMeal;

    /**
     * 起飞航站楼代码
     */
    @Expose
    @SerializedName("DepartTerminal")
    public String DepartTerminal;

    /**
     * 描述
     */
    @Expose
    @SerializedName("Remark")
    public String Remark;

    /**
     * 方向
     */
    @Expose
    @SerializedName("Direction")
    public Integer Direction;

    /**
     * 到达航站楼代码
     */
    @Expose
    @SerializedName("ArriveTerminal")
    public String ArriveTerminal;
    /**
     * 改签
     */
    @Expose
    @SerializedName("EndorseRules")
    public String EndorseRules;
    /**
     * 退票
     */
    @Expose
    @SerializedName("RefundRules")
    public String RefundRules;
}
