/*
 * Passenger edit input: a flag for showing sex, the allowed id types and the passenger's details,
 * keyed by the capitalized field names.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;

import java.util.ArrayList;

public class V24OrderEditPassenger {
    @Expose
    public boolean IsShowSex;
    @Expose
    public ArrayList<Integer> IdTypes;
    @Expose
    public PassengerEntity PassengerInfo;
}
