/*
 * Declares the user-profile contract. The presenter fetches user info, binds WeChat with a code,
 * and changes one field given as a type and value pair. The view gets loading and dialog hooks,
 * the fetched UserInfoResp or a failure with no detail, and success callbacks without payload for
 * binding and modification.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.api.account.UserInfoResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface UserInfoInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showCustomDialog(String msg);

        void onRequestUserInfoSuccess(UserInfoResp userInfoResp);

        void onRequestUserInfoFail();

        void onRequestBindWeChatSuccess();

        void onRequestModifyUserInfoSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestBindWeChat(String code);

        void requestUserInfo();

        void requestModifyUserInfo(String type,String value);
    }
}
