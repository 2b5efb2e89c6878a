/*
 * Holds one entry decoded from JSON: two ints, a description, a nested V13RefoundRuleInfoEntity
 * and a list of V13UseRangeListEntity. The Parcel constructor and writeToParcel move these five
 * values in one shared order, and each child object is written and read by its own Parcelable
 * code.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13GroundInfoEntity implements Parcelable {

    @Expose
    @SerializedName("CategoryType")
    public int categoryType;
    @Expose
    @SerializedName("Description")
    public String description;
    @Expose
    @SerializedName("UserPersons")
    public int userPersons;
    @Expose
    @SerializedName("RefoundRuleInfo")
    public V13RefoundRuleInfoEntity refoundRuleInfo;
    @Expose
    @SerializedName("UseRangeList")
    public List<V13UseRangeListEntity> useRangeList;

    protected V13GroundInfoEntity(Parcel in) {
        categoryType = in.readInt();
        description = in.readString();
        userPersons = in.readInt();
        // readParcelable needs the nested type's class loader to find its CREATOR, and returns
        // null when null was written.
        refoundRuleInfo = in.readParcelable(V13RefoundRuleInfoEntity.class.getClassLoader());
        useRangeList = in.createTypedArrayList(V13UseRangeListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryType);
        dest.writeString(description);
        dest.writeInt(userPersons);
        // writeParcelable records the class name before the object's fields, so the nested type
        // needs a CREATOR to be read back; flags is passed through unchanged.
        dest.writeParcelable(refoundRuleInfo, flags);
        dest.writeTypedList(useRangeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13GroundInfoEntity> CREATOR = new Creator<V13GroundInfoEntity>() {
        @Override
        public V13GroundInfoEntity createFromParcel(Parcel in) {
            return new V13GroundInfoEntity(in);
        }

        @Override
        public V13GroundInfoEntity[] newArray(int size) {
            return new V13GroundInfoEntity[size];
        }
    };
}
