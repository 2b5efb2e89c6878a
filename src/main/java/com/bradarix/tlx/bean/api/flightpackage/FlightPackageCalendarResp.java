/*
 * Price calendar response for flight packages. It holds separate outbound and return calendar
 * lists, using the shopping module's calendar detail type, along with holidays and a count of
 * choosable days.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryResp;

import java.util.List;

public class FlightPackageCalendarResp {
    /**
     * The Java name adds Details to the JSON key BackCalendars, and goCalendarDetails does the
     * same with GoCalendars.
     */
    @Expose
    @SerializedName("BackCalendars")
    public List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> backCalendarDetails;
    @Expose
    @SerializedName("GoCalendars")
    public List<V13PriceCalendarQueryResp.PriceCalendarDetailsEntity> goCalendarDetails;
    @Expose
    @SerializedName("Holidays")
    public List<HolidayEntity> holidays;
    @Expose
    @SerializedName("ChoosableDayCount")
    public int choosableDayCount;
}
