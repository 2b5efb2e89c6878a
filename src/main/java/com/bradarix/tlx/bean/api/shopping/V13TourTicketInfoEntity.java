/*
 * Holds the ticket terms of a tour product, which Gson maps from JSON, and carries them as a
 * Parcelable. Scalar fields come first, followed by a nested refund rule and a typed list of use
 * ranges. The Parcel constructor mirrors writeToParcel field by field. The refund rule and the
 * use-range entries are written by their own classes, so changes there change the layout of this
 * parcel.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13TourTicketInfoEntity implements Parcelable {

    /**
     * CategoryType : 3
     * Description : 商品描述
     * AdvanceDays : 强制提前天数(强制提前天数与强制提前小时，二选一)
     * AdvanceHours : 强制提前小时数
     * BookMinNum : 最少购买数量
     * BookMaxNum : 最多购买数量
     * UseDays : 天数（多天产品）
     * Remark : 温馨提示
     * UseRangeList : [{"RangeType":1,"DestType":2,"DestID":"","DestName":"目的地名称"}]
     */

    @SerializedName("CategoryType")
    @Expose
    public int categoryType;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("AdvanceDays")
    @Expose
    public int advanceDays;
    @SerializedName("AdvanceHours")
    @Expose
    public int advanceHours;
    @SerializedName("BookMinNum")
    @Expose
    public int bookMinNum;
    @SerializedName("BookMaxNum")
    @Expose
    public int bookMaxNum;
    @SerializedName("UseDays")
    @Expose
    public int useDays;
    @SerializedName("Remark")
    @Expose
    public String remark;
    @SerializedName("RefoundRuleInfo")
    @Expose
    public V13RefoundRuleInfoEntity refoundRuleInfo;
    @SerializedName("UseRangeList")
    @Expose
    public List<V13UseRangeListEntity> useRangeList;

    /**
     * This is the only constructor here, and CREATOR calls it to rebuild an instance. The reads
     * follow the write order: an int, a string, five ints, a string, the refund rule, then the
     * list.
     */
    protected V13TourTicketInfoEntity(Parcel in) {
        categoryType = in.readInt();
        description = in.readString();
        advanceDays = in.readInt();
        advanceHours = in.readInt();
        bookMinNum = in.readInt();
        bookMaxNum = in.readInt();
        useDays = in.readInt();
        remark = in.readString();
        // readParcelable uses the class loader of V13RefoundRuleInfoEntity to rebuild the refund
        // rule, and returns null if none was written. The list that follows is also null if
        // writeTypedList was given null.
        refoundRuleInfo = in.readParcelable(V13RefoundRuleInfoEntity.class.getClassLoader());
        useRangeList = in.createTypedArrayList(V13UseRangeListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryType);
        dest.writeString(description);
        dest.writeInt(advanceDays);
        dest.writeInt(advanceHours);
        dest.writeInt(bookMinNum);
        dest.writeInt(bookMaxNum);
        dest.writeInt(useDays);
        dest.writeString(remark);
        // The incoming flags are passed on to the refund rule's own writeToParcel.
        dest.writeParcelable(refoundRuleInfo, flags);
        dest.writeTypedList(useRangeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13TourTicketInfoEntity> CREATOR = new Creator<V13TourTicketInfoEntity>() {
        @Override
        public V13TourTicketInfoEntity createFromParcel(Parcel in) {
            return new V13TourTicketInfoEntity(in);
        }

        @Override
        public V13TourTicketInfoEntity[] newArray(int size) {
            return new V13TourTicketInfoEntity[size];
        }
    };
}
