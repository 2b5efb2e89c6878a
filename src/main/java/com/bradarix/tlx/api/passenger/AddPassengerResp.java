/*
 * Holds the add-passenger reply, whose passengerId field carries the new passenger's id;
 * handleResponse does nothing further.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

public class AddPassengerResp extends BaseResponse {

	@Expose
	@SerializedName(value = "passengerId")
	public int passengerID;

	@Override
	protected void handleResponse() {
		// 不需要其它操作
	}
}
