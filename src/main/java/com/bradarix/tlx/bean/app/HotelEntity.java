/*
 * Hotel with its facilities and rooms, filled by Gson from keys such as HotelId and Rooms and
 * passed between Android components as a Parcelable. The isSelected and isExpand flags carry no
 * Gson annotations but are still parcelled, so selection and expansion state survive the trip.
 * Each of the three Parcelable types writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order. Adding a field therefore means adding it to both
 * places at the same position.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelEntity implements Parcelable {

    public boolean isSelected;
    public boolean isExpand;
    @Expose
    @SerializedName("IsHangOut")
    public int isHangOut;
    @Expose
    @SerializedName("HotelId")
    public String hotelId;
    @Expose
    @SerializedName("HotelName")
    public String hotelName;
    @Expose
    @SerializedName("HotelEnName")
    public String enName;
    @Expose
    @SerializedName("StarOfficial")
    public int star;
    @Expose
    @SerializedName("Grade")
    public double grade;
    @Expose
    @SerializedName("HotelImage")
    public String hotelImage;
    @Expose
    @SerializedName("HighLight")
    public String highPoint;
    @Expose
    @SerializedName("Facilities")
    public List<FacilityEntity> facilities;

    /**
     * Facility name and icon pair; its only declared constructor reads from a Parcel, so a plain
     * no-argument new is not available.
     */
    public static class FacilityEntity implements Parcelable{
        @Expose
        @SerializedName("FacilityName")
        public String facilityName;
        @Expose
        @SerializedName("FacilityIcon")
        public String facilityIcon;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two strings are written, the name and then the icon, matching the read order below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.facilityName);
            dest.writeString(this.facilityIcon);
        }

        protected FacilityEntity(Parcel in) {
            this.facilityName = in.readString();
            this.facilityIcon = in.readString();
        }

        public static final Creator<FacilityEntity> CREATOR = new Creator<FacilityEntity>() {
            @Override
            public FacilityEntity createFromParcel(Parcel source) {
                return new FacilityEntity(source);
            }

            @Override
            public FacilityEntity[] newArray(int size) {
                return new FacilityEntity[size];
            }
        };
    }

    @Expose
    @SerializedName("Rooms")
    public List<RoomEntity> rooms;

    /**
     * One room offer with its bed types, breakfast value, area text and lowest price.
     */
    public static class RoomEntity implements Parcelable{
        @Expose
        @SerializedName("ResourceId")
        public int resourceId;
        @Expose
        @SerializedName("RoomId")
        public int roomId;
        @Expose
        @SerializedName("RoomName")
        public String roomName;
        @Expose
        @SerializedName("BedTypes")
        public List<String> bedTypes;
        @Expose
        @SerializedName("Breakfast")
        public int breakfast;
        @Expose
        @SerializedName("Area")
        public String area;
        @Expose
        @SerializedName("MinPrice")
        public double minPrice;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is resourceId, roomId, roomName, bedTypes, breakfast, area, minPrice; the
         * constructor below reads the same sequence, and reading a field out of step would shift
         * every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resourceId);
            dest.writeInt(this.roomId);
            dest.writeString(this.roomName);
            // writeStringList writes a -1 length for a null list, which createStringArrayList
            // turns back into null instead of an empty list.
            dest.writeStringList(this.bedTypes);
            dest.writeInt(this.breakfast);
            dest.writeString(this.area);
            dest.writeDouble(this.minPrice);
        }

        public RoomEntity() {
        }

        protected RoomEntity(Parcel in) {
            this.resourceId = in.readInt();
            this.roomId = in.readInt();
            this.roomName = in.readString();
            this.bedTypes = in.createStringArrayList();
            this.breakfast = in.readInt();
            this.area = in.readString();
            this.minPrice = in.readDouble();
        }

        public static final Creator<RoomEntity> CREATOR = new Creator<RoomEntity>() {
            @Override
            public RoomEntity createFromParcel(Parcel source) {
                return new RoomEntity(source);
            }

            @Override
            public RoomEntity[] newArray(int size) {
                return new RoomEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false, and come back true for any
        // nonzero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isHangOut);
        dest.writeString(this.hotelId);
        dest.writeString(this.hotelName);
        dest.writeString(this.enName);
        dest.writeInt(this.star);
        dest.writeDouble(this.grade);
        dest.writeString(this.hotelImage);
        dest.writeString(this.highPoint);
        // Typed lists use each element's own writeToParcel; a null list is written as length -1
        // and restored as null by createTypedArrayList.
        dest.writeTypedList(this.facilities);
        dest.writeTypedList(this.rooms);
    }

    /**
     * No-argument constructor for code that fills the public fields directly.
     */
    public HotelEntity() {
    }

    protected HotelEntity(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.isExpand = in.readByte() != 0;
        this.isHangOut = in.readInt();
        this.hotelId = in.readString();
        this.hotelName = in.readString();
        this.enName = in.readString();
        this.star = in.readInt();
        this.grade = in.readDouble();
        this.hotelImage = in.readString();
        this.highPoint = in.readString();
        // The nested CREATORs rebuild each element; facilities must be read before rooms to match
        // the write order.
        this.facilities = in.createTypedArrayList(FacilityEntity.CREATOR);
        this.rooms = in.createTypedArrayList(RoomEntity.CREATOR);
    }

    public static final Parcelable.Creator<HotelEntity> CREATOR = new Parcelable.Creator<HotelEntity>() {
        @Override
        public HotelEntity createFromParcel(Parcel source) {
            return new HotelEntity(source);
        }

        @Override
        public HotelEntity[] newArray(int size) {
            return new HotelEntity[size];
        }
    };
}
