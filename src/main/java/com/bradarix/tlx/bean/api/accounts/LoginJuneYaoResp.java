/*
 * Response data for the loginJuneyao request. It holds a binding flag, user id, cookie token,
 * contact and profile fields, score and social binding flags, plus a nested UserLevelEntity.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginJuneYaoResp {

    /**
     * When this is false, LoginJuneYaoRespHandle stores nothing from the response.
     */
    @Expose
    @SerializedName("IsBinding")
    public boolean isBinding;
    @Expose
    @SerializedName("UID")
    public int uid;
    @Expose
    @SerializedName("CookieToken")
    public String cookieToken;
    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Score")
    public int score;
    @Expose
    @SerializedName("NickName")
    public String nickName;
    @Expose
    @SerializedName("ThirdUserId")
    public String thirdUserId;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("HeadImageUrl")
    public String headImageUrl;
    @Expose
    @SerializedName("HasJuneyaoScore")
    public boolean hasJuneyaoScore;
    @Expose
    @SerializedName("IsBindingWeChat")
    public boolean isBindingWeChat;
    @Expose
    @SerializedName("IsBindingQQ")
    public boolean isBindingQQ;
    /**
     * This may be absent; the handlers skip every level field when it is null.
     */
    @Expose
    @SerializedName("UserLevel")
    public UserLevelEntity userLevel;

}
