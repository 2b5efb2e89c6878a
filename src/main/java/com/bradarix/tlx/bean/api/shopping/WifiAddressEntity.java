/*
 * Describes one address record that Gson parses and that passes between components as a Parcel.
 * The copy method overwrites an instance in place, field by field, from another instance. The nine
 * fields appear in three places that must stay in step: copy, writeToParcel and the Parcel
 * constructor, and the last two must also keep the same order. V13WifiInfoEntity stores lists of
 * these and rebuilds them through CREATOR.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiAddressEntity implements Parcelable {
    public static final int PICKUP = 1;
    public static final int GIVEBACK = 2;
    public static final int GIVE_AND_BACK = 3;

    @Expose
    @SerializedName("GiveBackAddressID")
    public int giveBackAddressID;

    @Expose
    @SerializedName("GiveBackType")
    public int giveBackType;

    @Expose
    @SerializedName("CityID")
    public int cityID;

    @Expose
    @SerializedName("CityName")
    public String cityName;

    @Expose
    @SerializedName("AirPortCode")
    public String airPortCode;

    @Expose
    @SerializedName("AirPortName")
    public String airPortName;

    @Expose
    @SerializedName("Terminal")
    public String terminal;

    @Expose
    @SerializedName("Address")
    public String address;

    @Expose
    @SerializedName("ServiceDate")
    public String serviceDate;


    /**
     * Overwrites all nine fields of this object with the values from in and returns this, so calls
     * can be chained. For example, new WifiAddressEntity().copy(other) gives a separate object
     * that equals other field by field. Strings are shared by reference, which is harmless because
     * they are immutable. A null argument throws NullPointerException on the first read. Any field
     * added to the class must be added here too, or copies will keep its old value.
     */
    public WifiAddressEntity copy(WifiAddressEntity in) {
        giveBackType = in.giveBackType;
        address = in.address;
        giveBackAddressID = in.giveBackAddressID;
        cityID = in.cityID;
        cityName = in.cityName;
        airPortCode = in.airPortCode;
        airPortName = in.airPortName;
        terminal = in.terminal;
        serviceDate = in.serviceDate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giveBackAddressID);
        dest.writeInt(this.giveBackType);
        dest.writeInt(this.cityID);
        dest.writeString(this.cityName);
        dest.writeString(this.airPortCode);
        dest.writeString(this.airPortName);
        dest.writeString(this.terminal);
        dest.writeString(this.address);
        dest.writeString(this.serviceDate);
    }

    /**
     * Gives callers and Gson a way to create an empty instance, which copy or direct assignment
     * can then fill.
     */
    public WifiAddressEntity() {
    }

    /**
     * Reads three ints and then six strings in the same order writeToParcel writes them. A swap
     * among the six strings would pass silently and scramble values such as terminal and address.
     */
    protected WifiAddressEntity(Parcel in) {
        this.giveBackAddressID = in.readInt();
        this.giveBackType = in.readInt();
        this.cityID = in.readInt();
        this.cityName = in.readString();
        this.airPortCode = in.readString();
        this.airPortName = in.readString();
        this.terminal = in.readString();
        this.address = in.readString();
        this.serviceDate = in.readString();
    }

    public static final Creator<WifiAddressEntity> CREATOR = new Creator<WifiAddressEntity>() {
        @Override
        public WifiAddressEntity createFromParcel(Parcel source) {
            return new WifiAddressEntity(source);
        }

        @Override
        public WifiAddressEntity[] newArray(int size) {
            return new WifiAddressEntity[size];
        }
    };
}
