/*
 * Holds a refund rule as two strings and a list of V13RefoundConfigListEntity rows. The rule is
 * parsed from JSON, and it is made Parcelable by writing the strings and then the list, and
 * reading them back in the same order.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13RefoundRuleInfoEntity implements Parcelable {
    /**
     * RefoundRuleType :
     * RefundRule :
     * RefoundConfigList : [{"AdvanceHours":0,"ConfigValue":0}]
     */

    @Expose
    @SerializedName("RefoundRuleType")
    public String refoundRuleType;
    @Expose
    @SerializedName("RefundRule")
    public String refundRule;
    @Expose
    @SerializedName("RefoundConfigList")
    public List<V13RefoundConfigListEntity> refoundConfigList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString then gives null back, so a missing rule text
        // survives the round trip.
        dest.writeString(this.refoundRuleType);
        dest.writeString(this.refundRule);
        // writeTypedList stores the size and then each row through its own writeToParcel;
        // createTypedArrayList rebuilds the rows through V13RefoundConfigListEntity.CREATOR, and a
        // null list comes back as null.
        dest.writeTypedList(this.refoundConfigList);
    }

    protected V13RefoundRuleInfoEntity(Parcel in) {
        this.refoundRuleType = in.readString();
        this.refundRule = in.readString();
        this.refoundConfigList = in.createTypedArrayList(V13RefoundConfigListEntity.CREATOR);
    }

    public static final Creator<V13RefoundRuleInfoEntity> CREATOR = new Creator<V13RefoundRuleInfoEntity>() {
        @Override
        public V13RefoundRuleInfoEntity createFromParcel(Parcel source) {
            return new V13RefoundRuleInfoEntity(source);
        }

        @Override
        public V13RefoundRuleInfoEntity[] newArray(int size) {
            return new V13RefoundRuleInfoEntity[size];
        }
    };
}
