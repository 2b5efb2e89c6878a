/*
 * Carries one item's details, which Gson parses from JSON, and passes them between Android
 * components as a Parcel. The Parcel constructor and writeToParcel must handle the five fields in
 * the same order: int, String, int, nested parcelable, then typed list. The nested
 * V13RefoundRuleInfoEntity and each V13UseRangeListEntity element are handled by their own
 * Parcelable code. The only constructor is the protected Parcel one, so Java code gets new
 * instances through CREATOR.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13VipWaittingRoomInfoEntity implements Parcelable {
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

    protected V13VipWaittingRoomInfoEntity(Parcel in) {
        categoryType = in.readInt();
        description = in.readString();
        userPersons = in.readInt();
        // The class loader is passed so that the class name recorded by writeParcelable can be
        // resolved. A null written there reads back as null.
        refoundRuleInfo = in.readParcelable(V13RefoundRuleInfoEntity.class.getClassLoader());
        // Pairs with writeTypedList. A null list is written as a -1 count and comes back as null
        // rather than as an empty list.
        useRangeList = in.createTypedArrayList(V13UseRangeListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryType);
        dest.writeString(description);
        dest.writeInt(userPersons);
        dest.writeParcelable(refoundRuleInfo, flags);
        dest.writeTypedList(useRangeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13VipWaittingRoomInfoEntity> CREATOR = new Creator<V13VipWaittingRoomInfoEntity>() {
        @Override
        public V13VipWaittingRoomInfoEntity createFromParcel(Parcel in) {
            return new V13VipWaittingRoomInfoEntity(in);
        }

        @Override
        public V13VipWaittingRoomInfoEntity[] newArray(int size) {
            return new V13VipWaittingRoomInfoEntity[size];
        }
    };
}
