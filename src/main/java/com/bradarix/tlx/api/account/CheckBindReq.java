/*
 * Sends only a mobile number to the check-bind endpoint; the reply is CheckBindResp.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Account;

public class CheckBindReq extends TaoRequest<CheckBindResp> {

    /**
     * Uses the key Mobile (capital M), unlike BindPhoneReq's lowercase mobile.
     */
    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @Override
    protected String getPath() {
        return Path$Account.CHECK_BIND;
    }

}
