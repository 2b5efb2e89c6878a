/*
 * Date range record read from JSON, holding a name, start and end dates and a sort value, that can
 * also travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move the four fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.bradarix.tlx.bean.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class DateRangesEntity implements Parcelable {

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;

    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;

    @Expose
    @SerializedName("Sort")
    public int sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Joda DateTime is Serializable, so both dates go through writeSerializable rather than a
        // primitive write.
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeInt(this.sort);
    }

    public DateRangesEntity() {
    }

    /**
     * Reads must follow the order writeToParcel writes: name, startDate, endDate, sort. Reordering
     * or adding a field on one side only shifts every later value.
     */
    protected DateRangesEntity(Parcel in) {
        this.name = in.readString();
        this.startDate = (DateTime) in.readSerializable();
        this.endDate = (DateTime) in.readSerializable();
        this.sort = in.readInt();
    }

    public static final Parcelable.Creator<DateRangesEntity> CREATOR = new Parcelable.Creator<DateRangesEntity>() {
        @Override
        public DateRangesEntity createFromParcel(Parcel source) {
            return new DateRangesEntity(source);
        }

        @Override
        public DateRangesEntity[] newArray(int size) {
            return new DateRangesEntity[size];
        }
    };
}
