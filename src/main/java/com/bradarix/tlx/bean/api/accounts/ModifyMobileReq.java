/*
 * Request body for changing the account mobile, sent to modifyUserMobile with the new mobile,
 * password and validate code. No client-side validate step runs.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class ModifyMobileReq implements RequestManager.IRequest{

    @Expose
    @SerializedName("NewMobile")
    public String newMobile;
    @Expose
    @SerializedName("Password")
    public String pwd;
    @Expose
    @SerializedName("ValidateCode")
    public String code;
    /**
     * When true, this flags to the server that the password need not be verified.
     */
    @Expose
    @SerializedName("IsNotNeedVerifyPassword")
    public boolean isNotNeedVerifyPassword;

    @Override
    public String getPath() {
        return Path.Wireless.modifyUserMobile;
    }
}
