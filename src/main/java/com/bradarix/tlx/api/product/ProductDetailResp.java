/*
 * Holds the parsed product detail answer, a BaseResponse subclass whose public fields Gson fills
 * from the JSON keys, with nested static classes for the list-valued parts such as flights, hotels
 * and sale items. Callers read the fields directly, since the only method is the empty
 * handleResponse hook. The root class and every nested class implement Serializable, so a parsed
 * detail can be written out and read back as one object graph.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape, so adding or
 * removing a field here can make earlier serialized copies fail to read back.
 */
public class ProductDetailResp extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("BookingLimit")
    public String BookingLimit;
    @Expose
    @SerializedName("DestDesc")
    public String DestDesc;
    /**
     * Absent numeric keys leave primitives such as Nights at 0, while absent string and list keys
     * leave null, so check lists before iterating them.
     */
    @Expose
    @SerializedName("Nights")
    public int Nights;
    @Expose
    @SerializedName("ProductName")
    public String ProductName;
    /**
     * Prices are doubles, so sums and comparisons can carry binary rounding error.
     */
    @Expose
    @SerializedName("ProductOriginalPrice")
    public double ProductOriginalPrice;
    @Expose
    @SerializedName("ProductType")
    public int ProductType;
    @Expose
    @SerializedName("Recommended")
    public String Recommended;
    @Expose
    @SerializedName("Remark")
    public String Remark;
    @Expose
    @SerializedName("SaleType")
    public int SaleType;
    @Expose
    @SerializedName("SecurityGuide")
    public String SecurityGuide;
    @Expose
    @SerializedName("SubName")
    public String SubName;
    @Expose
    @SerializedName("TravelInfo")
    public String TravelInfo;
    @Expose
    @SerializedName("VisaExplain")
    public String VisaExplain;
    @Expose
    @SerializedName("CheckStatus")
    public int CheckStatus;
    @Expose
    @SerializedName("Days")
    public int Days;
    @Expose
    @SerializedName("OnlineStatus")
    public int OnlineStatus;
    @Expose
    @SerializedName("PayInfo")
    public String PayInfo;
    @Expose
    @SerializedName("IDTypes")
    public String IDTypes;
    @Expose
    @SerializedName("FlightInfo")
    public List<FlightInfoEntity> FlightInfo;
    @Expose
    @SerializedName("HotelInfo")
    public List<HotelInfoEntity> HotelInfo;
    @Expose
    @SerializedName("LastUpdateBy")
    public String LastUpdateBy;
    @Expose
    @SerializedName("ProductTags")
    public List<ProductTagsEntity> ProductTags;
    public long LastUpdateTime;
    public double ProductMinPrice;
    /**
     * Declared as ArrayList rather than List, as is ProductItemInfo, so Gson builds that concrete
     * type and callers can use ArrayList methods on it.
     */
    public ArrayList<ItemOptionInfoEntity> ItemOptionInfo;
    public List<OtherMoreProductEntity> OtherMoreProduct;
    public List<ProductCitysEntity> ProductCitys;
    public List<LocalPlayInfoEntity> LocalPlayInfo;
    @Expose
    @SerializedName("ProductItemInfo")
    public ArrayList<ProductItemInfoEntity> ProductItemInfo;
    @Expose
    @SerializedName("ProductImages")
    public List<ProductImagesEntity> ProductImages;
    @Expose
    @SerializedName("ProductID")
    public int ProductID;

    /**
     * Overrides the BaseResponse hook with no work, so the fields stay exactly as Gson set them.
     */
    @Override
    protected void handleResponse() {

    }

    public static class ItemOptionInfoEntity implements Serializable{
        public int ProductItemId;
        public int OptionType;
        public int IsNecessary;
        public int RelationId;
        public int ProductOptionId;
        public int ProductId;
    }

    public static class OtherMoreProductEntity implements Serializable{
        public double MinPrice;
        public ProductBaseEntity ProductBase;

        /**
         * Repeats most of the top-level detail fields for a related product and adds Owner and
         * BreachClause, which the outer class lacks.
         */
        public static class ProductBaseEntity implements Serializable{
            public int OnlineStatus;
            public String ProductName;
            public String Owner;
            public String Remark;
            public int CheckStatus;
            public int ProductID;
            public String SecurityGuide;
            public String BreachClause;
            public String SubName;
            public String Recommended;
            public int ProductType;
            public int Nights;
            public String PayInfo;
            public int SaleType;
            public int Days;
            public String BookingLimit;
            public String TravelInfo;
            public String IDTypes;
            public String DestDesc;
            public String VisaExplain;
        }
    }

    public static class ProductCitysEntity implements Serializable{
        public int CityId;
        public String CityName;
        public int ProductID;
        public int CityType;
    }

    /**
     * Each hotel carries its own room types and images. Their HotelId and ProductId hold whatever
     * the JSON supplies, because nothing here links them to the parent.
     */
    public static class HotelInfoEntity implements Serializable{
        public String ContactPhone;
        public String HotelAddress;
        public String CheckOutTime;
        public int HotelId;
        public List<RoomtypesEntity> Roomtypes;
        public String HotelName;
        /**
         * The field name is the JSON key, so the payload must use Trsffic for this to be filled,
         * and likewise Rremark in RoomtypesEntity.
         */
        public String Trsffic;
        public int ProductHotelId;
        public int ProductId;
        public int CityId;
        public List<HotelImagesEntity> HotelImages;
        public String CityName;
        public String CheckinTime;

        public static class RoomtypesEntity implements Serializable{
            public int HotelId;
            public String RoomTypeName;
            public int ProductId;
            public int ProductRoomTypeId;
            public String Rremark;
            public String Facility;
            public int ProductHotelId;
            public int RoomTypeId;
        }

        /**
         * Has the same fields as ProductImagesEntity but is a distinct type, so a list of one
         * cannot be assigned to a field of the other.
         */
        public static class HotelImagesEntity implements Serializable{
            public int RelationId;
            public String ImageUrl;
            public int IsFrontCover;
            public String ImageDesc;
            public int Sort;
        }
    }

    /**
     * One flight leg: times, codes and rules stay raw strings, and int flags such as Direction,
     * IsMeal and IsStopOver read 0 when their keys are absent.
     */
    public static class FlightInfoEntity implements Serializable{
        public String EndorseRules;
        public int IsMeal;
        public String DepartTime;
        public String ArriveCity;
        public String ArriveAirport;
        public String FlightNo;
        public String ArriveCityCode;
        public int Direction;
        public String DepartCityCode;
        public String DepartAirport;
        public String ArriveTime;
        public String DepartCity;
        public String CarrierNo;
        public String AirlineCode;
        public String ArriveTerminal;
        public int ProductId;
        public int ProductFlightId;
        public String FreeBaggage;
        public String RefundRules;
        public String DepartTerminal;
        public int ArriveDays;
        public String ChangeRules;
        public int SerialNo;
        public String CabinClass;
        public String Remark;
        public String DepartAirportCode;
        public int IsStopOver;
        public String Airline;
        public String ArriveAirportCode;
    }

    public static class ProductItemInfoEntity implements Serializable {
        @Expose
        @SerializedName("FeeInclude")
        public String FeeInclude;
        /**
         * Gson has no built-in mapping for Joda DateTime, so SaleStartDate and SaleEndDate parse
         * from a date string only if the Gson instance registers an adapter for it. DateTime is
         * Serializable, so the graph stays serializable.
         */
        @Expose
        @SerializedName("SaleEndDate")
        public DateTime SaleEndDate;
        @Expose
        @SerializedName("PriceMode")
        public int PriceMode;
        @Expose
        @SerializedName("AheadDays")
        public int AheadDays;
        @Expose
        @SerializedName("MinPrice")
        public double MinPrice;
        @Expose
        @SerializedName("OnlineStatus")
        public int OnlineStatus;
        /**
         * The JSON key is Freature as written; a payload spelling it any other way leaves this
         * null.
         */
        @Expose
        @SerializedName("Freature")
        public String Freature;
        @Expose
        @SerializedName("FeeExclude")
        public String FeeExclude;
        @Expose
        @SerializedName("SaleStartDate")
        public DateTime SaleStartDate;
        @Expose
        @SerializedName("ProductId")
        public int ProductId;
        @Expose
        @SerializedName("ItemName")
        public String ItemName;
        @Expose
        @SerializedName("TravelCrowd")
        public String TravelCrowd;
        @Expose
        @SerializedName("Days")
        public int Days;
        @Expose
        @SerializedName("Status")
        public int Status;
        @Expose
        @SerializedName("Nights")
        public int Nights;
        @Expose
        @SerializedName("ProductItemId")
        public int ProductItemId;
    }

    public static class LocalPlayInfoEntity implements Serializable {
        public int ProductID;
        public String ResourceName;
        public String ResourceDesc;
        public int LocalPlayID;
    }

    /**
     * IsFrontCover and Sort are plain ints, and nothing here picks a cover image or orders the
     * list, so callers do that themselves.
     */
    public static class ProductImagesEntity implements Serializable {
        public int RelationId;
        public String ImageUrl;
        public int IsFrontCover;
        public String ImageDesc;
        public int Sort;
    }

    /**
     * ProductID is taken from each tag entry as sent and is never checked against the outer
     * ProductID.
     */
    public static class ProductTagsEntity implements Serializable {
        public int ProductID;
        public int TagType;
        public String TagName;
    }
}
