/*
 * Flight details of a package option. Only flightNo, airline and departTime carry Gson
 * annotations. The airline code, carrier, airport, city, terminal and cabin fields are plain
 * public strings.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionListEntity$FlightOptInfoEntity {
    @Expose
    @SerializedName("FlightNo")
    public String flightNo;

    @Expose
    @SerializedName("Airline")
    public String airline;

    public String airlineCode;
    public String carrierNo;

    @Expose
    @SerializedName("DepartTime")
    public String departTime;

    public String ArriveTime;
    public String departAirport;
    public String ArriveAirport;
    public String departAirportCode;
    public String ArriveAirportCode;
    public String departCity;
    public String ArriveCity;
    public String departCityCode;
    public String ArriveCityCode;
    public String departTerminal;
    public String ArriveTerminal;
    public String CabinClass;
}
