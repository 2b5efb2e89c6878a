/*
 * Writes the login result into AccountInfoStore, but only for a bound account. Unlike LoginResp,
 * it sets no new-user flag and sends no device binding request.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class LoginJuneYaoRespHandle extends LoginJuneYaoResp implements RequestManager.IResponse{

    @Override
    public void handleResponse() {
        // An unbound login returns here, so no user id or token is saved.
        if(!isBinding) return;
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
        if(userLevel!=null){
            store.setCurrentLevel(userLevel.levelID);
            store.setUpgradeExperience(userLevel.upgradeExperience);
            store.setLevelName(userLevel.levelName);
            store.setExperienceDescription(userLevel.experienceDescription);
            // The privilege count is written only when the nested privilege object exists;
            // otherwise the stored count keeps its old value.
            if(userLevel.privilege!=null){
                store.setPrivilegeCount(userLevel.privilege.count);
            }
        }
    }
}
