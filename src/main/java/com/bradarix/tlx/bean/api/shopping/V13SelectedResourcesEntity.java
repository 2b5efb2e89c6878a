/*
 * Identifies a resource by id, type and name, which Gson maps from JSON, and carries them as a
 * Parcelable. writeToParcel and the Parcel constructor handle resourceId, resourceType and
 * resourceName in that order. The two methods sit apart in the class, so a change to one must be
 * copied to the other.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @类描述 选中的已买资源实体
 */
public class V13SelectedResourcesEntity implements Parcelable {

    /**
     * ResourceId : 0
     * ResourceType : 0
     * ResourceName :
     */

    @SerializedName("ResourceId")
    @Expose
    public int resourceId;
    @SerializedName("ResourceType")
    @Expose
    public int resourceType;
    @SerializedName("ResourceName")
    @Expose
    public String resourceName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resourceId);
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceName);
    }

    /**
     * The public no-argument constructor leaves both ints at 0 and the name null until they are
     * set.
     */
    public V13SelectedResourcesEntity() {
    }

    /**
     * The two ints come first and the string last, matching writeToParcel. A null resourceName
     * that was written is read back as null.
     */
    protected V13SelectedResourcesEntity(Parcel in) {
        this.resourceId = in.readInt();
        this.resourceType = in.readInt();
        this.resourceName = in.readString();
    }

    public static final Creator<V13SelectedResourcesEntity> CREATOR = new Creator<V13SelectedResourcesEntity>() {
        @Override
        public V13SelectedResourcesEntity createFromParcel(Parcel source) {
            return new V13SelectedResourcesEntity(source);
        }

        @Override
        public V13SelectedResourcesEntity[] newArray(int size) {
            return new V13SelectedResourcesEntity[size];
        }
    };
}
