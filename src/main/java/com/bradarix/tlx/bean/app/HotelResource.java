/*
 * Adapts a V13ResourcesEntity hotel resource to the hotel picker's item interface, reading mostly
 * from its hotelInfo. Names fall back to an empty string, while other text getters prefix the
 * value with an empty string, so a null field shows as the text null. A separate price field holds
 * a price difference that callers set, and it lives outside the entity. Only the entity is
 * parcelled, so after a round trip price is back to 0.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.viewpager.ImagePager;
import com.bradarix.tlx.module.product.SelectHotelInterface;

import java.util.ArrayList;
import java.util.List;

public class HotelResource implements Parcelable, SelectHotelInterface.IHotelItem {

    private V13ResourcesEntity entity;

    public HotelResource(V13ResourcesEntity entity) {
        this.entity = entity;
    }

    public String getCnName() {
        return StringUtil.isEmpty(entity.hotelInfo.hotelName) ? "" : entity.hotelInfo.hotelName;
    }

    public String getEnName() {
        return StringUtil.isEmpty(entity.hotelInfo.enName) ? "" : entity.hotelInfo.enName;
    }

    public int getStars() {
        return entity.hotelInfo.starOfficial;
    }

    public String getAddress() {
        return "" + entity.hotelInfo.address;
    }

    public String getRoomType() {
        return "" + entity.hotelInfo.roomTypeName;
    }

    public List<ImagePager.IImageUrl> getHotelImages() {
        List<ImagePager.IImageUrl> ls = new ArrayList<>();

        // Each image URL is wrapped in a HotelResourceImage so the pager can read it through
        // getImageUrl, and the list is rebuilt on each call.
        for (String url : entity.hotelInfo.hotelImageList) {
            ls.add(new HotelResourceImage(url));
        }

        return ls;
    }

    public String getTimeRange() {
        // A single night shows one number and a span shows a range: startDay 2 with endDay 2 gives
        // 第2晚, and startDay 2 with endDay 4 gives 第2~4晚.
        return entity.startDay == entity.endDay ? "第" + entity.startDay + "晚" : "第" + entity.startDay + "~" + entity.endDay + "晚";
    }

    public int getStartDay() {
        return entity.startDay;
    }

    public int getEndDay() {
        return entity.endDay;
    }

    public int getResourceId() {
        return entity.resourceId;
    }

    public int getCapacity() {
        return entity.hotelInfo.roomOverview.capacity;
    }

    public String getPrice() {
        return StringUtil.formatInteger(entity.resourceSalePrice);
    }

    public double price;

    public void setDiffPrice(double diffPrice){
        price = diffPrice;
    }

    /**
     * Formats the stored difference, not the entity's sale price.
     */
    public String getDiffPrice(){
        return StringUtil.formatInteger(price);}



    public String getBreakfast() {
        return null;
    }

    public String getArea() {
        return null;
    }

    public String getBedType() {
        return null;
    }

    public String getFacilities() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.entity, flags);
    }

    protected HotelResource(Parcel in) {
        this.entity = in.readParcelable(V13ResourcesEntity.class.getClassLoader());
    }

    /**
     * Available inventory comes from the entity and is separate from room capacity.
     */
    public int getInventory() {
        return entity.availableInventory;
    }

    public static final Parcelable.Creator<HotelResource> CREATOR = new Parcelable.Creator<HotelResource>() {
        @Override
        public HotelResource createFromParcel(Parcel source) {
            return new HotelResource(source);
        }

        @Override
        public HotelResource[] newArray(int size) {
            return new HotelResource[size];
        }
    };
}
