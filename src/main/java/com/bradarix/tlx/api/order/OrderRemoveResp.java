/*
 * Reply to a remove request, with no fields of its own and an empty handleResponse.
 */
package com.bradarix.tlx.api.order;

import com.bradarix.tlx.api.client.BaseResponse;

public class OrderRemoveResp extends BaseResponse {
    @Override
    protected void handleResponse() {

    }
}
