/*
 * Result of a package check: a status from Enum$CheckPackageProductStatus, an error message and a
 * canShow flag, which stays false when its key is absent. handleResponse leaves all three as
 * parsed.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.constant.Enum$CheckPackageProductStatus;

public class CheckPackageResp extends BaseResponse {

    @Expose
    @SerializedName("Status")
    public Enum$CheckPackageProductStatus status;

    @Expose
    @SerializedName("ErrorMsg")
    public String errorMsg;

    @Expose
    @SerializedName("CanShow")
    public boolean canShow;

    @Override
    protected void handleResponse() {
    }

}
