/*
 * Holds the details of an upgrade product, which Gson maps from JSON: category, description,
 * number of users, a refund rule and a list of use ranges. It travels as a Parcelable. Both write
 * and read go int, string, int, then the nested refund rule and the typed use-range list, whose
 * own classes define their part of the layout.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13UpgradeInfoEntity implements Parcelable {

    /**
     * CategoryType : 3
     * Description : 商品描述
     * UserPersons : 使用人数
     * UseRangeList : [{"RangeType":1,"DestType":2,"DestID":"","DestName":"目的地名称"}]
     */

    @SerializedName("CategoryType")
    @Expose
    public int categoryType;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("UserPersons")
    @Expose
    public int userPersons;
    @SerializedName("RefoundRuleInfo")
    @Expose
    public V13RefoundRuleInfoEntity refoundRuleInfo;
    @SerializedName("UseRangeList")
    @Expose
    public List<V13UseRangeListEntity> useRangeList;

    /**
     * This is the only constructor, and CREATOR calls it. A refund rule or use-range list that was
     * written as null comes back as null, so code that reads these fields must allow for null.
     */
    protected V13UpgradeInfoEntity(Parcel in) {
        categoryType = in.readInt();
        description = in.readString();
        userPersons = in.readInt();
        refoundRuleInfo = in.readParcelable(V13RefoundRuleInfoEntity.class.getClassLoader());
        useRangeList = in.createTypedArrayList(V13UseRangeListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryType);
        dest.writeString(description);
        dest.writeInt(userPersons);
        // The incoming flags are passed on to the refund rule's own writeToParcel.
        dest.writeParcelable(refoundRuleInfo, flags);
        dest.writeTypedList(useRangeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13UpgradeInfoEntity> CREATOR = new Creator<V13UpgradeInfoEntity>() {
        @Override
        public V13UpgradeInfoEntity createFromParcel(Parcel in) {
            return new V13UpgradeInfoEntity(in);
        }

        @Override
        public V13UpgradeInfoEntity[] newArray(int size) {
            return new V13UpgradeInfoEntity[size];
        }
    };
}
