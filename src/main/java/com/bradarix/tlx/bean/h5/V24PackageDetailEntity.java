/*
 * One package item, with itemId, originPrice, minPrice, date, name and a sold-out flag, carried
 * both as Gson JSON and as an Android Parcelable. A Parcel stores no field names, so writeToParcel
 * and the Parcel constructor must move the same fields in the same order.
 */
package com.bradarix.tlx.bean.h5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;

public class V24PackageDetailEntity implements Parcelable {
    @Expose
    public int itemId;

    @Expose
    public double originPrice;


    @Expose
    public double minPrice;

    @Expose
    public DateTime date;

    @Expose
    public String name;

    @Expose
    public boolean isSoldOut;

    public V24PackageDetailEntity() {
    }

    /**
     * Reads name, itemId, both prices, the sold-out byte and the date, matching the write order
     * exactly.
     */
    protected V24PackageDetailEntity(Parcel in) {
        name = in.readString();
        itemId = in.readInt();
        originPrice = in.readDouble();
        minPrice = in.readDouble();
        isSoldOut = in.readByte() != 0;
        date = (DateTime)in.readSerializable();

    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(itemId);
        dest.writeDouble(originPrice);
        dest.writeDouble(minPrice);
        // Stored as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isSoldOut ? 1 : 0));
        dest.writeSerializable(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V24PackageDetailEntity> CREATOR = new Creator<V24PackageDetailEntity>() {
        @Override
        public V24PackageDetailEntity createFromParcel(Parcel in) {
            return new V24PackageDetailEntity(in);
        }

        @Override
        public V24PackageDetailEntity[] newArray(int size) {
            return new V24PackageDetailEntity[size];
        }
    };
}
