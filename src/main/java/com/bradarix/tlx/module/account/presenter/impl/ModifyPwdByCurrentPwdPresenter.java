/*
 * Changes the password by sending the current and the new password in a ResetPasswordReq through
 * the RequestManager singleton. changePassword shows loading only when a view is attached. The
 * asynchronous handler hides loading on either outcome before reporting success or an error, and
 * checks isViewAttached again because the screen may close while the request is pending.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.ResetPasswordReq;
import com.bradarix.tlx.bean.api.accounts.ResetPasswordResp;
import com.bradarix.tlx.module.account.ModifyPwdByCurrentPwdInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ModifyPwdByCurrentPwdPresenter extends BradarixBasePresenter<ModifyPwdByCurrentPwdInterface.IView> implements ModifyPwdByCurrentPwdInterface.IPresenter {
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading();

        ResetPasswordReq req = new ResetPasswordReq();
        req.oldPassword = oldPassword;
        req.newPassword = newPassword;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ResetPasswordResp>() {
            @Override
            public void success(ResetPasswordResp resetPasswordResp, String s) {
                handleSuccess(resetPasswordResp, s);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();

                    // For error code 530000002 the view gets a fixed local message in place of the
                    // server's; every other code shows error.message.
                    if (error.code == 530000002) {
                        getView().showError("当前密码错误");
                    } else {
                        getView().showError(error.message);
                    }
                }
            }

            public void handleSuccess(ResetPasswordResp resetPasswordResp, String s) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onChangeSuccess();
                }
            }
        });
    }
}
