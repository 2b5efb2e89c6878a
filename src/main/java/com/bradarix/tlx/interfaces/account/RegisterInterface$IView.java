/*
 * View callbacks for the phone-code flows: loading and errors, starting a timer, and onDealSuccess
 * with an int type.
 */
package com.bradarix.tlx.interfaces.account;

import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface RegisterInterface$IView extends BaseInterface$IView {
    void showErrorMessage(String message);

    void hideLoading();

    void showLoading();

    void startTimer();

    void onDealSuccess(int type);

}
