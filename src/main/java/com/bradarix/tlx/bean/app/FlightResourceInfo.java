/*
 * Adapts one V13FlightInfosEntity leg to the picker's flight interface, turning raw fields into
 * display strings. Times fall back to a --:-- placeholder when empty. Many text getters prefix the
 * value with an empty string, so a null field shows as the text null instead of being returned as
 * null. Instances come from FlightResource's direction filters or from a parcel that holds just
 * the entity.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradarix.tlx.bean.api.shopping.V13FlightInfosEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.SelectFlightTicketInterface;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class FlightResourceInfo implements Parcelable, SelectFlightTicketInterface.IFlight {

    private V13FlightInfosEntity entity;

    public FlightResourceInfo(V13FlightInfosEntity entity) {
        this.entity = entity;
    }

    public String getFlightName() {
        // depDate is rendered as yyyy.M.d in a fixed zone offset by 28800000 ms, which is 8 hours
        // ahead of UTC, and followed by a separator; with no date the prefix is empty and the name
        // starts at the airline.
        String date = entity.depDate == null ? "" : new DateTime(entity.depDate, new FixedDateTimeZone("UTC", "UTC", 28800000, 0)).toString("yyyy.M.d") + " | ";
        // The finished name reads date, then airline and flightNo, then the cabin class's
        // getCnName text, with the parts split by vertical bars.
        return new StringBuilder().append(date)
                .append(entity.airlineShortName).append(" ").append(entity.flightNo)
                .append(" | ").append(entity.cabinClass.getCnName()).toString();
    }

    @Override
    public String getAirlineLogo() {
        return null;
    }

    @Override
    public String getStartTime() {
        return StringUtil.isEmpty(entity.depTime) ? "--:--" : entity.depTime;
    }

    @Override
    public String getEndTime() {
        return StringUtil.isEmpty(entity.arrTime) ? "--:--" : entity.arrTime;
    }

    @Override
    public String getStartAirport() {
        return "" + entity.depAirportName;
    }

    @Override
    public String getEndAirport() {
        return "" + entity.arrAirportName;
    }

    @Override
    public int getDateDiff() {
        return entity.dateDiff;
    }

    /**
     * Cities are joined by the ideographic comma; with neither set it is empty.
     */
    @Override
    public String getStopCities() {
        String ret = "";
        if (!StringUtil.isEmpty(entity.overCityName1)) {
            ret = "" + entity.overCityName1;
        }

        if (!StringUtil.isEmpty(entity.overCityName2)) {
            // The separator is added only when the first city was set, so a lone second city shows
            // with no leading comma.
            ret += (ret.length() > 0 ? "、" : "") + entity.overCityName2;
        }

        return ret;
    }

    public String getStartCity() {
        return "" + entity.depCityName;
    }

    @Override
    public String getEndCity() {
        return "" + entity.arrCityName;
    }

    @Override
    public String getDepTerm() {
        return "" + entity.depTerm;
    }

    @Override
    public String getArrTerm() {
        return "" + entity.arrTerm;
    }

    @Override
    public String getAirlineShortName() {
        return entity.airlineShortName;
    }

    @Override
    public String getFlightNo() {
        return entity.flightNo;
    }

    @Override
    public String getFlyTime() {
        return entity.flyTime;
    }

    public DateTime getDepDate() {
        return null;
    }

    public DateTime getArrDate() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the entity is parcelled, so the restored object answers every getter from that
        // entity alone.
        dest.writeParcelable(this.entity, flags);
    }

    protected FlightResourceInfo(Parcel in) {
        this.entity = in.readParcelable(V13FlightInfosEntity.class.getClassLoader());
    }

    public static final Creator<FlightResourceInfo> CREATOR = new Creator<FlightResourceInfo>() {
        @Override
        public FlightResourceInfo createFromParcel(Parcel source) {
            return new FlightResourceInfo(source);
        }

        @Override
        public FlightResourceInfo[] newArray(int size) {
            return new FlightResourceInfo[size];
        }
    };
}
