/*
 * Request body that ties a third-party identity to a mobile number and logs in, sent to
 * bindThirdPartyAndLogin. It carries the SMS validate code, the third-party type and user id, and
 * an avatar URL.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class BindThirdLoginReq implements RequestManager.IRequest{
    /**
     * Values for thirdType, matching the constants declared in BindThirdAccountReq.
     */
    public static final int WECHAT=0;
    public static final int QQ=1;
    public static final int JUNE_YAO=2;

    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("ValidateCode")
    public String validateCode;
    @Expose
    @SerializedName("ThirdType")
    public int thirdType;
    @Expose
    @SerializedName("ThirdUserId")
    public String thirdUserId;
    @Expose
    @SerializedName("HeadImageUrl")
    public String headImageUrl;
    @Override
    public String getPath() {
        return Path.Wireless.bindThirdPartyAndLogin;
    }
}
