/*
 * Request to delete one passenger. Gson sends passengerID under the PassengerID key, and getPath
 * returns Path.Wireless.deletePassenger.
 */
package com.bradarix.tlx.bean.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class DeletePassengerReq implements RequestManager.IRequest{

    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    @Override
    public String getPath() {
        return Path.Wireless.deletePassenger;
    }
}
