/*
 * Describes one bookable resource in full: name, counting mode, day range, sale price, inventory,
 * price rows, date rules, bookable dates, flags, eleven typed info objects plus resourceTravel,
 * and start and end dates. Gson fills it from JSON. The Parcelable code writes every field in one
 * fixed sequence, and the Parcel constructor reads that sequence back, moving each bookable date
 * into the Asia/Shanghai zone as it does. The recommended-product and confirm-detail responses
 * both embed it, and its price rows and nested info objects are themselves Parcelable.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.collection.ListUtil;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class V13ResourcesEntity implements Parcelable {


    /**
     * ResourceName :
     * CalculateMode : 0
     * PeopleCount : 0
     * Copies : 0
     * StartDay : 0
     * EndDay : 0
     * ResourceSalePrice : 0.0
     * AvailableInventory : 0
     * DateSelectMode : 0
     * LimitDays : 0
     * IsNeedEmail : false
     * ResourceId : 0
     * ResourceType : 0
     * ResourceTravel : {"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}}
     * PriceTypes : [{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]
     */


    @Expose
    @SerializedName("ResourceName")
    public String resourceName;
    @Expose
    @SerializedName("CalculateMode")
    public int calculateMode;
    @Expose
    @SerializedName("PeopleCount")
    public int peopleCount;
    @Expose
    @SerializedName("Copies")
    public int copies;
    @Expose
    @SerializedName("StartDay")
    public int startDay;
    @Expose
    @SerializedName("EndDay")
    public int endDay;
    @Expose
    @SerializedName("ResourceSalePrice")
    public double resourceSalePrice;
    @Expose
    @SerializedName("AvailableInventory")
    public int availableInventory;
    /**
     * The ArrayList type matches what createTypedArrayList returns, so the Parcel constructor can
     * assign the result directly.
     */
    @Expose
    @SerializedName("PriceTypes")
    public ArrayList<V13ResourcePriceTypesEntity> priceTypes;
    @Expose
    @SerializedName("DateSelectMode")
    public int dateSelectMode;
    @Expose
    @SerializedName("LimitDays")
    public int limitDays;
    /**
     * Written with writeList, read with readArrayList, and then rebuilt in the Asia/Shanghai zone.
     */
    @Expose
    @SerializedName("CanBookingDates")
    public ArrayList<DateTime> canBookingDates;
    @Expose
    @SerializedName("IsNeedEmail")
    public boolean isNeedEmail;
    @Expose
    @SerializedName("IsNeedDelivery")
    public boolean isNeedDelivery;
    /**
     * Each info object from here to transferInfo is written with writeParcelable and read with
     * readParcelable using its own class loader, in this declared order.
     */
    @Expose
    @SerializedName("FlightResourceInfo")
    public V13FlightResourceInfoEntity flightResourceInfo;
    @Expose
    @SerializedName("HotelInfo")
    public V13HotelInfoEntity hotelInfo;
    @Expose
    @SerializedName("InsuranceInfo")
    public V13InsuranceInfoEntity insuranceInfo;
    @Expose
    @SerializedName("WifiInfo")
    public V13WifiInfoEntity wifiInfo;
    @Expose
    @SerializedName("UpgradeInfo")
    public V13UpgradeInfoEntity upgradeInfo;
    @Expose
    @SerializedName("VipWaittingRoomInfo")
    public V13VipWaittingRoomInfoEntity vipWaittingRoomInfo;
    @Expose
    @SerializedName("GroundInfo")
    public V13GroundInfoEntity groundInfo;
    @Expose
    @SerializedName("GiftInfo")
    public V13GiftInfoEntity giftInfo;
    @Expose
    @SerializedName("LocalTravelInfo")
    public V13LocalTravelInfoEntity localTravelInfo;
    @Expose
    @SerializedName("TourTicketInfo")
    public V13TourTicketInfoEntity tourTicketInfo;
    @Expose
    @SerializedName("TransferInfo")
    public V13TransferInfoEntity transferInfo;
    @Expose
    @SerializedName("ResourceId")
    public int resourceId;
    @Expose
    @SerializedName("ResourceType")
    public int resourceType;
    @Expose
    @SerializedName("ResourceTravel")
    public V23ResourceTravelEntity resourceTravel;
    @Expose
    @SerializedName("IsAdoptServerDate")
    public boolean isAdoptServerDate;
    /**
     * startDate and endDate go through writeSerializable, which works because Joda DateTime is
     * Serializable, and come back through a cast from readSerializable.
     */
    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;

    /**
     * 0 because none of the values written are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the writes here is the wire format: the Parcel constructor must follow it
     * exactly, and a field added to one method but not the other misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.resourceName);
        dest.writeInt(this.calculateMode);
        dest.writeInt(this.peopleCount);
        dest.writeInt(this.copies);
        dest.writeInt(this.startDay);
        dest.writeInt(this.endDay);
        dest.writeDouble(this.resourceSalePrice);
        dest.writeInt(this.availableInventory);
        // writeTypedList stores the size and then each row's own writeToParcel output, so a null
        // priceTypes comes back as null, not as an empty list.
        dest.writeTypedList(this.priceTypes);
        dest.writeInt(this.dateSelectMode);
        dest.writeInt(this.limitDays);
        // writeList encodes each DateTime through Parcel's generic value writer, which stores it
        // as a Serializable.
        dest.writeList(this.canBookingDates);
        // Booleans are stored as one byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.isNeedEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedDelivery ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.flightResourceInfo, 0);
        dest.writeParcelable(this.hotelInfo, 0);
        dest.writeParcelable(this.insuranceInfo, 0);
        dest.writeParcelable(this.wifiInfo, 0);
        dest.writeParcelable(this.upgradeInfo, 0);
        dest.writeParcelable(this.vipWaittingRoomInfo, 0);
        dest.writeParcelable(this.groundInfo, 0);
        dest.writeParcelable(this.giftInfo, 0);
        dest.writeParcelable(this.localTravelInfo, 0);
        dest.writeParcelable(this.tourTicketInfo, 0);
        dest.writeParcelable(this.transferInfo, 0);
        dest.writeInt(this.resourceId);
        dest.writeInt(this.resourceType);
        dest.writeParcelable(this.resourceTravel, 0);
        dest.writeByte(this.isAdoptServerDate ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
    }

    /**
     * Public no-argument constructor for building an instance in code; CREATOR uses the protected
     * Parcel constructor below.
     */
    public V13ResourcesEntity() {
    }

    protected V13ResourcesEntity(Parcel in) {

        this.resourceName = in.readString();
        this.calculateMode = in.readInt();
        this.peopleCount = in.readInt();
        this.copies = in.readInt();
        this.startDay = in.readInt();
        this.endDay = in.readInt();
        this.resourceSalePrice = in.readDouble();
        this.availableInventory = in.readInt();
        this.priceTypes = in.createTypedArrayList(V13ResourcePriceTypesEntity.CREATOR);
        this.dateSelectMode = in.readInt();
        this.limitDays = in.readInt();
        // readArrayList is given DateTime's class loader so the serialized Joda values can be
        // resolved as they are read.
        this.canBookingDates = in.readArrayList(DateTime.class.getClassLoader());
        // The conversion is skipped when ListUtil.isEmpty reports the list as empty, so an empty
        // list stays as read.
        if (!ListUtil.isEmpty(this.canBookingDates)) {
            int count = this.canBookingDates.size();
            // Each element keeps its instant and only its zone changes: 16:00 UTC reads as 00:00
            // the next day in Asia/Shanghai (UTC+8), which changes the calendar day a date-only
            // check sees.
            for (int i = 0; i < count; i++) {
                // 转到上海时区
                this.canBookingDates.set(i, this.canBookingDates.get(i).toDateTime(DateTimeZone.forID("Asia/Shanghai")));
            }
        }
        // Same byte order as writeToParcel: isNeedEmail, then isNeedDelivery.
        this.isNeedEmail = in.readByte() != 0;
        this.isNeedDelivery = in.readByte() != 0;
        // Each readParcelable gets the class loader of the type it expects, and the calls must
        // mirror the writeParcelable sequence exactly.
        this.flightResourceInfo = in.readParcelable(V13FlightResourceInfoEntity.class.getClassLoader());
        this.hotelInfo = in.readParcelable(V13HotelInfoEntity.class.getClassLoader());
        this.insuranceInfo = in.readParcelable(V13InsuranceInfoEntity.class.getClassLoader());
        this.wifiInfo = in.readParcelable(V13WifiInfoEntity.class.getClassLoader());
        this.upgradeInfo = in.readParcelable(V13UpgradeInfoEntity.class.getClassLoader());
        this.vipWaittingRoomInfo = in.readParcelable(V13VipWaittingRoomInfoEntity.class.getClassLoader());
        this.groundInfo = in.readParcelable(V13GroundInfoEntity.class.getClassLoader());
        this.giftInfo = in.readParcelable(V13GiftInfoEntity.class.getClassLoader());
        this.localTravelInfo = in.readParcelable(V13LocalTravelInfoEntity.class.getClassLoader());
        this.tourTicketInfo = in.readParcelable(V13TourTicketInfoEntity.class.getClassLoader());
        this.transferInfo = in.readParcelable(V13TransferInfoEntity.class.getClassLoader());
        this.resourceId = in.readInt();
        this.resourceType = in.readInt();
        this.resourceTravel = in.readParcelable(V23ResourceTravelEntity.class.getClassLoader());
        this.isAdoptServerDate = in.readByte() != 0;
        // The casts hold only while writeToParcel writes startDate and endDate at these same
        // positions.
        this.startDate = (DateTime) in.readSerializable();
        this.endDate = (DateTime) in.readSerializable();
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when one is read back from a
     * Bundle or an Intent.
     */
    public static final Creator<V13ResourcesEntity> CREATOR = new Creator<V13ResourcesEntity>() {
        @Override
        public V13ResourcesEntity createFromParcel(Parcel source) {
            return new V13ResourcesEntity(source);
        }

        @Override
        public V13ResourcesEntity[] newArray(int size) {
            return new V13ResourcesEntity[size];
        }
    };

}
