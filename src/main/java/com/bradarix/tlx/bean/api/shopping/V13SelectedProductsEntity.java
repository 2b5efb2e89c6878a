/*
 * Describes one product the user selected: its ids, a date range, a discount, a presale coupon,
 * the chosen resources, and the adult, child and room counts. Gson maps these from JSON, and the
 * object travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must process all eleven fields in one order. The coupon and each resource in the
 * list are written by their own Parcelable code, so any change in those classes also changes the
 * byte layout of this parcel.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.order.PreSaleCouponEntity;

import java.util.List;

import org.joda.time.DateTime;

public class V13SelectedProductsEntity implements Parcelable {
    @SerializedName("ProductId")
    @Expose
    public int productId;
    @SerializedName("ProductItemId")
    @Expose
    public int productItemId;
    @SerializedName("ProductMinType")
    @Expose
    public int productMinType;
    @SerializedName("StartDate")
    @Expose
    public DateTime startDate;
    @SerializedName("EndDate")
    @Expose
    public DateTime endDate;
    @SerializedName("ActivityDiscountId")
    @Expose
    public int activityDiscountId;
    @SerializedName("PresaleCoupon")
    @Expose
    public PreSaleCouponEntity presaleCoupon;
    @SerializedName("SelectedResources")
    @Expose
    public List<V13SelectedProductsResourcesEntity> selectedResources;
    @SerializedName("AdultCount")
    @Expose
    public int adultCount;
    @SerializedName("ChildCount")
    @Expose
    public int childCount;
    @SerializedName("RoomCount")
    @Expose
    public int roomCount;

    /**
     * The public no-argument constructor lets code build an empty selection and fill it. All
     * counts and ids start at 0 and all references start as null.
     */
    public V13SelectedProductsEntity() {
    }

    protected V13SelectedProductsEntity(Parcel in) {
        productId = in.readInt();
        productItemId = in.readInt();
        productMinType = in.readInt();
        // Joda DateTime values go through Java serialization, which works because DateTime is
        // Serializable. The cast expects the writer to have put a DateTime or null at this
        // position.
        startDate = (DateTime)in.readSerializable();
        endDate = (DateTime)in.readSerializable();
        activityDiscountId = in.readInt();
        // The class loader of PreSaleCouponEntity lets readParcelable find that class when it
        // rebuilds the coupon. If writeParcelable was given null, this read returns null.
        presaleCoupon = in.readParcelable(PreSaleCouponEntity.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list. So
        // selectedResources can be null after the round trip, not an empty list. It uses the
        // element CREATOR, which must read each resource exactly as that class writes it.
        selectedResources = in.createTypedArrayList(V13SelectedProductsResourcesEntity.CREATOR);
        adultCount = in.readInt();
        childCount = in.readInt();
        roomCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(productItemId);
        dest.writeInt(productMinType);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        dest.writeInt(activityDiscountId);
        // The incoming flags are passed on to the coupon's own writeToParcel.
        dest.writeParcelable(presaleCoupon, flags);
        dest.writeTypedList(selectedResources);
        dest.writeInt(adultCount);
        dest.writeInt(childCount);
        dest.writeInt(roomCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13SelectedProductsEntity> CREATOR = new Creator<V13SelectedProductsEntity>() {
        @Override
        public V13SelectedProductsEntity createFromParcel(Parcel in) {
            return new V13SelectedProductsEntity(in);
        }

        @Override
        public V13SelectedProductsEntity[] newArray(int size) {
            return new V13SelectedProductsEntity[size];
        }
    };
}
