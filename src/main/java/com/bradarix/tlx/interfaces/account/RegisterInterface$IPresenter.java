/*
 * Presenter contract for phone-code flows. It covers requesting a code, code login, cancelling a
 * pending request, and registering, resetting or binding with phone, code and password.
 */
package com.bradarix.tlx.interfaces.account;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface RegisterInterface$IPresenter extends BaseInterface$IPresenter {
    void reqMsg(String phone);

    void reqMsgLogin(String phone, String code);

    void cancelReq();

    void reqRegister(String phone, String code, String password);

    void reqFindPwd(String phone, String code, String password);

    void reqBind(String phone, String code, String password);
}
