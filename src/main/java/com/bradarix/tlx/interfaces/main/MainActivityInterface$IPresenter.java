/*
 * Main screen presenter contract: an invite-friend request, an upgrade check, and device binding,
 * which needs an Android Context.
 */
package com.bradarix.tlx.interfaces.main;

import android.content.Context;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface MainActivityInterface$IPresenter extends BaseInterface$IPresenter {
    void requestInviteFriend();

    void requestVerifyUpgrade();

    void requestBindDevice(Context context);
}
