/*
 * User profile reply. handleResponse saves the WeChat flag to the account store and uses the
 * mobile in place of an empty nickname. Equality and hashing use only the email and nickname, so
 * two replies for different UIDs with the same email and nickname are equal.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.tools.util.StringUtil;

public class UserInfoResp extends BaseResponse {

    @Expose
    @SerializedName("NickName")
    public String nickname;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("Score")
    public int score;

    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("IsWeChat")
    public boolean isWeChat;

    @Expose
    @SerializedName("UID")
    public int uid;

    @Expose
    @SerializedName("FirstLanding")
    public int firstLanding;

    /**
     * Sets only the email and nickname, the two fields that equals compares.
     */
    public UserInfoResp(String email, String nickname) {
        this.email = email;
        this.nickname = nickname;
    }

    @Override
    public boolean equals(Object other) {
        if(other instanceof UserInfoResp) {
            UserInfoResp ui = (UserInfoResp)other;
            // Null-safe comparison: two null emails, or two null nicknames, count as equal.
            return (this.email == null ? ui.email == null : this.email.equals(ui.email))
                    && (this.nickname == null ? ui.nickname == null : this.nickname.equals(ui.nickname));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares. For example, both null gives 0.
        return 31 * (email == null ? 0 : email.hashCode()) + (nickname == null ? 0 : nickname.hashCode());
    }

    @Override
    protected void handleResponse() {

        BradarixApplication.instance().accountInfoStore().setWeChat(isWeChat);

        // Runs after the WeChat flag is saved. The nickname takes whatever mobile holds, so it
        // stays empty or becomes null if mobile is also missing.
        if(StringUtil.isEmpty(nickname)) {
            nickname = mobile;
        }

    }
}
