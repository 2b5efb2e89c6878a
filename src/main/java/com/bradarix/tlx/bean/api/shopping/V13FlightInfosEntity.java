/*
 * Holds one flight segment that Gson decodes from JSON, and moves it between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel must list the same fields in the same
 * order, with matching read and write calls, because a parcel stores values by position, not by
 * name. V13FlightResourceInfoEntity uses CREATOR to rebuild lists of these segments.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.constant.Enum.CabinClassType;

import org.joda.time.DateTime;

public class V13FlightInfosEntity implements Parcelable {

    @Expose
    @SerializedName("Airline")
    public String airline;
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
    @SerializedName("ArrAirport")
    public String arrAirport;
    @Expose
    @SerializedName("ArrAirportName")
    public String arrAirportName;
    @Expose
    @SerializedName("ArrTerm")
    public String arrTerm;
    @Expose
    @SerializedName("DepTerm")
    public String depTerm;
    /**
     * Primitive ints such as dateDiff, index, the two city IDs and directionType stay 0 when the
     * JSON leaves out their keys, so 0 also means absent.
     */
    @Expose
    @SerializedName("DateDiff")
    public int dateDiff;
    @Expose
    @SerializedName("DepCityName")
    public String depCityName;
    @Expose
    @SerializedName("ArrCityName")
    public String arrCityName;
    /**
     * Gson has no built-in adapter for Joda DateTime, so the Gson instance that decodes this class
     * must supply one for arrDate and depDate.
     */
    @Expose
    @SerializedName("ArrDate")
    public DateTime arrDate;
    @Expose
    @SerializedName("DepDate")
    public DateTime depDate;
    @Expose
    @SerializedName("ArrTime")
    public String arrTime;
    @Expose
    @SerializedName("DepTime")
    public String depTime;
    @Expose
    @SerializedName("OverPoint1")
    public String overPoint1;
    @Expose
    @SerializedName("OverAirPortName1")
    public String overAirPortName1;
    @Expose
    @SerializedName("OverCityName1")
    public String overCityName1;
    @Expose
    @SerializedName("OverCity1")
    public String overCity1;
    @Expose
    @SerializedName("StopStart1")
    public String stopStart1;
    @Expose
    @SerializedName("OverPoint2")
    public String overPoint2;
    @Expose
    @SerializedName("OverAirPortName2")
    public String overAirPortName2;
    @Expose
    @SerializedName("OverCityName2")
    public String overCityName2;
    @Expose
    @SerializedName("StopStart2")
    public String stopStart2;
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
    /**
     * Kept as the enum, not the wire int: writeToParcel writes getValue(), and the constructor
     * maps it back with getCabinClassTypeWithValue, so those two must round-trip every value.
     */
    @Expose
    @SerializedName("CabinClass")
    public CabinClassType cabinClass;
    @Expose
    @SerializedName("DirectionType")
    public int directionType;
    @Expose
    @SerializedName("FlyTime")
    public String flyTime;

    /**
     * Each read takes the next slot in the order written, so dropping or moving one call shifts
     * every later field. For example, without the readInt for dateDiff, depCityName would read the
     * int slot and every field after it would be misaligned.
     */
    protected V13FlightInfosEntity(Parcel in) {
        airline = in.readString();
        airlineName = in.readString();
        airlineShortName = in.readString();
        flightNo = in.readString();
        depAirport = in.readString();
        depAirportName = in.readString();
        arrAirport = in.readString();
        arrAirportName = in.readString();
        arrTerm = in.readString();
        depTerm = in.readString();
        dateDiff = in.readInt();
        depCityName = in.readString();
        arrCityName = in.readString();
        arrDate = (DateTime) in.readSerializable();
        depDate = (DateTime) in.readSerializable();
        arrTime = in.readString();
        depTime = in.readString();
        overPoint1 = in.readString();
        overAirPortName1 = in.readString();
        overCityName1 = in.readString();
        overCity1 = in.readString();
        stopStart1 = in.readString();
        overPoint2 = in.readString();
        overAirPortName2 = in.readString();
        overCityName2 = in.readString();
        stopStart2 = in.readString();
        index = in.readInt();
        depCity = in.readString();
        depCityID = in.readInt();
        arrCity = in.readString();
        arrCityID = in.readInt();
        cabinClass = CabinClassType.getCabinClassTypeWithValue(in.readInt());
        directionType = in.readInt();
        flyTime = in.readString();
    }

    /**
     * flags is passed on to nothing here, since this class writes no nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airline);
        dest.writeString(airlineName);
        dest.writeString(airlineShortName);
        dest.writeString(flightNo);
        dest.writeString(depAirport);
        dest.writeString(depAirportName);
        dest.writeString(arrAirport);
        dest.writeString(arrAirportName);
        dest.writeString(arrTerm);
        dest.writeString(depTerm);
        dest.writeInt(dateDiff);
        dest.writeString(depCityName);
        dest.writeString(arrCityName);
        // writeSerializable accepts null, so an unset arrDate or depDate is written as null and
        // readSerializable returns null for it.
        dest.writeSerializable(arrDate);
        dest.writeSerializable(depDate);
        dest.writeString(arrTime);
        dest.writeString(depTime);
        dest.writeString(overPoint1);
        dest.writeString(overAirPortName1);
        dest.writeString(overCityName1);
        dest.writeString(overCity1);
        dest.writeString(stopStart1);
        dest.writeString(overPoint2);
        dest.writeString(overAirPortName2);
        dest.writeString(overCityName2);
        dest.writeString(stopStart2);
        dest.writeInt(index);
        dest.writeString(depCity);
        dest.writeInt(depCityID);
        dest.writeString(arrCity);
        dest.writeInt(arrCityID);
        // getValue() is called on cabinClass, so cabinClass must be non-null before parceling or
        // this line throws NullPointerException.
        dest.writeInt(cabinClass.getValue());
        dest.writeInt(directionType);
        dest.writeString(flyTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; createFromParcel hands the parcel
     * to the protected constructor.
     */
    public static final Creator<V13FlightInfosEntity> CREATOR = new Creator<V13FlightInfosEntity>() {
        @Override
        public V13FlightInfosEntity createFromParcel(Parcel in) {
            return new V13FlightInfosEntity(in);
        }

        @Override
        public V13FlightInfosEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length; for example, newArray(3) gives
            // three empty slots for the Parcel code to fill.
            return new V13FlightInfosEntity[size];
        }
    };
}
