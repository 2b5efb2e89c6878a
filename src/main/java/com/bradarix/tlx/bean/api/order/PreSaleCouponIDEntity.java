/*
 * Pairs a pre-sale coupon id with a product id, read from JSON by Gson and copied across Android
 * Parcels as two ints.
 */
package com.bradarix.tlx.bean.api.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreSaleCouponIDEntity implements Parcelable {
    @SerializedName("PreSaleCouponId")
    @Expose
    public int preSaleCouponId;
    @SerializedName("ProductID")
    @Expose
    public int productID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, coupon id first and then product id;
        // since both are ints, swapping one side silently swaps the two values.
        dest.writeInt(this.preSaleCouponId);
        dest.writeInt(this.productID);
    }

    public PreSaleCouponIDEntity() {
    }

    protected PreSaleCouponIDEntity(Parcel in) {
        this.preSaleCouponId = in.readInt();
        this.productID = in.readInt();
    }

    /**
     * Required by Parcelable; PreSaleCouponEntity uses this creator to rebuild each element of its
     * coupon list.
     */
    public static final Parcelable.Creator<PreSaleCouponIDEntity> CREATOR = new Parcelable.Creator<PreSaleCouponIDEntity>() {
        @Override
        public PreSaleCouponIDEntity createFromParcel(Parcel source) {
            return new PreSaleCouponIDEntity(source);
        }

        @Override
        public PreSaleCouponIDEntity[] newArray(int size) {
            return new PreSaleCouponIDEntity[size];
        }
    };
}
