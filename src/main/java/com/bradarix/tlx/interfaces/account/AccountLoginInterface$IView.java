/*
 * View callbacks for login: loading toggles, error text, and success notices, with the third-party
 * notice carrying a status flag.
 */
package com.bradarix.tlx.interfaces.account;

import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface AccountLoginInterface$IView extends BaseInterface$IView {
    public void showErrorMessage(String message);

    void hideLoading();

    void showLoading();

    void onLoginSuccess();

    void onThirdLoginSuccess(boolean status);
}
