/*
 * Display row for one price, holding its name, sub-name, amount and unit price, plus flags for how
 * it is shown.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceEntity implements Parcelable {

    //1、残差
    //2、每晚
    public String priceName = "";

    //默认为空，市场价包裹序号；
    public String priceSubName = "";

    //所为库存；
    public int amount;

    //成人价（仅含税）或市场价
    public double unitPrice;

    public int displayType;

    public boolean isShowCopies;

    public boolean isShowMinTag;

    public PriceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the first five fields are written, in declaration order; isShowCopies and isShowMinTag
     * are left out, so they come back false after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.priceName);
        dest.writeString(this.priceSubName);
        dest.writeInt(this.amount);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.displayType);
    }

    protected PriceEntity(Parcel in) {
        // A null priceName written out comes back as null here, not as the empty default.
        this.priceName = in.readString();
        this.priceSubName = in.readString();
        this.amount = in.readInt();
        this.unitPrice = in.readDouble();
        this.displayType = in.readInt();
    }

    public static final Creator<PriceEntity> CREATOR = new Creator<PriceEntity>() {
        @Override
        public PriceEntity createFromParcel(Parcel source) {
            return new PriceEntity(source);
        }

        @Override
        public PriceEntity[] newArray(int size) {
            return new PriceEntity[size];
        }
    };
}
