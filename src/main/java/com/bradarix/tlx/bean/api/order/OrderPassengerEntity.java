/*
 * Gson-mapped passenger record within an order, holding names, an identity document, a passenger
 * type, gender, a ticket number and two birth-date values stored as longs.
 */
package com.bradarix.tlx.bean.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.constant.Enum.Gender;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;

public class OrderPassengerEntity {

    /**
     * The four name fields start as empty strings, so when the object is built through its no-arg
     * constructor and the JSON omits a name, the field stays "" instead of null.
     */
    @SerializedName("PassengerName")
    @Expose
    public String passengerName = "";
    @SerializedName("CnName")
    @Expose
    public String cnName = "";
    @SerializedName("SurName")
    @Expose
    public String surName = "";
    @SerializedName("GivenName")
    @Expose
    public String givenName = "";

    /**
     * The remaining fields have no initial value, so absent keys leave them null or zero.
     */
    @SerializedName("CertType")
    @Expose
    public IDType certType;
    @SerializedName("CertNo")
    @Expose
    public String certNo;
    @SerializedName("Nationality")
    @Expose
    public String nationality;
    @SerializedName("PassengerType")
    @Expose
    public int passengerType;
    @SerializedName("Gender")
    @Expose
    public Gender gender;

    @SerializedName("TicketNo")
    @Expose
    public String ticketNo;
    @SerializedName("Birthday")
    @Expose
    public long birthday;
    @SerializedName("DateOfBirth")
    @Expose
    public long dateOfBirth;
}
