/*
 * Adapts a V13ResourcesEntity flight resource to the flight-ticket picker's product interface,
 * adding a day count that the entity itself lacks. Getters read straight from the wrapped entity,
 * and the price and copies setters write into it, so any other holder of the same entity sees the
 * change. The two flight lists are rebuilt on each call by splitting flightInfos by direction.
 * Parcelling writes the entity and then the day count, and the Parcel constructor reads them back
 * in that order.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradarix.tlx.bean.api.shopping.V13FlightInfosEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectFlightTicketInterface;

import java.util.ArrayList;
import java.util.List;

public class FlightResource implements Parcelable, SelectFlightTicketInterface.IProduct {

    private V13ResourcesEntity entity;
    private int dayCount;

    public FlightResource(V13ResourcesEntity entity, int dayCount) {
        this.entity = entity;
        this.dayCount = dayCount;
    }

    public String getName() {
        return entity.resourceName;
    }

    @Override
    public String getPrice() {
        return StringUtil.formatInteger(entity.resourceSalePrice);
    }

    @Override
    public String getReducePrice() {
        return "";
    }

    /**
     * Always -1, since a flight resource carries no product id here.
     */
    public int getProductId() {
        return -1;
    }

    @Override
    public int getResourceId() {
        return entity.resourceId;
    }

    @Override
    public int getDays() {
        return dayCount;
    }

    @Override
    public List<SelectFlightTicketInterface.IFlight> getGotoFlightList() {
        List<SelectFlightTicketInterface.IFlight> ls = new ArrayList<>();

        // Legs with directionType 1 go into the go list; each match is wrapped in a new
        // FlightResourceInfo, so every call returns a fresh list.
        for (V13FlightInfosEntity info : entity.flightResourceInfo.flightInfos) {
            if (info.directionType == 1) {
                ls.add(new FlightResourceInfo(info));
            }
        }

        return ls;
    }

    @Override
    public List<SelectFlightTicketInterface.IFlight> getBackFlightList() {
        List<SelectFlightTicketInterface.IFlight> ls = new ArrayList<>();

        for (V13FlightInfosEntity info : entity.flightResourceInfo.flightInfos) {
            // directionType 2 selects return legs; a leg with any other value lands in neither
            // list.
            if (info.directionType == 2) {
                ls.add(new FlightResourceInfo(info));
            }
        }

        return ls;
    }

    public void setPrice(double price) {
        entity.resourceSalePrice = price;
    }

    public int getCopies() {
        return entity.availableInventory;
    }
    public void setCopies(int value){
        entity.availableInventory = value;
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    public boolean isSingleWay(){
        // airRangeType 1 counts as one-way; any other value counts as not one-way.
        return entity.flightResourceInfo.airRangeType == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.entity, flags);
        dest.writeInt(this.dayCount);
    }

    protected FlightResource(Parcel in) {
        this.entity = in.readParcelable(V13ResourcesEntity.class.getClassLoader());
        this.dayCount = in.readInt();
    }

    public static final Creator<FlightResource> CREATOR = new Creator<FlightResource>() {
        @Override
        public FlightResource createFromParcel(Parcel source) {
            return new FlightResource(source);
        }

        @Override
        public FlightResource[] newArray(int size) {
            return new FlightResource[size];
        }
    };
}
