/*
 * Requests one page of the user's saved passengers through the QUERY_PASSENGER path with user info
 * required, sending pageIndex and pageSize as JSON keys.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Passenger;

public class QueryPassengerReq extends TaoRequest<QueryPassengerResp> {

	@Expose
	@SerializedName(value = "pageIndex")
	public int pageIndex;

	@Expose
	@SerializedName(value = "pageSize")
	public int pageSize;

	@Override
	protected String getPath() {
		return Path$Passenger.QUERY_PASSENGER;
	}

	@Override
	protected boolean needUserInfo() {
		return true;
	}
}
