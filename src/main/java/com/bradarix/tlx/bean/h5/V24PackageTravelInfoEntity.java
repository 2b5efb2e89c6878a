/*
 * A package travel selection: product ids and productMinType, a date with adult, child and room
 * counts, minPrice and originPrice, two response strings, a second user date and counts, and a
 * confirm flag. It moves as Gson JSON and as an Android Parcelable, where the Parcel constructor
 * reads all sixteen fields in the order writeToParcel writes them.
 */
package com.bradarix.tlx.bean.h5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;

public class V24PackageTravelInfoEntity implements Parcelable {
    @Expose
    public int productItemId;

    @Expose
    public int productId;
    @Expose
    public int productMinType;

    @Expose
    public DateTime selectDate;

    @Expose
    public int adultCount;

    @Expose
    public int childCount;

    @Expose
    public int roomCount;

    @Expose
    public double minPrice;

    @Expose
    public double originPrice;
    /**
     * Declared before calendarResponse but parcelled after it; only the read and write order has
     * to agree, not the declaration order.
     */
    @Expose
    public String priceTypesResponse;

    @Expose
    public String calendarResponse;

    @Expose
    public DateTime userSelectDate;

    @Expose
    public int userAdultCount;

    @Expose
    public int userChildCount;

    @Expose
    public int userRoomCount;
    @Expose
    public boolean isConfirmSelected;

    public V24PackageTravelInfoEntity() {
    }

    /**
     * A new field needs a read here and a write in writeToParcel at the same position; otherwise
     * every later value is read from the wrong bytes.
     */
    protected V24PackageTravelInfoEntity(Parcel in) {
        productItemId = in.readInt();
        productId = in.readInt();
        productMinType = in.readInt();
        selectDate = (DateTime)in.readSerializable();
        adultCount = in.readInt();
        childCount = in.readInt();
        roomCount = in.readInt();
        minPrice = in.readDouble();
        originPrice = in.readDouble();
        calendarResponse = in.readString();
        priceTypesResponse = in.readString();
        userSelectDate = (DateTime)in.readSerializable();
        userAdultCount = in.readInt();
        userChildCount = in.readInt();
        userRoomCount = in.readInt();
        isConfirmSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productItemId);
        dest.writeInt(productId);
        dest.writeInt(productMinType);
        // DateTime goes through Java serialization, which Joda-Time's DateTime supports.
        dest.writeSerializable(selectDate);
        dest.writeInt(adultCount);
        dest.writeInt(childCount);
        dest.writeInt(roomCount);
        dest.writeDouble(minPrice);
        dest.writeDouble(originPrice);
        dest.writeString(calendarResponse);
        dest.writeString(priceTypesResponse);
        dest.writeSerializable(userSelectDate);
        dest.writeInt(userAdultCount);
        dest.writeInt(userChildCount);
        dest.writeInt(userRoomCount);
        // One byte, 1 or 0; the reader counts any nonzero value as true.
        dest.writeByte((byte) (isConfirmSelected ? 1 : 0));
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V24PackageTravelInfoEntity> CREATOR = new Creator<V24PackageTravelInfoEntity>() {
        @Override
        public V24PackageTravelInfoEntity createFromParcel(Parcel in) {
            return new V24PackageTravelInfoEntity(in);
        }

        @Override
        public V24PackageTravelInfoEntity[] newArray(int size) {
            return new V24PackageTravelInfoEntity[size];
        }
    };
}
