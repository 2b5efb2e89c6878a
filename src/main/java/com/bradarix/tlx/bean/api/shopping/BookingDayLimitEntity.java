/*
 * Booking window limits (start, end, and minimum and maximum days) that Gson reads and that can
 * travel between Android components as a Parcel. writeToParcel and the Parcel constructor must
 * list the four fields in the same order, because a Parcel is read back by position.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class BookingDayLimitEntity implements Parcelable {

    @Expose
    public long StartDate;
    @Expose
    public long EndDate;
    @Expose
    public int BookingMinDays;
    @Expose
    public int BookingMaxDays;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is StartDate, EndDate, BookingMinDays, BookingMaxDays, and the protected
        // constructor reads in exactly this order.
        dest.writeLong(this.StartDate);
        dest.writeLong(this.EndDate);
        dest.writeInt(this.BookingMinDays);
        dest.writeInt(this.BookingMaxDays);
    }

    public BookingDayLimitEntity() {
    }

    protected BookingDayLimitEntity(Parcel in) {
        this.StartDate = in.readLong();
        this.EndDate = in.readLong();
        this.BookingMinDays = in.readInt();
        this.BookingMaxDays = in.readInt();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<BookingDayLimitEntity> CREATOR = new Parcelable.Creator<BookingDayLimitEntity>() {
        @Override
        public BookingDayLimitEntity createFromParcel(Parcel source) {
            return new BookingDayLimitEntity(source);
        }

        @Override
        public BookingDayLimitEntity[] newArray(int size) {
            return new BookingDayLimitEntity[size];
        }
    };
}
