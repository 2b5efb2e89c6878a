/*
 * Holds one set of values that Gson parses from the annotated JSON keys, and moves it across
 * Android components as a Parcel. writeToParcel and the Parcel constructor keep the order double,
 * int, String, then the address list. Any added field must go into both methods at the same
 * position. Each address entry is rebuilt through WifiAddressEntity.CREATOR.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class V13WifiInfoEntity implements Parcelable {
    @Expose
    @SerializedName("Forgift")
    public double forgift;

    @Expose
    @SerializedName("UseMax")
    public int useMax;

    @Expose
    @SerializedName("Description")
    public String description;

    @Expose
    @SerializedName("GiveBackAddress")
    public ArrayList<WifiAddressEntity> giveBackAddress;

    protected V13WifiInfoEntity(Parcel in) {
        forgift = in.readDouble();
        useMax = in.readInt();
        description = in.readString();
        // A null list round-trips as null, while an empty list comes back as an empty ArrayList.
        giveBackAddress = in.createTypedArrayList(WifiAddressEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(forgift);
        dest.writeInt(useMax);
        dest.writeString(description);
        dest.writeTypedList(giveBackAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13WifiInfoEntity> CREATOR = new Creator<V13WifiInfoEntity>() {
        @Override
        public V13WifiInfoEntity createFromParcel(Parcel in) {
            return new V13WifiInfoEntity(in);
        }

        @Override
        public V13WifiInfoEntity[] newArray(int size) {
            return new V13WifiInfoEntity[size];
        }
    };
}
