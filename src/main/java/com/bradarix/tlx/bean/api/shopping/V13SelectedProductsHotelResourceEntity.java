/*
 * Holds the start and end day of a selected hotel resource as two ints, which Gson maps from JSON.
 * The object travels as a Parcelable, and the Parcel constructor reads startDay and then endDay,
 * the same order writeToParcel writes them.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13SelectedProductsHotelResourceEntity implements Parcelable {
    @SerializedName("StartDay")
    @Expose
    public int startDay;
    @SerializedName("EndDay")
    @Expose
    public int endDay;

    /**
     * The public no-argument constructor lets code create an instance whose days are both 0 until
     * they are set.
     */
    public V13SelectedProductsHotelResourceEntity() {
    }

    protected V13SelectedProductsHotelResourceEntity(Parcel in) {
        startDay = in.readInt();
        endDay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startDay);
        dest.writeInt(endDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13SelectedProductsHotelResourceEntity> CREATOR = new Creator<V13SelectedProductsHotelResourceEntity>() {
        @Override
        public V13SelectedProductsHotelResourceEntity createFromParcel(Parcel in) {
            return new V13SelectedProductsHotelResourceEntity(in);
        }

        @Override
        public V13SelectedProductsHotelResourceEntity[] newArray(int size) {
            return new V13SelectedProductsHotelResourceEntity[size];
        }
    };
}
