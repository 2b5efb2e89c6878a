/*
 * Declares the contract for resetting a password with an SMS code sent to a mobile number. The
 * presenter requests a captcha for a mobile number, and requests a reset with the mobile number,
 * code and new password. The view supplies those three values through getters. It also exposes
 * onTickCodeButton, which takes a remaining time, and resetGetCodeButton for the code button.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface ModifyPwdByMobileInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showCustomDialog(String msg);

        String getCurrentMobile();

        String getCode();

        String getNewPwd();

        void onRequestSMSCaptchaSuccess();

        void onRequestResetPwdSuccess();

        void resetGetCodeButton();

        void onTickCodeButton(long leftTime);
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestSMSCaptcha(String mobile);

        void requestResetPwd(final String mobile,final String code,final String newPwd);
    }
}
