/*
 * Handles a decoded third-party login response. When the account is bound, it copies identity,
 * profile, binding flags and level data into the application's AccountInfoStore. Then, bound or
 * not, it sends a device-binding request that carries the push registration id.
 */
package com.bradarix.tlx.bean.api.accounts;

import cn.jpush.android.api.JPushInterface;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class ThirdLoginRespHandle extends ThirdLoginResp implements RequestManager.IResponse {


    @Override
    public void handleResponse() {

        // An unbound third-party account leaves the store untouched, but the device binding below
        // still runs.
        if (isBind) {


            AccountInfoStore infoStore = BradarixApplication.getInstance().getAccountInfoStore();

            infoStore.setUserId(uid);
            infoStore.setUserToken(cookieToken);
            infoStore.setMobile(mobile);
            infoStore.setCurrentExperience(score);
            infoStore.setThirdUserId(thirdUserId);

            // When the server sends an empty nickname, the stored nickname becomes the mobile
            // number instead.
            if (StringUtil.isEmpty(nickName)) {
                infoStore.setNickname(mobile);
            } else {
                infoStore.setNickname(nickName);
            }

            infoStore.setEmail(email);
            infoStore.setAvatarUrl(headImageUrl);
            infoStore.setBindWechat(isBindingWeChat);
            infoStore.setBindQq(isBindingQQ);

            // Level fields are written only when the server sent a UserLevel; the privilege count
            // also needs the nested Privilege object. When a part is absent, its setters are never
            // called.
            if (userLevel != null) {

                infoStore.setCurrentLevel(userLevel.levelID);
                infoStore.setUpgradeExperience(userLevel.upgradeExperience);
                infoStore.setLevelName(userLevel.levelName);
                infoStore.setExperienceDescription(userLevel.experienceDescription);

                if (userLevel.privilege != null) {
                    infoStore.setPrivilegeCount(userLevel.privilege.count);
                }
            }

        }

        // JPushInterface.getRegistrationID supplies this application's push registration id. Both
        // callbacks are empty, so nothing here reacts to the outcome of the binding request.
        BindDeviceReq bindReq = new BindDeviceReq();
        bindReq.thirdDeviceNumber = JPushInterface.getRegistrationID(BradarixApplication.getInstance());
        RequestManager.getInstance().sendRequest(bindReq, new RequestManager.OnResponse<BindDeviceResp>() {
            @Override
            public void success(BindDeviceResp bindDeviceResp, String msg) {

            }

            @Override
            public void failure(TError error) {

            }
        });

    }
}
