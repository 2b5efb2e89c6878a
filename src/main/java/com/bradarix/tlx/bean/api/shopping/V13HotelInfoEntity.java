/*
 * Holds one hotel record decoded from JSON, with two coordinate pairs, two string lists and a
 * nested V13RoomOverviewEntity. Every field is parceled in a fixed order, and the Parcel
 * constructor reads them back in the same order. Doubles, string lists and the nested entity each
 * use their matching Parcel read and write calls, so changing a field's type means changing both
 * sides.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13HotelInfoEntity implements Parcelable {

    @Expose
    @SerializedName("HotelId")
    public String hotelId;
    @Expose
    @SerializedName("HotelName")
    public String hotelName;
    @Expose
    @SerializedName("EnName")
    public String enName;
    @Expose
    @SerializedName("StarOfficial")
    public int starOfficial;
    @Expose
    @SerializedName("Address")
    public String address;
    /**
     * googleLat/googleLon and baiduLat/baiduLon are separate pairs read from separate JSON keys. A
     * missing key leaves its value at 0.0, which is also a valid coordinate, so 0.0 cannot mark a
     * missing value.
     */
    @Expose
    @SerializedName("GoogleLat")
    public double googleLat;
    @Expose
    @SerializedName("GoogleLon")
    public double googleLon;
    @Expose
    @SerializedName("BaiduLat")
    public double baiduLat;
    @Expose
    @SerializedName("BaiduLon")
    public double baiduLon;
    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;
    @Expose
    @SerializedName("Phone")
    public String phone;
    @Expose
    @SerializedName("HotelImageList")
    public List<String> hotelImageList;
    @Expose
    @SerializedName("Facilities")
    public List<String> facilities;
    @Expose
    @SerializedName("Remark")
    public String remark;
    @Expose
    @SerializedName("RoomOverview")
    public V13RoomOverviewEntity roomOverview;
    @Expose
    @SerializedName("Breakfast")
    public int breakfast;

    protected V13HotelInfoEntity(Parcel in) {
        hotelId = in.readString();
        hotelName = in.readString();
        enName = in.readString();
        starOfficial = in.readInt();
        address = in.readString();
        googleLat = in.readDouble();
        googleLon = in.readDouble();
        baiduLat = in.readDouble();
        baiduLon = in.readDouble();
        roomTypeName = in.readString();
        phone = in.readString();
        // createStringArrayList pairs with writeStringList: a null list comes back as null, and a
        // list of three strings comes back as a new ArrayList of three.
        hotelImageList = in.createStringArrayList();
        facilities = in.createStringArrayList();
        remark = in.readString();
        // The nested room overview is read with its own class loader and is null if it was null
        // when written. It must come after remark and before breakfast to match writeToParcel.
        roomOverview = in.readParcelable(V13RoomOverviewEntity.class.getClassLoader());
        breakfast = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotelId);
        dest.writeString(hotelName);
        dest.writeString(enName);
        dest.writeInt(starOfficial);
        dest.writeString(address);
        dest.writeDouble(googleLat);
        dest.writeDouble(googleLon);
        dest.writeDouble(baiduLat);
        dest.writeDouble(baiduLon);
        dest.writeString(roomTypeName);
        dest.writeString(phone);
        dest.writeStringList(hotelImageList);
        dest.writeStringList(facilities);
        dest.writeString(remark);
        dest.writeParcelable(roomOverview, flags);
        dest.writeInt(breakfast);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13HotelInfoEntity> CREATOR = new Creator<V13HotelInfoEntity>() {
        @Override
        public V13HotelInfoEntity createFromParcel(Parcel in) {
            return new V13HotelInfoEntity(in);
        }

        @Override
        public V13HotelInfoEntity[] newArray(int size) {
            return new V13HotelInfoEntity[size];
        }
    };
}
