/*
 * Groups a pickup type code with a list of V23PickupLocationsEntity items, which Gson fills and
 * which pass between components as a Parcel. The list is written and read as a typed list, so each
 * element goes through V23PickupLocationsEntity's own writeToParcel and CREATOR. This class and
 * each element both carry a pickupType field, and the two are set independently.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class V23ResourceTravelEntity implements Parcelable {
    @Expose
    @SerializedName("PickupType")
    public int pickupType;

    @Expose
    @SerializedName("PickupLocations")
    public ArrayList<V23PickupLocationsEntity> pickupLocations;

    protected V23ResourceTravelEntity(Parcel in) {
        pickupType = in.readInt();
        // A null list is restored as null, not as an empty list.
        pickupLocations = in.createTypedArrayList(V23PickupLocationsEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickupType);
        dest.writeTypedList(pickupLocations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V23ResourceTravelEntity> CREATOR = new Creator<V23ResourceTravelEntity>() {
        @Override
        public V23ResourceTravelEntity createFromParcel(Parcel in) {
            return new V23ResourceTravelEntity(in);
        }

        @Override
        public V23ResourceTravelEntity[] newArray(int size) {
            return new V23ResourceTravelEntity[size];
        }
    };
}
