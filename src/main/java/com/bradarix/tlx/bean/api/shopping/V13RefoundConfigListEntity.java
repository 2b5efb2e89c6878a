/*
 * Stores one row of a refund schedule, advanceHours with its configValue, both as doubles, read
 * from JSON by Gson and carried through a Parcel inside the list of V13RefoundRuleInfoEntity.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13RefoundConfigListEntity implements Parcelable {
    /**
     * AdvanceHours : 0
     * ConfigValue : 0
     */

    @Expose
    @SerializedName("AdvanceHours")
    public double advanceHours;
    @Expose
    @SerializedName("ConfigValue")
    public double configValue;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes advanceHours, then configValue; a Parcel carries no field names, so the constructor
     * must read in this order, and swapping the two reads would silently exchange the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.advanceHours);
        dest.writeDouble(this.configValue);
    }

    protected V13RefoundConfigListEntity(Parcel in) {
        this.advanceHours = in.readDouble();
        this.configValue = in.readDouble();
    }

    public static final Creator<V13RefoundConfigListEntity> CREATOR = new Creator<V13RefoundConfigListEntity>() {
        @Override
        public V13RefoundConfigListEntity createFromParcel(Parcel source) {
            return new V13RefoundConfigListEntity(source);
        }

        @Override
        public V13RefoundConfigListEntity[] newArray(int size) {
            return new V13RefoundConfigListEntity[size];
        }
    };
}
