/*
 * User record nested in the login and check-login replies: uid, mobile, user type and login time.
 */
package com.bradarix.tlx.api.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoEntity {

    @Expose
    @SerializedName("UId")
    public int uid;

    /**
     * The key Moblie must match the reply's spelling exactly.
     */
    @Expose
    @SerializedName("Moblie")
    public String moblie;

    @Expose
    @SerializedName("UserType")
    public int userType;

    @Expose
    @SerializedName("LoginTime")
    public String loginTime;

}
