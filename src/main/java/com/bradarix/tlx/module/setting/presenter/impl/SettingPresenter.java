/*
 * Sends a logout request from settings and reports the outcome to the attached view. On success
 * the view clears loading and navigates away. On failure it only clears loading, and the error is
 * not passed on.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.LogoutReq;
import com.bradarix.tlx.bean.api.accounts.LogoutResp;
import com.bradarix.tlx.module.setting.SettingInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class SettingPresenter extends BradarixBasePresenter<SettingInterface.IView> implements SettingInterface.IPresenter {


    @Override
    public void logout() {
        LogoutReq logoutReq = new LogoutReq();
        // The presenter never shows loading. Dismissing it in both callbacks clears any indicator
        // the view raised before calling logout().
        RequestManager.getInstance().sendRequest(logoutReq, new RequestManager.OnResponse<LogoutResp>() {
            @Override
            public void success(LogoutResp response, String message) {
                // Replies arriving after the view detaches are ignored for the view, so no view
                // method runs without a view.
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().navigateAfterLogout();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    // The TError is not shown. The user stays on the settings screen with no
                    // message.
                    getView().dismissLoading();
                }
            }
        });
    }
}
