/*
 * Request body for binding a third-party account, sent to bindThirdPartyAccount with the account
 * type, authorization code and user app id.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class BindThirdAccountReq implements RequestManager.IRequest{

    /**
     * Values for thirdType; the chosen int is sent to the server as ThirdType.
     */
    public static final int WECHAT=0;
    public static final int QQ=1;
    public static final int JUNE_YAO=2;

    @Expose
    @SerializedName("ThirdType")
    public int thirdType;
    @Expose
    @SerializedName("AuthorizationCode")
    public String authorizationCode;
    @Expose
    @SerializedName("UserAppId")
    public String userAppId;
    @Override
    public String getPath() {
        return Path.Wireless.bindThirdPartyAccount;
    }
}
