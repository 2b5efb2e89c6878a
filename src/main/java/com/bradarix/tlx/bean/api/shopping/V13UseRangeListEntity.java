/*
 * Holds one use range of a product, which Gson maps from JSON: a range type, a destination type, a
 * destination id and a destination name. The ticket and upgrade entities parcel these as elements
 * of their use-range lists. The fields go two ints and then two strings, in the same order on
 * write and on read.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13UseRangeListEntity implements Parcelable {

    /**
     * RangeType : 1
     * DestType : 2
     * DestID :
     * DestName : 目的地名称
     */

    @SerializedName("RangeType")
    @Expose
    public int rangeType;
    @SerializedName("DestType")
    @Expose
    public int destType;
    @SerializedName("DestID")
    @Expose
    public String destID;
    @SerializedName("DestName")
    @Expose
    public String destName;

    /**
     * Elements of the enclosing typed list are read back to back, so reading out of order here
     * would corrupt this element and every one after it.
     */
    protected V13UseRangeListEntity(Parcel in) {
        rangeType = in.readInt();
        destType = in.readInt();
        destID = in.readString();
        destName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // destID is written as a string, unlike the two int type codes, and the constructor reads
        // it back with readString.
        dest.writeInt(rangeType);
        dest.writeInt(destType);
        dest.writeString(destID);
        dest.writeString(destName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13UseRangeListEntity> CREATOR = new Creator<V13UseRangeListEntity>() {
        @Override
        public V13UseRangeListEntity createFromParcel(Parcel in) {
            return new V13UseRangeListEntity(in);
        }

        @Override
        public V13UseRangeListEntity[] newArray(int size) {
            return new V13UseRangeListEntity[size];
        }
    };
}
