/*
 * Wraps the detail object, which Gson reads from the JSON key Order into the field orderDetail;
 * handleResponse does nothing more.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;

public class QueryOrderDetailResp extends BaseResponse {

    @SerializedName("Order")
    @Expose
    public QueryOrderDetailResp$OrderDetailEntity orderDetail;

    @Override
    protected void handleResponse() {

    }
}
