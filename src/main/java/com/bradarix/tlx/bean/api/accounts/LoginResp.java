/*
 * Response to a password login; handleResponse copies the user id, token, mobile, score, profile
 * fields, social binding flags, new-user flag and level data into AccountInfoStore. It then sends
 * a BindDeviceReq carrying the JPush registration ID. Both callbacks of that request are empty, so
 * its outcome has no effect on the login.
 */
package com.bradarix.tlx.bean.api.accounts;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class LoginResp implements RequestManager.IResponse{

    @Expose
    @SerializedName("IsNewUser")
    public boolean isNewUser;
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
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("HeadImageUrl")
    public String headImageUrl;
    @Expose
    @SerializedName("IsBindingWeChat")
    public boolean isBindingWeChat;
    @Expose
    @SerializedName("IsBindingQQ")
    public boolean isBindingQQ;
    @Expose
    @SerializedName("UserLevel")
    public UserLevelEntity userLevel;

    @Override
    public void handleResponse() {
        AccountInfoStore store= BradarixApplication.getInstance().getAccountInfoStore();
        store.setUserId(uid);
        store.setUserToken(cookieToken);
        store.setMobile(mobile);
        store.setCurrentExperience(score);
        // When StringUtil.isEmpty reports the nickname as empty, the mobile number is stored as
        // the nickname instead.
        if(StringUtil.isEmpty(nickName)) store.setNickname(mobile);
        else store.setNickname(nickName);
        store.setEmail(email);
        store.setAvatarUrl(headImageUrl);
        store.setBindWechat(isBindingWeChat);
        store.setBindQq(isBindingQQ);
        // Of the handlers here, only this one records the new-user flag; LoginJuneYaoRespHandle
        // does not.
        store.setNewUser(isNewUser);
        // Level fields are written only when a UserLevelEntity is present, and the privilege count
        // further needs its privilege object.
        if(userLevel!=null){
            store.setCurrentLevel(userLevel.levelID);
            store.setUpgradeExperience(userLevel.upgradeExperience);
            store.setLevelName(userLevel.levelName);
            store.setExperienceDescription(userLevel.experienceDescription);
            if(userLevel.privilege!=null){
                store.setPrivilegeCount(userLevel.privilege.count);
            }
        }

        // deviceNotifyToken is not set, so the request carries only the registration ID as
        // ThirdDeviceNumber.
        BindDeviceReq req=new BindDeviceReq();
        req.thirdDeviceNumber= JPushInterface.getRegistrationID(BradarixApplication.getInstance());
        // Both callbacks are empty, so neither a success nor a failure of the device binding
        // changes anything after the login data is stored.
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<BindDeviceResp>() {
            @Override
            public void success(BindDeviceResp data, String desc) {
            }

            @Override
            public void failure(TError error) {
            }
        });
    }
}
