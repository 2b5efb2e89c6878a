/*
 * Holds one location's type code and three strings. Gson fills them from the annotated JSON keys,
 * or code sets them directly after the public no-argument constructor. The object serializes
 * through a Parcel as an int followed by three strings, and V23ResourceTravelEntity rebuilds lists
 * of it through CREATOR.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V23PickupLocationsEntity implements Parcelable {
    @Expose
    @SerializedName("PickupType")
    public int pickupType;

    @Expose
    @SerializedName("PickupAddress")
    public String pickupAddress;

    /**
     * The date is kept as a raw string; nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName("PickupDate")
    public String pickupDate;

    @Expose
    @SerializedName("PickupRemark")
    public String pickupRemark;

    public V23PickupLocationsEntity() {
    }

    /**
     * Each readString returns what the matching writeString stored, null included, so fields that
     * were never set stay null after the round trip. The three strings must keep their order,
     * because a swap among them would not be detected.
     */
    protected V23PickupLocationsEntity(Parcel in) {
        pickupType = in.readInt();
        pickupAddress = in.readString();
        pickupDate = in.readString();
        pickupRemark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickupType);
        dest.writeString(pickupAddress);
        dest.writeString(pickupDate);
        dest.writeString(pickupRemark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V23PickupLocationsEntity> CREATOR = new Creator<V23PickupLocationsEntity>() {
        @Override
        public V23PickupLocationsEntity createFromParcel(Parcel in) {
            return new V23PickupLocationsEntity(in);
        }

        @Override
        public V23PickupLocationsEntity[] newArray(int size) {
            return new V23PickupLocationsEntity[size];
        }
    };
}
