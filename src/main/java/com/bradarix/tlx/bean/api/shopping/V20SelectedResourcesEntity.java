/*
 * Carries four int values that Gson maps from JSON. They travel through a Parcel in the order
 * resourceId, resourceType, startDay, endDay. CREATOR sits above the constructors, which has no
 * effect, because Java resolves the constructor call regardless of declaration order.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V20SelectedResourcesEntity implements Parcelable {
    @Expose
    @SerializedName("ResourceId")
    public int resourceId;

    @Expose
    @SerializedName("ResourceType")
    public int resourceType;

    @Expose
    @SerializedName("StartDay")
    public int startDay;

    /**
     * Nothing ties endDay to startDay, so whatever values are set are written as given.
     */
    @Expose
    @SerializedName("EndDay")
    public int endDay;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeInt(resourceType);
        dest.writeInt(startDay);
        dest.writeInt(endDay);
    }

    public static final Creator<V20SelectedResourcesEntity> CREATOR = new Creator<V20SelectedResourcesEntity>() {
        @Override
        public V20SelectedResourcesEntity createFromParcel(Parcel in) {
            return new V20SelectedResourcesEntity(in);
        }

        @Override
        public V20SelectedResourcesEntity[] newArray(int size) {
            return new V20SelectedResourcesEntity[size];
        }
    };

    public V20SelectedResourcesEntity() {
    }

    /**
     * Mirrors writeToParcel: four ints in the same sequence. Because all four are ints, a
     * reordering would not fail at runtime but would quietly swap values, for example startDay
     * landing in resourceType.
     */
    protected V20SelectedResourcesEntity(Parcel in) {
        resourceId = in.readInt();
        resourceType = in.readInt();
        startDay = in.readInt();
        endDay = in.readInt();
    }


}
