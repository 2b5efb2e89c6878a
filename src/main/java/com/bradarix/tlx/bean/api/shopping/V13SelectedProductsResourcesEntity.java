/*
 * Describes one resource inside a selected product: its types and id, price types, a hotel day
 * range, three address lists, a date range, individual use dates and a pickup location. Gson maps
 * these from JSON. The object is parceled with twelve fields in the same order on write and on
 * read. Nested objects and lists use their own classes' CREATORs, so their layouts become part of
 * this one. On read, the use dates get an extra step that sets their time zone.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.collection.ListUtil;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class V13SelectedProductsResourcesEntity implements Parcelable {
    @SerializedName("RealType")
    @Expose
    public int realType;
    @SerializedName("ResourcePriceTypes")
    @Expose
    public List<V13ResourcePriceTypesEntity> resourcePriceTypes;
    @SerializedName("SelectedHotelResource")
    @Expose
    public V13SelectedProductsHotelResourceEntity selectedHotelResource;
    @SerializedName("SelectedGiveBackAddresses")
    @Expose
    public List<WifiAddressEntity> selectedGiveBackAddresses;
    @SerializedName("TransferResourceAddress")
    @Expose
    public List<V13TransferResourceAddressEntity> transferResourceAddress;
    @SerializedName("LocalTravelAddress")
    @Expose
    public List<V13LocalTravelAddressEntity> localTravelAddress;
    @SerializedName("ResourceId")
    @Expose
    public int resourceId;
    @SerializedName("StartDate")
    @Expose
    public DateTime startDate;
    @SerializedName("EndDate")
    @Expose
    public DateTime endDate;
    @SerializedName("UseDates")
    @Expose
    public List<DateTime> useDates;
    @SerializedName("ResourceType")
    @Expose
    public int resourceType;
    @SerializedName("ResourcePickupLocation")
    @Expose
    public V23PickupLocationsEntity resourcePickupLocation;

    public V13SelectedProductsResourcesEntity() {
    }

    /**
     * Every read must match the position of the write with the same type in writeToParcel. Typed
     * lists, Parcelables, serialized dates and a generic list all sit back to back, so any
     * mismatch corrupts everything that follows.
     */
    protected V13SelectedProductsResourcesEntity(Parcel in) {
        realType = in.readInt();
        resourcePriceTypes = in.createTypedArrayList(V13ResourcePriceTypesEntity.CREATOR);
        selectedHotelResource = in.readParcelable(V13SelectedProductsHotelResourceEntity.class.getClassLoader());
        selectedGiveBackAddresses = in.createTypedArrayList(WifiAddressEntity.CREATOR);
        transferResourceAddress = in.createTypedArrayList(V13TransferResourceAddressEntity.CREATOR);
        localTravelAddress = in.createTypedArrayList(V13LocalTravelAddressEntity.CREATOR);
        resourceId = in.readInt();
        startDate = (DateTime)in.readSerializable();
        endDate = (DateTime)in.readSerializable();
        // readArrayList rebuilds the list from the generic encoding used by writeList, in which
        // each DateTime goes through Java serialization. The DateTime class loader lets those
        // values be resolved. If the written list was null, this read returns null.
        useDates = in.readArrayList(DateTime.class.getClassLoader());
        if (!ListUtil.isEmpty(useDates)) {
            int size = useDates.size();
            for (int i = 0; i < size; i++) {
                // Each use date is replaced by the same instant expressed in the Asia/Shanghai
                // zone (+08:00). For example, an instant held as 16:00 UTC becomes 00:00 the next
                // day. Only useDates gets this step; startDate and endDate keep whatever zone they
                // were read back with.
                useDates.set(i, useDates.get(i).toDateTime(DateTimeZone.forID("Asia/Shanghai")));
            }
        }
        resourceType = in.readInt();
        resourcePickupLocation = in.readParcelable(V23PickupLocationsEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realType);
        dest.writeTypedList(resourcePriceTypes);
        dest.writeParcelable(selectedHotelResource, flags);
        dest.writeTypedList(selectedGiveBackAddresses);
        dest.writeTypedList(transferResourceAddress);
        dest.writeTypedList(localTravelAddress);
        dest.writeInt(resourceId);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        // writeList stores the DateTime items as Serializable values, which is the form
        // readArrayList expects above.
        dest.writeList(useDates);
        dest.writeInt(resourceType);
        // The pickup location is the last field and is written with flags 0 instead of the flags
        // argument. readParcelable, using the class loader of V23PickupLocationsEntity, reads it
        // back.
        dest.writeParcelable(resourcePickupLocation, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13SelectedProductsResourcesEntity> CREATOR = new Creator<V13SelectedProductsResourcesEntity>() {
        @Override
        public V13SelectedProductsResourcesEntity createFromParcel(Parcel in) {
            return new V13SelectedProductsResourcesEntity(in);
        }

        @Override
        public V13SelectedProductsResourcesEntity[] newArray(int size) {
            return new V13SelectedProductsResourcesEntity[size];
        }
    };
}
