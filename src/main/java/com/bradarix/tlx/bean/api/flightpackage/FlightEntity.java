/*
 * Describes one flight leg, with airline, airports, terminals, cities, times and an optional list
 * of stopovers. It is filled by Gson from the search responses and carried inside their Parcelable
 * group and route objects. writeToParcel and the Parcel constructor move the twenty-nine fields in
 * one fixed order, with the two Joda DateTime values passed as Serializable objects. On the way
 * back in, those dates are set to the Asia/Shanghai zone, and the nested StopOversEntity list is
 * rebuilt through its own CREATOR.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FlightEntity implements Parcelable {

    /**
     * One intermediate stop on a flight: its position, stay duration, airport names, city and
     * terminal. It is parcelled on its own so that it can sit in FlightEntity.stopOvers.
     */
    public static class StopOversEntity implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each value is written in this sequence, and the Parcel constructor below reads the
            // same sequence. Adding a field means adding it at the same position in both places.
            dest.writeInt(this.index);
            dest.writeString(this.duration);
            dest.writeString(this.airPort);
            dest.writeString(this.airportName);
            dest.writeString(this.airportShortName);
            dest.writeInt(this.cityID);
            dest.writeString(this.cityName);
            dest.writeString(this.cityCode);
            dest.writeString(this.term);
        }

        public StopOversEntity() {
        }

        /**
         * Rebuilds a stop from the ints and strings in writeToParcel order. readString returns
         * null for a string written as null, so absent names stay null.
         */
        protected StopOversEntity(Parcel in) {
            this.index = in.readInt();
            this.duration = in.readString();
            this.airPort = in.readString();
            this.airportName = in.readString();
            this.airportShortName = in.readString();
            this.cityID = in.readInt();
            this.cityName = in.readString();
            this.cityCode = in.readString();
            this.term = in.readString();
        }

        public static final Creator<StopOversEntity> CREATOR = new Creator<StopOversEntity>() {
            @Override
            public StopOversEntity createFromParcel(Parcel source) {
                return new StopOversEntity(source);
            }

            @Override
            public StopOversEntity[] newArray(int size) {
                return new StopOversEntity[size];
            }
        };

        @Expose
        @SerializedName("Index")
        public int index;
        @Expose
        @SerializedName("Duration")
        public String duration;
        @Expose
        @SerializedName("AirPort")
        public String airPort;
        @Expose
        @SerializedName("AirportName")
        public String airportName;
        @Expose
        @SerializedName("AirportShortName")
        public String airportShortName;
        @Expose
        @SerializedName("CityID")
        public int cityID;
        @Expose
        @SerializedName("CityName")
        public String cityName;
        @Expose
        @SerializedName("CityCode")
        public String cityCode;
        @Expose
        @SerializedName("Term")
        public String term;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the twenty-nine writes below is the parcel format that the Parcel
        // constructor expects. Strings and ints are interleaved, so a misplaced string write
        // shifts every later string field without any error.
        dest.writeInt(this.flightId);
        dest.writeString(this.airline);
        dest.writeString(this.airlineLogoUrl);
        dest.writeString(this.airlineName);
        dest.writeString(this.airlineShortName);
        dest.writeString(this.flightNo);
        dest.writeString(this.depAirport);
        dest.writeString(this.depAirportName);
        dest.writeString(this.depAirportShortName);
        dest.writeString(this.arrAirport);
        dest.writeString(this.arrAirportName);
        dest.writeString(this.arrAirportShortName);
        dest.writeString(this.arrTerm);
        dest.writeString(this.depTerm);
        dest.writeInt(this.dateDiff);
        dest.writeInt(this.cabinClass);
        dest.writeString(this.depCityName);
        dest.writeString(this.arrCityName);
        // Joda DateTime implements Serializable, so it is written as a serialized object and not
        // as a long. This keeps its time zone and chronology along with the instant.
        dest.writeSerializable(this.arrDate);
        dest.writeString(this.arrTime);
        dest.writeSerializable(this.depDate);
        dest.writeString(this.depTime);
        dest.writeInt(this.index);
        dest.writeString(this.depCity);
        dest.writeInt(this.depCityID);
        dest.writeString(this.arrCity);
        dest.writeInt(this.arrCityID);
        dest.writeString(this.durationTime);
        // Each StopOversEntity is written through its own writeToParcel, with its class name, so
        // readList can find the nested CREATOR.
        dest.writeList(this.stopOvers);
    }

    public FlightEntity() {
    }

    /**
     * Reads the fields back in writeToParcel order, then normalises both dates to the
     * Asia/Shanghai zone and allocates the stopover list before filling it.
     */
    protected FlightEntity(Parcel in) {
        this.flightId = in.readInt();
        this.airline = in.readString();
        this.airlineLogoUrl = in.readString();
        this.airlineName = in.readString();
        this.airlineShortName = in.readString();
        this.flightNo = in.readString();
        this.depAirport = in.readString();
        this.depAirportName = in.readString();
        this.depAirportShortName = in.readString();
        this.arrAirport = in.readString();
        this.arrAirportName = in.readString();
        this.arrAirportShortName = in.readString();
        this.arrTerm = in.readString();
        this.depTerm = in.readString();
        this.dateDiff = in.readInt();
        this.cabinClass = in.readInt();
        this.depCityName = in.readString();
        this.arrCityName = in.readString();
        // arrDate must have been non-null when it was parcelled, because the next line calls a
        // method on the deserialized value straight away.
        this.arrDate = (DateTime) in.readSerializable();
        // toDateTime keeps the same instant and changes only the zone used for field values. For
        // example, an instant that read 02:00 in UTC now reads 10:00, since Asia/Shanghai is
        // UTC+8. Hour and day getters therefore give Shanghai local values, whatever zone the
        // object carried when it was serialized.
        this.arrDate = arrDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        this.arrTime = in.readString();
        this.depDate = (DateTime) in.readSerializable();
        // The same zone step as for arrDate, and it carries the same need for a non-null depDate
        // in the parcel.
        this.depDate = depDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
        this.depTime = in.readString();
        this.index = in.readInt();
        this.depCity = in.readString();
        this.depCityID = in.readInt();
        this.arrCity = in.readString();
        this.arrCityID = in.readInt();
        this.durationTime = in.readString();
        // Created before readList fills it, so a parcelled flight always has a non-null stopOvers
        // list, even when it has no stops.
        this.stopOvers = new ArrayList<StopOversEntity>();
        in.readList(this.stopOvers, StopOversEntity.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR to rebuild FlightEntity, including each element of
     * the flight lists in the group and route types.
     */
    public static final Parcelable.Creator<FlightEntity> CREATOR = new Parcelable.Creator<FlightEntity>() {
        @Override
        public FlightEntity createFromParcel(Parcel source) {
            return new FlightEntity(source);
        }

        @Override
        public FlightEntity[] newArray(int size) {
            return new FlightEntity[size];
        }
    };

    @Expose
    @SerializedName("FlightId")
    public int flightId;
    @Expose
    @SerializedName("Airline")
    public String airline;
    @Expose
    @SerializedName("AirlineLogoUrl")
    public String airlineLogoUrl;
    @Expose
    @SerializedName("AirlineName")
    public String airlineName;
    @Expose
    @SerializedName("AirlineShortName")
    public String airlineShortName;
    @Expose
    @SerializedName("FlightNo")
    public String flightNo;
    @Expose
    @SerializedName("DepAirport")
    public String depAirport;
    @Expose
    @SerializedName("DepAirportName")
    public String depAirportName;
    @Expose
    @SerializedName("DepAirportShortName")
    public String depAirportShortName;
    @Expose
    @SerializedName("ArrAirport")
    public String arrAirport;
    @Expose
    @SerializedName("ArrAirportName")
    public String arrAirportName;
    @Expose
    @SerializedName("ArrAirportShortName")
    public String arrAirportShortName;
    @Expose
    @SerializedName("ArrTerm")
    public String arrTerm;
    @Expose
    @SerializedName("DepTerm")
    public String depTerm;
    @Expose
    @SerializedName("DateDiff")
    public int dateDiff;
    @Expose
    @SerializedName("CabinClass")
    public int cabinClass;
    @Expose
    @SerializedName("DepCityName")
    public String depCityName;
    @Expose
    @SerializedName("ArrCityName")
    public String arrCityName;
    @Expose
    @SerializedName("ArrDate")
    public DateTime arrDate;
    @Expose
    @SerializedName("ArrTime")
    public String arrTime;
    @Expose
    @SerializedName("DepDate")
    public DateTime depDate;
    @Expose
    @SerializedName("DepTime")
    public String depTime;
    @Expose
    @SerializedName("Index")
    public int index;
    @Expose
    @SerializedName("DepCity")
    public String depCity;
    @Expose
    @SerializedName("DepCityID")
    public int depCityID;
    @Expose
    @SerializedName("ArrCity")
    public String arrCity;
    @Expose
    @SerializedName("ArrCityID")
    public int arrCityID;
    @Expose
    @SerializedName("DurationTime")
    public String durationTime;
    @Expose
    @SerializedName("StopOvers")
    public List<StopOversEntity> stopOvers;
}
