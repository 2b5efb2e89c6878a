/*
 * Response for the package-detail query: prices, booking lead time, dates, length, traveller-group
 * text, and nested lists of flights, hotels and local activities. handleResponse, the hook it
 * overrides from BaseResponse, turns the comma-separated TravelCrowd text into three booleans that
 * say which traveller types the package accepts. Those booleans have no Gson annotations. They are
 * set only by handleResponse, so they mean nothing until it has run.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.constant.Enum$TravelCrowd;
import com.bradarix.tlx.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The numeric fields are primitives, so a missing key reads as 0 and looks the same as a real
 * zero. The prices are doubles and carry binary rounding.
 */
public class PackageDetailResp extends BaseResponse {

    /**
     * 是否适用全成人
     */
    public boolean matchAdult;

    /**
     * 是否适用于儿童
     */
    public boolean matchChild;

    /**
     * 是否适用于婴儿
     */
    public boolean matchBaby;

    /**
     * 产品Id
     */
    @Expose
    @SerializedName("ProductId")
    public int ProductId;

    /**
     * 产品名称
     */
    @Expose
    @SerializedName("ProductName")
    public String ProductName;

    /**
     * 套餐描述
     */
    @Expose
    @SerializedName("ItemName")
    public String ItemName;

    /**
     * 副标题
     */
    @Expose
    @SerializedName("SubName")
    public String SubName;

    /**
     * 收费包含
     */
    @Expose
    @SerializedName("FeeInclude")
    public String FeeInclude;

    /**
     * 收费不包含
     */
    @Expose
    @SerializedName("FeeExclude")
    public String FeeExclude;

    /**
     * 特色
     */
    @Expose
    @SerializedName("Freature")
    public String Freature;

    /**
     * 计费方式
     */
    @Expose
    @SerializedName("PriceMode")
    public int PriceMode;

    /**
     * 价格
     */
    @Expose
    @SerializedName("Price")
    public double Price;

    /**
     * 儿童价
     */
    @Expose
    @SerializedName("ChiPrice")
    public double ChiPrice;

    /**
     * 单房差
     */
    @Expose
    @SerializedName("SRoomPrice")
    public double SRoomPrice;

    /**
     * 婴儿价
     */
    @Expose
    @SerializedName("BabPrice")
    public double BabPrice;

    /**
     * 订购提前天数
     */
    @Expose
    @SerializedName("AheadDays")
    public int AheadDays;

    /**
     * 订购提前小时
     */
    @Expose
    @SerializedName("AHeadHour")
    public int AHeadHour;

    /**
     * 适用出行人群
     */
    @Expose
    @SerializedName("TravelCrowd")
    public String TravelCrowd;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepDate")
    public DateTime DepDate;

    /**
     * 天数
     */
    @Expose
    @SerializedName("Days")
    public int Days;

    /**
     * 晚数
     */
    @Expose
    @SerializedName("Nights")
    public int Nights;

    /**
     * 项目Id
     */
    @Expose
    @SerializedName("ProductItemId")
    public int ProductItemId;

    /**
     * 销售开始时间
     */
    @Expose
    @SerializedName("SaleStartDate")
    public DateTime SaleStartDate;

    /**
     * 销售结束时间
     */
    @Expose
    @SerializedName("SaleEndDate")
    public DateTime SaleEndDate;

    /**
     * 机票集合
     */
    @Expose
    @SerializedName("FlightInfo")
    public List<PackageDetailResp$FlightInfo> FlightInfo = new ArrayList<>();

    /**
     * 酒店集合
     */
    @Expose
    @SerializedName("HotelInfo")
    public List<PackageDetailResp$HotelInfo> HotelInfo = new ArrayList<>();

    /**
     * 当地游玩
     */
    @Expose
    @SerializedName("LocalPlayInfo")
    public List<PackageDetailResp$LocalPlayInfo> LocalPlayInfo = new ArrayList<>();


    /**
     * Derives matchAdult, matchChild and matchBaby from TravelCrowd. It only ever sets flags to
     * true and never clears them, so calling it again on the same object cannot turn a flag off.
     */
    @Override
    protected void handleResponse() {
        // With no crowd text, adults and children are accepted. matchBaby stays false, so infants
        // are allowed only when TravelCrowd lists them explicitly.
        if (StringUtil.isEmpty(TravelCrowd)) {
            matchAdult = true;
            matchChild = true;
        } else {
            // Tokens are not trimmed. If a space follows a comma, that token keeps the space and
            // matches none of the enum values.
            String[] split = TravelCrowd.split(",");
            // Example: for the Adult value, a comma, then the Infant value, matchAdult and
            // matchBaby end true and matchChild stays false.
            for (String item : split) {
                // getValue() + "" turns the enum's value into its string form so it can be
                // compared with the token. Tokens that match no enum value set no flag.
                if (item.equals(Enum$TravelCrowd.Adult.getValue() + ""))
                    matchAdult = true;
                if (item.equals(Enum$TravelCrowd.Child.getValue() + ""))
                    matchChild = true;
                // The Infant value is the only way matchBaby can become true.
                if (item.equals(Enum$TravelCrowd.Infant.getValue() + ""))
                    matchBaby = true;
            }
        }
    }
}
