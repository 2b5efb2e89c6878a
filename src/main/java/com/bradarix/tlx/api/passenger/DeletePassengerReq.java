/*
 * Asks the server to delete one passenger by PassengerID through the DELETE_PASSENGER path with
 * user info required. It does not override validate, so only the inherited checks run.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Passenger;

public class DeletePassengerReq extends TaoRequest<DeletePassengerResp> {

	@Expose
	@SerializedName(value = "PassengerID")
	public int passengerID;

	@Override
	protected String getPath() {
		return Path$Passenger.DELETE_PASSENGER;
	}

	@Override
	protected boolean needUserInfo() {
		return true;
	}

}
