/*
 * Declares the contract for changing the mobile number. The presenter sends an SMS code to a
 * number and then submits the new number with that code. The view is told when the code was sent,
 * when an error occurs, and when the change succeeds.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

// 修改手机号码
public interface ModifyMobileInterface {
    interface IView extends IBaseView {
        void showCaptchaSent();
        void showError(String message);
        void hideProgress();
        void onChangeSuccess();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void sendCaptcha(String mobile);
        void changeMobile(String newMobile, String code);
    }
}
