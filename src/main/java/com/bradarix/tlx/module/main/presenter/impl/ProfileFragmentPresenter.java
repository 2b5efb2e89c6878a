/*
 * Forwards profile-screen actions to the view one for one, each only while the view is attached,
 * so a call after the screen has gone does nothing. loadUserInfo is the only method that goes to
 * the network: it fetches user info and, on success, tells the view to reload its user display.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.UserInfoReq;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.module.main.ProfileFragmentInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ProfileFragmentPresenter extends BradarixBasePresenter<ProfileFragmentInterface.IView> implements ProfileFragmentInterface.IPresenter {
    @Override
    public void openUserInfo() {
        // The same attached check guards every forwarding method below.
        if (isViewAttached()) {
            getView().openUserInfo();
        }
    }

    @Override
    public void openLevelPage() {
        if (isViewAttached()) {
            getView().openLevelPage();
        }
    }

    @Override
    public void openConsult() {
        if (isViewAttached()) {
            getView().openConsult();
        }
    }

    @Override
    public void showPreSaleCoupons() {
        if (isViewAttached()) {
            getView().showPreSaleCoupons();
        }
    }

    @Override
    public void showCoupons() {
        if (isViewAttached()) {
            getView().showCoupons();
        }
    }

    @Override
    public void openNotifications() {
        if (isViewAttached()) {
            getView().openNotifications();
        }
    }

    @Override
    public void openOrders() {
        if (isViewAttached()) {
            getView().openOrders();
        }
    }

    @Override
    public void openWishes() {
        if (isViewAttached()) {
            getView().openWishes();
        }
    }

    @Override
    public void openPassengers() {
        if (isViewAttached()) {
            getView().openPassengers();
        }
    }

    @Override
    public void openSettings() {
        if (isViewAttached()) {
            getView().openSettings();
        }
    }

    @Override
    public void openFaq() {
        if (isViewAttached()) {
            getView().openFaq();
        }
    }

    @Override
    public void openInvite() {
        if (isViewAttached()) {
            getView().openInvite();
        }
    }

    @Override
    public void loadUserInfo() {

        // The reply is not passed on; reloadUserInfo carries no data, so the view gets nothing
        // from this request directly.
        UserInfoReq req = new UserInfoReq();

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<UserInfoRespHandle>() {
            @Override
            public void success(UserInfoRespHandle userInfoRespHandle, String rawResponse) {
                onUserInfoResult(userInfoRespHandle, rawResponse);
            }

            @Override
            public void failure(TError error) {

            }

            public void onUserInfoResult(UserInfoRespHandle data, String rawResponse) {
                if (isViewAttached()) {
                    getView().reloadUserInfo();
                }
            }
        });
    }

    @Override
    public void openLogin() {
        if (isViewAttached()) {
            getView().openLogin();
        }
    }

    @Override
    public void onAvatarClicked() {
        if (isViewAttached()) {
            // The click only asks the view to show its avatar options; picking an image is a
            // separate step through pickImage.
            getView().showAvatarOptions();
        }
    }

    @Override
    public void pickImage() {
        if (isViewAttached()) {
            getView().pickImage();
        }
    }

}
