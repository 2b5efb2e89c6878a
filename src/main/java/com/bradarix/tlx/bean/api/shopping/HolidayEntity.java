/*
 * Holiday entry parsed by Gson: a name, a Joda DateTime date and an int date type whose codes are
 * not defined here.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class HolidayEntity
{

    @Expose
    @SerializedName("HolidayName")
    public String holidayName;
    @Expose
    @SerializedName("HolidayDate")
    public DateTime holidayDate;
    @Expose
    @SerializedName("DateType")
    public int dateType;
}
