/*
 * Describes one traveller as Gson maps it: split and full name, birth date, gender, nationality
 * and an identity document.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$IDType;

import org.joda.time.DateTime;

public class OrderPassengerEntity {
    @SerializedName("LastName")
    @Expose
    public String lastName;

    @SerializedName("FirstName")
    @Expose
    public String firstName;

    /**
     * Passenger type and gender are raw int codes that default to 0 when absent, while the
     * document type below uses Enum$IDType.
     */
    @SerializedName("PassengerType")
    @Expose
    public int passengerType;

    @SerializedName("PassengerName")
    @Expose
    public String passengerName;

    @SerializedName("DateOfBirth")
    @Expose
    public DateTime dateOfBirth;

    @SerializedName("Gender")
    @Expose
    public int gender;

    @SerializedName("Nationality")
    @Expose
    public String nationality;

    @SerializedName("CertType")
    @Expose
    public Enum$IDType certType;

    @SerializedName("CertNo")
    @Expose
    public String certNo;
}
