/*
 * Response to adding a passenger; Gson reads the new id from PassengerId.
 */
package com.bradarix.tlx.bean.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPassengerResp {

    @Expose
    @SerializedName("PassengerId")
    public int passengerID;
}
