/*
 * Holds six text fields and two lists of nested Parcelable entities decoded from one JSON object.
 * writeToParcel writes the strings first, then the liability list, then the price list. The Parcel
 * constructor reads them back in that order, using each element type's CREATOR.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13InsuranceInfoEntity implements Parcelable {

    @Expose
    @SerializedName("Title")
    public String title;
    @Expose
    @SerializedName("Feature")
    public String feature;
    @Expose
    @SerializedName("Notice")
    public String notice;
    @Expose
    @SerializedName("Responsibility")
    public String responsibility;
    @Expose
    @SerializedName("Disclaimer")
    public String disclaimer;
    @Expose
    @SerializedName("Claims")
    public String claims;
    @Expose
    @SerializedName("InsuranceResourceLiabilityList")
    public List<V13InsuranceResourceLiabilityListEntity> insuranceResourceLiabilityList;
    @Expose
    @SerializedName("PriceList")
    public List<V13PriceListEntity> priceList;

    protected V13InsuranceInfoEntity(Parcel in) {
        title = in.readString();
        feature = in.readString();
        notice = in.readString();
        responsibility = in.readString();
        disclaimer = in.readString();
        claims = in.readString();
        // The two typed lists are read with different CREATORs in the order they were written.
        // Swapping the two calls would feed price-list data to the liability CREATOR and misread
        // both lists.
        insuranceResourceLiabilityList = in.createTypedArrayList(V13InsuranceResourceLiabilityListEntity.CREATOR);
        priceList = in.createTypedArrayList(V13PriceListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(feature);
        dest.writeString(notice);
        dest.writeString(responsibility);
        dest.writeString(disclaimer);
        dest.writeString(claims);
        // writeTypedList writes the list size and then each element through its own writeToParcel.
        // For a null list it writes a marker, which createTypedArrayList turns back into null.
        dest.writeTypedList(insuranceResourceLiabilityList);
        dest.writeTypedList(priceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13InsuranceInfoEntity> CREATOR = new Creator<V13InsuranceInfoEntity>() {
        @Override
        public V13InsuranceInfoEntity createFromParcel(Parcel in) {
            return new V13InsuranceInfoEntity(in);
        }

        @Override
        public V13InsuranceInfoEntity[] newArray(int size) {
            return new V13InsuranceInfoEntity[size];
        }
    };
}
