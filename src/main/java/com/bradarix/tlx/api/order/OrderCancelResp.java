/*
 * Reply to a cancel request; it adds no fields, and its handleResponse hook does nothing.
 */
package com.bradarix.tlx.api.order;

import com.bradarix.tlx.api.client.BaseResponse;

public class OrderCancelResp extends BaseResponse {
    @Override
    protected void handleResponse() {

    }
}
