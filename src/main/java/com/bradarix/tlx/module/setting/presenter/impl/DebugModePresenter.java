/*
 * Sends a logout request from debug mode and reports the outcome to the attached view. On success
 * the view clears loading and navigates away. On failure it only clears loading, and the error is
 * not passed on.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.LogoutReq;
import com.bradarix.tlx.bean.api.accounts.LogoutResp;
import com.bradarix.tlx.module.setting.DebugModeInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class DebugModePresenter extends BradarixBasePresenter<DebugModeInterface.IView> implements DebugModeInterface.IPresenter {


    @Override
    public void logout() {
        LogoutReq logoutReq = new LogoutReq();
        // The presenter never shows loading itself. Both callbacks dismiss it, so an indicator
        // shown before logout() does not stay on screen.
        RequestManager.getInstance().sendRequest(logoutReq, new RequestManager.OnResponse<LogoutResp>() {
            @Override
            public void success(LogoutResp response, String message) {
                // The reply can arrive after the view has detached, so view methods run only while
                // a view is attached.
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().navigateAfterLogout();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    // The TError is dropped here. The view stays on its screen with no error
                    // message.
                    getView().dismissLoading();
                }
            }
        });
    }
}
