/*
 * Holds one entry decoded from JSON: five descriptive strings, four ints, a nested
 * V13RefoundRuleInfoEntity, a reMark string, a list of V13UseRangeListEntity and a list of image
 * strings. writeToParcel and the Parcel constructor move all thirteen fields in one shared order.
 * The nested object and the lists are handled by their own CREATORs or by the string-list calls.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13LocalTravelInfoEntity implements Parcelable {

    @Expose
    @SerializedName("PlayTime")
    public String playTime;
    @Expose
    @SerializedName("ServiceLan")
    public String serviceLan;
    @Expose
    @SerializedName("TravelDescription")
    public String travelDescription;
    @Expose
    @SerializedName("ReSourceDescription")
    public String reSourceDescription;
    @Expose
    @SerializedName("BuyDescription")
    public String buyDescription;
    @Expose
    @SerializedName("AdvanceDays")
    public int advanceDays;
    @Expose
    @SerializedName("AdvanceHours")
    public int advanceHours;
    @Expose
    @SerializedName("BookMinNum")
    public int bookMinNum;
    @Expose
    @SerializedName("BookMaxNum")
    public int bookMaxNum;
    @Expose
    @SerializedName("RefoundRuleInfo")
    public V13RefoundRuleInfoEntity refoundRuleInfo;
    @Expose
    @SerializedName("ReMark")
    public String reMark;
    @Expose
    @SerializedName("UseRangeList")
    public List<V13UseRangeListEntity> useRangeList;
    @Expose
    @SerializedName("ImageList")
    public List<String> imageList;

    protected V13LocalTravelInfoEntity(Parcel in) {
        playTime = in.readString();
        serviceLan = in.readString();
        travelDescription = in.readString();
        reSourceDescription = in.readString();
        buyDescription = in.readString();
        // The four ints are written and read back to back, so both sides must keep the order
        // advanceDays, advanceHours, bookMinNum, bookMaxNum. A swap would not throw, because every
        // slot is an int; the values would just end up in the wrong fields.
        advanceDays = in.readInt();
        advanceHours = in.readInt();
        bookMinNum = in.readInt();
        bookMaxNum = in.readInt();
        // readParcelable uses the nested type's class loader to find its CREATOR, and returns null
        // when null was written.
        refoundRuleInfo = in.readParcelable(V13RefoundRuleInfoEntity.class.getClassLoader());
        reMark = in.readString();
        // useRangeList is rebuilt through V13UseRangeListEntity.CREATOR, and imageList, read last,
        // through createStringArrayList. Each returns null for a list that was null when written.
        useRangeList = in.createTypedArrayList(V13UseRangeListEntity.CREATOR);
        imageList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playTime);
        dest.writeString(serviceLan);
        dest.writeString(travelDescription);
        dest.writeString(reSourceDescription);
        dest.writeString(buyDescription);
        dest.writeInt(advanceDays);
        dest.writeInt(advanceHours);
        dest.writeInt(bookMinNum);
        dest.writeInt(bookMaxNum);
        dest.writeParcelable(refoundRuleInfo, flags);
        dest.writeString(reMark);
        dest.writeTypedList(useRangeList);
        dest.writeStringList(imageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13LocalTravelInfoEntity> CREATOR = new Creator<V13LocalTravelInfoEntity>() {
        @Override
        public V13LocalTravelInfoEntity createFromParcel(Parcel in) {
            return new V13LocalTravelInfoEntity(in);
        }

        @Override
        public V13LocalTravelInfoEntity[] newArray(int size) {
            return new V13LocalTravelInfoEntity[size];
        }
    };
}
