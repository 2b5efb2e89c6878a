/*
 * Presenter contract for login: password login, token-based third-party login, and fetching the
 * user's info.
 */
package com.bradarix.tlx.interfaces.account;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface AccountLoginInterface$IPresenter extends BaseInterface$IPresenter {
    public void reqLogin(String username, String password);

    void reqThirdLogin(String token);

    void reqUserInfo();
}
