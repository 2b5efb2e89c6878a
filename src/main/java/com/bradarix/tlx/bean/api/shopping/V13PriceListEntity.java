/*
 * Holds one row of a price table, minDay, maxDay and price, filled from JSON by Gson and made
 * Parcelable by writing and reading the three values in a fixed order.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 价格表
 */
public class V13PriceListEntity implements Parcelable {
    /**
     * MinDay: 0
     * MaxDay: 0
     * Price: 0
     */

    @Expose
    @SerializedName("MinDay")
    public int minDay;
    @Expose
    @SerializedName("MaxDay")
    public int maxDay;
    @Expose
    @SerializedName("Price")
    public double price;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes minDay, maxDay, then price; the Parcel constructor reads them back in that same
     * order, so a new field must go at the same position in both methods or every later value is
     * misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minDay);
        dest.writeInt(this.maxDay);
        dest.writeDouble(this.price);
    }

    protected V13PriceListEntity(Parcel in) {
        this.minDay = in.readInt();
        this.maxDay = in.readInt();
        this.price = in.readDouble();
    }

    public static final Creator<V13PriceListEntity> CREATOR = new Creator<V13PriceListEntity>() {
        @Override
        public V13PriceListEntity createFromParcel(Parcel source) {
            return new V13PriceListEntity(source);
        }

        @Override
        public V13PriceListEntity[] newArray(int size) {
            return new V13PriceListEntity[size];
        }
    };
}
