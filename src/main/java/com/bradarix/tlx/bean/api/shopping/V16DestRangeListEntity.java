/*
 * Holds three values keyed by Gson annotations and copies them through a Parcel in the order
 * String, String, int. The public no-argument constructor lets code create an empty instance to
 * fill field by field. CREATOR rebuilds instances from a Parcel.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V16DestRangeListEntity implements Parcelable {
    @Expose
    @SerializedName("AddressId")
    public String addressId;

    @Expose
    @SerializedName("AddressName")
    public String addressName;

    @Expose
    @SerializedName("AddressType")
    public int addressType;

    public V16DestRangeListEntity() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. Swapping the two reads would silently
     * put one string into the other's field, and moving the int would misalign every later read.
     */
    protected V16DestRangeListEntity(Parcel in) {
        addressId = in.readString();
        addressName = in.readString();
        addressType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(addressName);
        dest.writeInt(addressType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V16DestRangeListEntity> CREATOR = new Creator<V16DestRangeListEntity>() {
        @Override
        public V16DestRangeListEntity createFromParcel(Parcel in) {
            return new V16DestRangeListEntity(in);
        }

        @Override
        public V16DestRangeListEntity[] newArray(int size) {
            return new V16DestRangeListEntity[size];
        }
    };
}
