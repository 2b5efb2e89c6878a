/*
 * Holds one transfer address entry, which Gson maps from JSON: a flight number, an address string
 * and a scene type code. V13SelectedProductsResourcesEntity carries these entries in a typed list
 * and parcels them through CREATOR. The Parcel constructor reads the two strings and then the int,
 * in the order writeToParcel writes them.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13TransferResourceAddressEntity implements Parcelable {
    @SerializedName("FlightNO")
    @Expose
    public String flightNO;
    @SerializedName("Address")
    @Expose
    public String address;
    @SerializedName("ScenesType")
    @Expose
    public int scenesType;

    /**
     * The public no-argument constructor lets code build an empty entry and fill in its fields.
     */
    public V13TransferResourceAddressEntity() {
    }

    /**
     * Each entry is read in place inside the enclosing typed list, so reading in a different order
     * than writeToParcel would shift every entry after this one.
     */
    protected V13TransferResourceAddressEntity(Parcel in) {
        flightNO = in.readString();
        address = in.readString();
        scenesType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightNO);
        dest.writeString(address);
        dest.writeInt(scenesType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13TransferResourceAddressEntity> CREATOR = new Creator<V13TransferResourceAddressEntity>() {
        @Override
        public V13TransferResourceAddressEntity createFromParcel(Parcel in) {
            return new V13TransferResourceAddressEntity(in);
        }

        @Override
        public V13TransferResourceAddressEntity[] newArray(int size) {
            return new V13TransferResourceAddressEntity[size];
        }
    };
}
