/*
 * Holds four strings decoded from one JSON object and copies them to and from a Parcel as four
 * strings in a row. This lets an instance sit inside the typed list of V13InsuranceInfoEntity when
 * that parent is parceled.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13InsuranceResourceLiabilityListEntity implements Parcelable {

    @Expose
    @SerializedName("Category")
    public String category;
    @Expose
    @SerializedName("Classification")
    public String classification;
    @Expose
    @SerializedName("Scope")
    public String scope;
    @Expose
    @SerializedName("Limit")
    public String limit;

    /**
     * Reads category, classification, scope and limit in the order writeToParcel wrote them. Since
     * all four are strings, reordering them would not throw; the values would just land in the
     * wrong fields.
     */
    protected V13InsuranceResourceLiabilityListEntity(Parcel in) {
        category = in.readString();
        classification = in.readString();
        scope = in.readString();
        limit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(classification);
        dest.writeString(scope);
        dest.writeString(limit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13InsuranceResourceLiabilityListEntity> CREATOR = new Creator<V13InsuranceResourceLiabilityListEntity>() {
        @Override
        public V13InsuranceResourceLiabilityListEntity createFromParcel(Parcel in) {
            return new V13InsuranceResourceLiabilityListEntity(in);
        }

        @Override
        public V13InsuranceResourceLiabilityListEntity[] newArray(int size) {
            return new V13InsuranceResourceLiabilityListEntity[size];
        }
    };
}
