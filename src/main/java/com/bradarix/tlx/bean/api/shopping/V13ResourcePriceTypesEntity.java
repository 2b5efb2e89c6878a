/*
 * Describes one price row of a resource: two ids, a type name and code, unit and market prices,
 * copies and quantity bounds. Gson parses it from JSON, and it is Parcelable so that
 * V13ResourcesEntity can write a list of rows with writeTypedList.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13ResourcePriceTypesEntity implements Parcelable {
    /**
     * PriceId : 0
     * ParentPriceId : 0
     * PriceTypeName :
     * PriceType : 0
     * UnitPrice : 0
     * Copies : 0
     * MinQuantity : 0
     * MaxQuantity : 0
     * MarketPrice : 0
     */

    @Expose
    @SerializedName("PriceId")
    public int priceId;
    @Expose
    @SerializedName("ParentPriceId")
    public int parentPriceId;
    @Expose
    @SerializedName("PriceTypeName")
    public String priceTypeName;
    @Expose
    @SerializedName("PriceType")
    public int priceType;
    @Expose
    @SerializedName("UnitPrice")
    public double unitPrice;
    @Expose
    @SerializedName("Copies")
    public int copies;
    @Expose
    @SerializedName("MinQuantity")
    public int minQuantity;
    @Expose
    @SerializedName("MaxQuantity")
    public int maxQuantity;
    @Expose
    @SerializedName("MarketPrice")
    public double marketPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // marketPrice is written first although it is declared last; the constructor also reads it
        // first, and every later field follows the same sequence, so reordering either side alone
        // would misread every value after it.
        dest.writeDouble(this.marketPrice);
        dest.writeInt(this.priceId);
        dest.writeInt(this.parentPriceId);
        // writeString accepts a null priceTypeName, and readString returns null for it.
        dest.writeString(this.priceTypeName);
        dest.writeInt(this.priceType);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.copies);
        dest.writeInt(this.minQuantity);
        dest.writeInt(this.maxQuantity);
    }

    /**
     * Called by CREATOR; reads the nine values in exactly the write order above, a mix of doubles,
     * ints and one string.
     */
    protected V13ResourcePriceTypesEntity(Parcel in) {
        this.marketPrice = in.readDouble();
        this.priceId = in.readInt();
        this.parentPriceId = in.readInt();
        this.priceTypeName = in.readString();
        this.priceType = in.readInt();
        this.unitPrice = in.readDouble();
        this.copies = in.readInt();
        this.minQuantity = in.readInt();
        this.maxQuantity = in.readInt();
    }

    /**
     * The createTypedArrayList call in V13ResourcesEntity passes this CREATOR to rebuild each row,
     * and newArray only allocates an array of the requested size.
     */
    public static final Parcelable.Creator<V13ResourcePriceTypesEntity> CREATOR = new Parcelable.Creator<V13ResourcePriceTypesEntity>() {
        @Override
        public V13ResourcePriceTypesEntity createFromParcel(Parcel source) {
            return new V13ResourcePriceTypesEntity(source);
        }

        @Override
        public V13ResourcePriceTypesEntity[] newArray(int size) {
            return new V13ResourcePriceTypesEntity[size];
        }
    };
}
