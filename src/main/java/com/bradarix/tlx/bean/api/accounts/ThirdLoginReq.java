/*
 * Third-party login request carrying an app id, an authorization code and an integer third-party
 * type, posted to the wireless third-party login path.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class ThirdLoginReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("UserAppId")
    public String userAppId;

    @Expose
    @SerializedName("AuthorizationCode")
    public String code;


    /**
     * Integer code selecting the third-party provider; no mapping of its values appears in this
     * class.
     */
    @Expose
    @SerializedName("ThirdType")
    public int thirdType;

    @Override
    public String getPath() {
        return Path.Wireless.loginThirdParty;
    }

}
