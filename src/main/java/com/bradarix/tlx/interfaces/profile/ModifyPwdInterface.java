/*
 * Declares the contract for changing a password from the current one to a new one. It has one
 * presenter request, and view hooks for loading, a message dialog and a success callback with no
 * payload.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface ModifyPwdInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showCustomDialog(String msg);

        void onRequestResetPwdSucceed();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestResetPwd(String curPwd,String newPwd);
    }
}
