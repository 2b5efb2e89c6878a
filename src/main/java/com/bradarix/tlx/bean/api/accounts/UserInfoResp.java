/*
 * Fields deserialized from the user profile query: identity, contact, score, avatar, nickname, QQ
 * and WeChat binding flags, and level details. UserInfoRespHandle extends this class and writes
 * the fields into the account store.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResp {

    @Expose
    @SerializedName("UID")
    public int uid;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("Email")
    public String email;

    /**
     * UserInfoRespHandle stores this value as the current experience.
     */
    @Expose
    @SerializedName("Score")
    public int score;

    @Expose
    @SerializedName("HeadImageUrl")
    public String headImageUrl;

    @Expose
    @SerializedName("NickName")
    public String nickname;

    @Expose
    @SerializedName("IsBindingQQ")
    public boolean isBindingQQ;

    @Expose
    @SerializedName("IsBindingWeChat")
    public boolean isBindingWeChat;


    @Expose
    @SerializedName("UserLevel")
    public UserLevelEntity userLevel;
}
