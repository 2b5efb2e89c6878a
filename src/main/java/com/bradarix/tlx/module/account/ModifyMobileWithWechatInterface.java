/*
 * Declares a two-step code check: the presenter sends an SMS code to a mobile number and then
 * verifies the entered code. The view has separate error callbacks for sending (showError) and for
 * checking (showCheckError), plus a success callback for the check.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

// 发送验证码，验证验证码修改手机号
public interface ModifyMobileWithWechatInterface {
    interface IView extends IBaseView {
        void showCaptchaSent();
        void showError(String message);

        void hideProgress();
        void onCheckSuccess();
        void showCheckError(String message);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String mobile);
        void checkCaptcha(String mobile, String validateCode);
    }
}
