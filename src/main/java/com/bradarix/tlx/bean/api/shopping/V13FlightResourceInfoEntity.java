/*
 * Groups a baggage string, an AirRangeType code and the list of V13FlightInfosEntity segments
 * decoded from one JSON object. It parcels them in the order baggage, airRangeType, list, and the
 * Parcel constructor reads them back in that same order.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13FlightResourceInfoEntity implements Parcelable {

    @Expose
    @SerializedName("Baggage")
    public String baggage;
    @Expose
    @SerializedName("AirRangeType")
    public int airRangeType;
    @Expose
    @SerializedName("FlightInfos")
    public List<V13FlightInfosEntity> flightInfos;

    protected V13FlightResourceInfoEntity(Parcel in) {
        baggage = in.readString();
        airRangeType = in.readInt();
        // createTypedArrayList rebuilds each element with the segment CREATOR; a list written as
        // null comes back as null, and an empty list comes back as an empty ArrayList.
        flightInfos = in.createTypedArrayList(V13FlightInfosEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baggage);
        dest.writeInt(airRangeType);
        dest.writeTypedList(flightInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13FlightResourceInfoEntity> CREATOR = new Creator<V13FlightResourceInfoEntity>() {
        @Override
        public V13FlightResourceInfoEntity createFromParcel(Parcel in) {
            return new V13FlightResourceInfoEntity(in);
        }

        @Override
        public V13FlightResourceInfoEntity[] newArray(int size) {
            return new V13FlightResourceInfoEntity[size];
        }
    };
}
