/*
 * One product item selected for a multi-item request. The entity is serialized to JSON by Gson and
 * can also travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order: id, isShow, isSelected, then the
 * resource list.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiItemsEntity implements Parcelable {
    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;

    /**
     * isShow and isSelected have no SerializedName, so Gson uses the Java field names as their
     * JSON keys.
     */
    @Expose
    public boolean isShow;

    @Expose
    public boolean isSelected;

    @Expose
    @SerializedName("SelectedResources")
    public List<V20SelectedResourcesEntity> selectedResources;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productItemId);
        // Each boolean is written as one byte, 1 or 0. The reader below treats any nonzero byte as
        // true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.selectedResources);
    }

    public MultiItemsEntity() {
    }

    /**
     * This constructor reads values back in exactly the order writeToParcel wrote them. Reordering
     * either method shifts every later field. For example, reading a byte before the int would
     * take part of productItemId as isShow.
     */
    protected MultiItemsEntity(Parcel in) {
        this.productItemId = in.readInt();
        this.isShow = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        // Rebuilds the list through V20SelectedResourcesEntity.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        this.selectedResources = in.createTypedArrayList(V20SelectedResourcesEntity.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild single entities and arrays of them from a Parcel.
     */
    public static final Creator<MultiItemsEntity> CREATOR = new Creator<MultiItemsEntity>() {
        @Override
        public MultiItemsEntity createFromParcel(Parcel source) {
            return new MultiItemsEntity(source);
        }

        @Override
        public MultiItemsEntity[] newArray(int size) {
            return new MultiItemsEntity[size];
        }
    };
}
