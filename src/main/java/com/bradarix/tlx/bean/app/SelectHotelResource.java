/*
 * Holds one chosen hotel resource with its price, names, night range and full HotelEntity, passed
 * between components as a Parcelable.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectHotelResource implements Parcelable {

    public int resourceId;

    //产品售价
    public double price;

    //商品中文名称
    public String cnName;

    //房间类型
    public String roomType;

    //第几晚
    public int startDay;
    public int endDay;

    //住宿晚数
    public int stayNights;

    public HotelEntity hotelEntity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.price);
        dest.writeString(this.cnName);
        dest.writeString(this.roomType);
        dest.writeInt(this.resourceId);
        dest.writeInt(this.startDay);
        dest.writeInt(this.endDay);
        dest.writeInt(this.stayNights);
        // The nested hotel goes through HotelEntity's own parcelling and may be null.
        dest.writeParcelable(this.hotelEntity, flags);
    }

    public SelectHotelResource() {
    }

    protected SelectHotelResource(Parcel in) {
        this.price = in.readDouble();
        this.cnName = in.readString();
        this.roomType = in.readString();
        this.resourceId = in.readInt();
        this.startDay = in.readInt();
        this.endDay = in.readInt();
        this.stayNights = in.readInt();
        // HotelEntity's class loader is passed so readParcelable can find its CREATOR.
        this.hotelEntity = in.readParcelable(HotelEntity.class.getClassLoader());
    }

    public static final Creator<SelectHotelResource> CREATOR = new Creator<SelectHotelResource>() {
        @Override
        public SelectHotelResource createFromParcel(Parcel source) {
            return new SelectHotelResource(source);
        }

        @Override
        public SelectHotelResource[] newArray(int size) {
            return new SelectHotelResource[size];
        }
    };
}
