/*
 * Holds a sale combination rule id and its list of pre-sale coupon entries, filled by Gson from
 * JSON and passed through Android Parcels.
 */
package com.bradarix.tlx.bean.api.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreSaleCouponEntity implements Parcelable {
    @SerializedName("SaleCombinaisonRuleId")
    @Expose
    public int saleCombinaisonRuleId;
    @SerializedName("PreSaleCoupons")
    @Expose
    public List<PreSaleCouponIDEntity> preSaleCouponIDs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in the order written here, the int first and
        // then the typed list, or the values come back mismatched.
        dest.writeInt(this.saleCombinaisonRuleId);
        // writeTypedList marks a null list with -1, and createTypedArrayList reads that marker
        // back as null, so a null list survives the round trip.
        dest.writeTypedList(this.preSaleCouponIDs);
    }

    public PreSaleCouponEntity() {
    }

    protected PreSaleCouponEntity(Parcel in) {
        this.saleCombinaisonRuleId = in.readInt();
        this.preSaleCouponIDs = in.createTypedArrayList(PreSaleCouponIDEntity.CREATOR);
    }

    public static final Parcelable.Creator<PreSaleCouponEntity> CREATOR = new Parcelable.Creator<PreSaleCouponEntity>() {
        @Override
        public PreSaleCouponEntity createFromParcel(Parcel source) {
            return new PreSaleCouponEntity(source);
        }

        @Override
        public PreSaleCouponEntity[] newArray(int size) {
            return new PreSaleCouponEntity[size];
        }
    };
}
