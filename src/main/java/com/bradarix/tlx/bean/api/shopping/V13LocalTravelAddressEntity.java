/*
 * Pairs an integer AddressType with an address string from JSON, and parcels the int before the
 * string.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13LocalTravelAddressEntity implements Parcelable {
    @Expose
    @SerializedName("AddressType")
    public int addressType;
    @Expose
    @SerializedName("Address")
    public String address;

    /**
     * Lets callers build an empty instance and set the public fields directly; addressType starts
     * at 0 and address at null until assigned.
     */
    public V13LocalTravelAddressEntity() {
    }

    /**
     * Reads the int before the string, mirroring writeToParcel; reversing either side would
     * misread both fields.
     */
    protected V13LocalTravelAddressEntity(Parcel in) {
        addressType = in.readInt();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addressType);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13LocalTravelAddressEntity> CREATOR = new Creator<V13LocalTravelAddressEntity>() {
        @Override
        public V13LocalTravelAddressEntity createFromParcel(Parcel in) {
            return new V13LocalTravelAddressEntity(in);
        }

        @Override
        public V13LocalTravelAddressEntity[] newArray(int size) {
            return new V13LocalTravelAddressEntity[size];
        }
    };
}
