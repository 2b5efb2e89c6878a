/*
 * Response to a mobile change. It holds a string UID, a replacement cookie token, and a nested
 * UserInfo with nickname, mobile, numeric uid, user type, and login and expiration times.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ModifyMobileResp {

    @Expose
    @SerializedName("UID")
    public String UID;
    @Expose
    @SerializedName("NewCookieToken")
    public String newCookieToken;
    @Expose
    @SerializedName("UserInfo")
    public UserInfo userInfo;

    /**
     * UserInfo.uid is an int read from the UId key, while the outer UID is a string.
     */
    public class UserInfo{
        @Expose
        @SerializedName("NickName")
        public String nickName;
        @Expose
        @SerializedName("Moblie")
        public String mobile;
        @Expose
        @SerializedName("UId")
        public int uid;
        @Expose
        @SerializedName("UserType")
        public int userType;
        @Expose
        @SerializedName("LoginTime")
        public DateTime loginTime;
        @Expose
        @SerializedName("ExpirationTime")
        public DateTime expirationTime;
    }
}
