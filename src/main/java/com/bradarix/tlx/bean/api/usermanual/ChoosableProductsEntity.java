/*
 * A choosable product that Gson fills from the server reply and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same ten fields in
 * the same order, and the platform rebuilds instances through CREATOR. A field added to one side
 * therefore has to be added to the other at the same position.
 */
package com.bradarix.tlx.bean.api.usermanual;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChoosableProductsEntity implements Parcelable
{
    @Expose
    @SerializedName("MinPrice")
    public double minPrice;

    @Expose
    @SerializedName("DisplayName")
    public String displayName;

    @Expose
    @SerializedName("ImageLabel")
    public String imageLabel;

    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;

    @Expose
    @SerializedName("ProductId")
    public int productId;

    @Expose
    @SerializedName("ProductMinType")
    public int productMinType;

    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("Remark")
    public String remark;

    @Expose
    @SerializedName("IsShow")
    public boolean isShow;

    /**
     * This field has no SerializedName key, unlike the others, but it is still written to and read
     * from the parcel. Its value therefore travels with the object whenever the object is
     * parcelled.
     */
    @Expose
    public boolean isSelected;

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor, which is the only special content
        // this flag reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(this.minPrice);
        dest.writeString(this.displayName);
        dest.writeString(this.imageLabel);
        dest.writeInt(this.productItemId);
        dest.writeInt(this.productId);
        dest.writeInt(this.productMinType);
        dest.writeString(this.imageUrl);
        dest.writeString(this.remark);
        // Each flag is stored as one byte: 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public ChoosableProductsEntity()
    {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: a double, two strings, three ints, two
     * strings, then two flag bytes. Reading out of order would shift every later value into the
     * wrong field.
     */
    protected ChoosableProductsEntity(Parcel in)
    {
        this.minPrice = in.readDouble();
        this.displayName = in.readString();
        this.imageLabel = in.readString();
        this.productItemId = in.readInt();
        this.productId = in.readInt();
        this.productMinType = in.readInt();
        this.imageUrl = in.readString();
        this.remark = in.readString();
        this.isShow = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChoosableProductsEntity> CREATOR = new Parcelable.Creator<ChoosableProductsEntity>()
    {
        @Override
        public ChoosableProductsEntity createFromParcel(Parcel source)
        {
            return new ChoosableProductsEntity(source);
        }

        @Override
        public ChoosableProductsEntity[] newArray(int size)
        {
            return new ChoosableProductsEntity[size];
        }
    };
}
