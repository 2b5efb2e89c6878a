/*
 * Fields deserialized from the third-party login response: account identity, profile, level,
 * binding flags and the session token. ThirdLoginRespHandle extends this class and copies these
 * fields into the account store.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdLoginResp {

    @Expose
    @SerializedName("UID")
    public int uid;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("Score")
    public int score;

    @Expose
    @SerializedName("ThirdUserId")
    public String thirdUserId;

    @Expose
    @SerializedName("HeadImageUrl")
    public String headImageUrl;

    @Expose
    @SerializedName("NickName")
    public String nickName;

    @Expose
    @SerializedName("UserLevel")
    public UserLevelEntity userLevel;

    @Expose
    @SerializedName("IsBindingQQ")
    public boolean isBindingQQ;

    @Expose
    @SerializedName("IsBindingWeChat")
    public boolean isBindingWeChat;


    /**
     * ThirdLoginRespHandle writes the account fields into the store only when this is true.
     */
    @Expose
    @SerializedName("IsBinding")
    public boolean isBind;

    /**
     * ThirdLoginRespHandle saves this value as the user token.
     */
    @Expose
    @SerializedName("CookieToken")
    public String cookieToken;
}
