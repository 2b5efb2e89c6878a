/*
 * Holds the delete reply, which needs no processing beyond the base class.
 */
package com.bradarix.tlx.api.passenger;

import com.bradarix.tlx.api.client.BaseResponse;

public class DeletePassengerResp extends BaseResponse {

	@Override
	protected void handleResponse() {
		// 不需要其它操作
	}
}
