/*
 * Domestic flight search result: a minimum return-route price and a list of flight routes. Only
 * the nested FlightRoutesEntity is Parcelable, so single routes can be handed between screens, and
 * the outer response is used only as a Gson target.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DomesticFlightSearchResp {

    /**
     * One bookable route that groups its flights with a direct-type code, inventory and several
     * prices.
     */
    public static class FlightRoutesEntity implements Parcelable{
        @Expose
        @SerializedName("DirectType")
        public int directType;
        @Expose
        @SerializedName("Flights")
        public List<FlightEntity> flights;
        @Expose
        @SerializedName("Inventory")
        public int inventory;
        @Expose
        @SerializedName("IsLowestPrice")
        public boolean isLowestPrice;
        @Expose
        @SerializedName("ReducePrice")
        public double reducePrice;
        @Expose
        @SerializedName("ResourceId")
        public int resourceId;
        @Expose
        @SerializedName("ResourcePrice")
        public double resourcePrice;
        @Expose
        @SerializedName("TotalPrice")
        public double totalPrice;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in an order different from their declaration: ids and prices
            // first, then ints, the boolean byte and the list last. The Parcel constructor must
            // keep this exact order, because a parcel carries no field names.
            dest.writeInt(this.resourceId);
            dest.writeDouble(this.resourcePrice);
            dest.writeDouble(this.reducePrice);
            dest.writeDouble(this.totalPrice);
            dest.writeInt(this.inventory);
            dest.writeInt(this.directType);
            // The boolean is stored as a byte, 1 or 0, and the constructor restores it with != 0.
            dest.writeByte(this.isLowestPrice ? (byte) 1 : (byte) 0);
            dest.writeList(this.flights);
        }

        public FlightRoutesEntity() {
        }

        /**
         * Mirrors writeToParcel step by step. The flights list is created before readList fills
         * it, so it is never null on a rebuilt route.
         */
        protected FlightRoutesEntity(Parcel in) {
            this.resourceId = in.readInt();
            this.resourcePrice = in.readDouble();
            this.reducePrice = in.readDouble();
            this.totalPrice = in.readDouble();
            this.inventory = in.readInt();
            this.directType = in.readInt();
            this.isLowestPrice = in.readByte() != 0;
            this.flights = new ArrayList<FlightEntity>();
            in.readList(this.flights, FlightEntity.class.getClassLoader());
        }

        public static final Creator<FlightRoutesEntity> CREATOR = new Creator<FlightRoutesEntity>() {
            @Override
            public FlightRoutesEntity createFromParcel(Parcel source) {
                return new FlightRoutesEntity(source);
            }

            @Override
            public FlightRoutesEntity[] newArray(int size) {
                return new FlightRoutesEntity[size];
            }
        };
    }

    /**
     * Read straight from the JSON key BackRouteMinPrice. Nothing in this class computes it from
     * flightRoutes.
     */
    @Expose
    @SerializedName("BackRouteMinPrice")
    public double backRouteMinPrice;
    @Expose
    @SerializedName("FlightRoutes")
    public List<FlightRoutesEntity> flightRoutes;
}
