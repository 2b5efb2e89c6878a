/*
 * Holds a room's overview fields, which Gson fills from the JSON keys in @SerializedName, and lets
 * Android components pass them around as a Parcelable. The Parcel constructor and writeToParcel
 * handle the same ten fields in the same order, with strings and ints mixed. CREATOR is the entry
 * point the framework uses to rebuild an instance from a Parcel. This class declares no
 * no-argument constructor, so the Parcel constructor is the only one it has.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13RoomOverviewEntity implements Parcelable {

    /**
     * Area : 30-35㎡
     * Floor :
     * BroadnetAccess : 0
     * BroadnetFee : 20
     * BedType : 小/中/大床,
     * Capacity : 2
     * Facilities : 1222,1212
     * NonSmokingRoom : 一晚仅一间客房提供无烟环境
     * CheckInTime : 12:00
     * CheckOutTime : 18:00
     */

    @SerializedName("Area")
    @Expose
    public String area;
    @SerializedName("Floor")
    @Expose
    public String floor;
    @SerializedName("BroadnetAccess")
    @Expose
    public int broadnetAccess;
    @SerializedName("BroadnetFee")
    @Expose
    public int broadnetFee;
    @SerializedName("BedType")
    @Expose
    public String bedType;
    @SerializedName("Capacity")
    @Expose
    public int capacity;
    @SerializedName("Facilities")
    @Expose
    public String facilities;
    @SerializedName("NonSmokingRoom")
    @Expose
    public String nonSmokingRoom;
    @SerializedName("CheckInTime")
    @Expose
    public String checkInTime;
    @SerializedName("CheckOutTime")
    @Expose
    public String checkOutTime;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or moving a field on only one side shifts every later read. For
     * example, capacity would then be taken from bytes that were written as a string.
     */
    protected V13RoomOverviewEntity(Parcel in) {
        area = in.readString();
        floor = in.readString();
        broadnetAccess = in.readInt();
        broadnetFee = in.readInt();
        bedType = in.readString();
        capacity = in.readInt();
        facilities = in.readString();
        nonSmokingRoom = in.readString();
        checkInTime = in.readString();
        checkOutTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives that null back, so an absent area or
        // floor stays null after the round trip.
        dest.writeString(area);
        dest.writeString(floor);
        dest.writeInt(broadnetAccess);
        dest.writeInt(broadnetFee);
        dest.writeString(bedType);
        dest.writeInt(capacity);
        dest.writeString(facilities);
        dest.writeString(nonSmokingRoom);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13RoomOverviewEntity> CREATOR = new Creator<V13RoomOverviewEntity>() {
        @Override
        public V13RoomOverviewEntity createFromParcel(Parcel in) {
            return new V13RoomOverviewEntity(in);
        }

        @Override
        public V13RoomOverviewEntity[] newArray(int size) {
            return new V13RoomOverviewEntity[size];
        }
    };
}
