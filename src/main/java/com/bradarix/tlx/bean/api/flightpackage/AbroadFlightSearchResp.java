/*
 * Holds the abroad flight search result as a list of flight groups, so it can be filled from JSON
 * and passed between Android components as a Parcelable. A parcel holds the nested
 * FlightGroupsEntity objects, and each of those holds its FlightEntity lists. Each level writes
 * its fields in a fixed order and reads them back in that same order through its Parcel
 * constructor, which the matching CREATOR calls.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AbroadFlightSearchResp implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the group count and then each FlightGroupsEntity through its own
        // writeToParcel. flightGroups is the only field, so it is the whole parcel payload.
        dest.writeList(this.flightGroups);
    }

    public AbroadFlightSearchResp() {
    }

    /**
     * The list is created before readList fills it, so a rebuilt response always has a non-null
     * flightGroups list. The class loader lets the parcel find FlightGroupsEntity when it rebuilds
     * each element.
     */
    protected AbroadFlightSearchResp(Parcel in) {
        this.flightGroups = new ArrayList<FlightGroupsEntity>();
        in.readList(this.flightGroups, FlightGroupsEntity.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the type.
     * Without it, reading an AbroadFlightSearchResp from an Intent or Bundle fails.
     */
    public static final Parcelable.Creator<AbroadFlightSearchResp> CREATOR = new Parcelable.Creator<AbroadFlightSearchResp>() {
        @Override
        public AbroadFlightSearchResp createFromParcel(Parcel source) {
            return new AbroadFlightSearchResp(source);
        }

        @Override
        public AbroadFlightSearchResp[] newArray(int size) {
            return new AbroadFlightSearchResp[size];
        }
    };

    /**
     * One priced combination of outbound (goFlights) and return (backFlights) flights, together
     * with inventory and price figures.
     */
    public static class FlightGroupsEntity implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must stay in step with the read order in the Parcel
            // constructor. If two fields of the same primitive type were swapped, the values would
            // silently change places; for example, reducePrice and resourcePrice would trade
            // values.
            dest.writeList(this.backFlights);
            dest.writeList(this.goFlights);
            dest.writeInt(this.inventory);
            // A boolean goes into a parcel as a byte, 1 for true and 0 for false, and the
            // constructor turns it back with != 0.
            dest.writeByte(this.isLowestPrice ? (byte) 1 : (byte) 0);
            dest.writeDouble(this.reducePrice);
            dest.writeInt(this.resourceId);
            dest.writeDouble(this.resourcePrice);
        }

        public FlightGroupsEntity() {
        }

        /**
         * Reads back lists, then the int, byte, double, int and double in exactly the order
         * writeToParcel wrote them. Each list is allocated first, so neither is null after
         * unparcelling.
         */
        protected FlightGroupsEntity(Parcel in) {
            this.backFlights = new ArrayList<FlightEntity>();
            in.readList(this.backFlights, FlightEntity.class.getClassLoader());
            this.goFlights = new ArrayList<FlightEntity>();
            in.readList(this.goFlights, FlightEntity.class.getClassLoader());
            this.inventory = in.readInt();
            this.isLowestPrice = in.readByte() != 0;
            this.reducePrice = in.readDouble();
            this.resourceId = in.readInt();
            this.resourcePrice = in.readDouble();
        }

        public static final Creator<FlightGroupsEntity> CREATOR = new Creator<FlightGroupsEntity>() {
            @Override
            public FlightGroupsEntity createFromParcel(Parcel source) {
                return new FlightGroupsEntity(source);
            }

            @Override
            public FlightGroupsEntity[] newArray(int size) {
                return new FlightGroupsEntity[size];
            }
        };

        @Expose
        @SerializedName("BackFlights")
        public List<FlightEntity> backFlights;
        @Expose
        @SerializedName("GoFlights")
        public List<FlightEntity> goFlights;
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
    }

    @Expose
    @SerializedName("FlightGroups")
    public List<FlightGroupsEntity> flightGroups;
}
