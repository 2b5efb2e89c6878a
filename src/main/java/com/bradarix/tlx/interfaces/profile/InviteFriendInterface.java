/*
 * Declares the contract for loading invite-friend marketing text. The presenter has one request
 * with no arguments. On the view it is paired with a success callback carrying
 * QueryMarketingActivityTextInfoResp, a failure callback with no detail, and loading and dialog
 * hooks.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.api.invite.QueryMarketingActivityTextInfoResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface InviteFriendInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();
        void showCustomDialog(String msg);
        void onRequestInviteFriendSuccess(QueryMarketingActivityTextInfoResp queryMarketingActivityTextInfoResp);
        void onRequestInviteFriendFail();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestInviteFriend();
    }
}
