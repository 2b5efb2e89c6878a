/*
 * Holds one item's ID, trip days, adult and child counts and two prices, and can be filled from
 * JSON by Gson or passed between Android components as a Parcelable.
 */
package com.bradarix.tlx.bean.api.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemEntity implements Parcelable {
    @Expose
    @SerializedName("ItemID")
    public int ItemID;
    @Expose
    @SerializedName("TripDays")
    public int TripDays;
    @Expose
    @SerializedName("AdultCount")
    public int AdultCount;
    @Expose
    @SerializedName("ChildCount")
    public int ChildCount;
    @Expose
    @SerializedName("PriceValue")
    public double PriceValue;
    @Expose
    @SerializedName("SellPrice")
    public double SellPrice;


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, four ints then two doubles, and the Parcel
        // constructor must read them back in exactly this order, since a Parcel carries no field
        // names.
        dest.writeInt(this.ItemID);
        dest.writeInt(this.TripDays);
        dest.writeInt(this.AdultCount);
        dest.writeInt(this.ChildCount);
        dest.writeDouble(this.PriceValue);
        dest.writeDouble(this.SellPrice);
    }

    public ItemEntity()
    {

    }


    protected ItemEntity(Parcel in) {
        this.ItemID = in.readInt();
        this.TripDays = in.readInt();
        this.AdultCount = in.readInt();
        this.ChildCount = in.readInt();
        this.PriceValue = in.readDouble();
        this.SellPrice = in.readDouble();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, delegating to the protected
     * constructor.
     */
    public static final Parcelable.Creator<ItemEntity> CREATOR = new Parcelable.Creator<ItemEntity>() {
        @Override
        public ItemEntity createFromParcel(Parcel source) {
            return new ItemEntity(source);
        }

        @Override
        public ItemEntity[] newArray(int size) {
            return new ItemEntity[size];
        }
    };

}
