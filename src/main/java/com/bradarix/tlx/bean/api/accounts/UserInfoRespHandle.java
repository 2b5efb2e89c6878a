/*
 * Applies a decoded user profile response to the application's AccountInfoStore, and compares two
 * instances by email and nickname only.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class UserInfoRespHandle extends UserInfoResp implements RequestManager.IResponse {

    /**
     * Presets email and nickname so that an instance built from known values can be passed to
     * isSameUser.
     */
    public UserInfoRespHandle(String email, String nickname) {
        this.email = email;
        this.nickname = nickname;
    }

    @Override
    public void handleResponse() {
        AccountInfoStore infoStore = BradarixApplication.getInstance().getAccountInfoStore();

        // Level data is copied only when present, and the privilege count only when Privilege is
        // also present. Absent parts leave the matching store setters uncalled.
        if (userLevel != null) {

            infoStore.setCurrentLevel(userLevel.levelID);
            infoStore.setUpgradeExperience(userLevel.upgradeExperience);
            infoStore.setLevelName(userLevel.levelName);
            infoStore.setExperienceDescription(userLevel.experienceDescription);

            if (userLevel.privilege != null) {
                infoStore.setPrivilegeCount(userLevel.privilege.count);
            }

        }

        infoStore.setUserId(uid);
        infoStore.setAvatarUrl(headImageUrl);
        infoStore.setCurrentExperience(score);
        infoStore.setMobile(mobile);
        infoStore.setEmail(email);
        infoStore.setBindWechat(isBindingWeChat);
        infoStore.setBindQq(isBindingQQ);

        // This is the same fallback as the third-party login handler: an empty nickname stores the
        // mobile number instead.
        if (StringUtil.isEmpty(nickname)) {
            infoStore.setNickname(mobile);
        } else {
            infoStore.setNickname(nickname);
        }
    }

    /**
     * Two instances match when both email and nickname are equal under StringUtil.equals; uid and
     * the other fields play no part. A null argument, or one of another type, returns false.
     */
    public boolean isSameUser(Object o) {
        if (o != null && o instanceof UserInfoRespHandle) {
            UserInfoRespHandle u = (UserInfoRespHandle) o;

            return StringUtil.equals(this.email, u.email) && StringUtil.equals(this.nickname, u.nickname);
        }
        return false;


    }
}
