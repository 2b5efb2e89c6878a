/*
 * Holds the terms of a transfer product, which Gson maps from JSON: a description, purchase notes,
 * advance days and hours, order count limits, use days and a remark. It travels as a Parcelable
 * with only strings and ints, and the Parcel constructor must read them in the order writeToParcel
 * writes them.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V13TransferInfoEntity implements Parcelable {

    /**
     * Description : 接送说明
     * BuyDescription : 购买说明
     * AdvanceDays : 强制提前天数(强制提前天数与强制提前小时，二选一)
     * AdvanceHours : 强制提前小时数
     * BookMinNum : 最少购买数量
     * BookMaxNum : 最多购买数量
     * UseDays : 天数（多天产品）
     * Remark : 温馨提示
     */

    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("BuyDescription")
    @Expose
    public String buyDescription;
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

    /**
     * The read order must follow writeToParcel exactly: two strings, five ints, then remark.
     * Swapping bookMinNum and bookMaxNum on only one side would not throw an error. Instead, the
     * minimum and maximum would quietly trade places after a round trip.
     */
    protected V13TransferInfoEntity(Parcel in) {
        description = in.readString();
        buyDescription = in.readString();
        advanceDays = in.readInt();
        advanceHours = in.readInt();
        bookMinNum = in.readInt();
        bookMaxNum = in.readInt();
        useDays = in.readInt();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing description, buyDescription or remark is carried
        // across as null.
        dest.writeString(description);
        dest.writeString(buyDescription);
        dest.writeInt(advanceDays);
        dest.writeInt(advanceHours);
        dest.writeInt(bookMinNum);
        dest.writeInt(bookMaxNum);
        dest.writeInt(useDays);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13TransferInfoEntity> CREATOR = new Creator<V13TransferInfoEntity>() {
        @Override
        public V13TransferInfoEntity createFromParcel(Parcel in) {
            return new V13TransferInfoEntity(in);
        }

        @Override
        public V13TransferInfoEntity[] newArray(int size) {
            return new V13TransferInfoEntity[size];
        }
    };
}
