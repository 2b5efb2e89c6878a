package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.UserInfoReq;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.module.main.ProfileFragmentInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

/**
 * Forwards each profile action to the view. Every method does nothing while no view is attached.
 */
public class ProfileFragmentPresenter extends BradarixBasePresenter<ProfileFragmentInterface.IView> implements ProfileFragmentInterface.IPresenter {
    @Override
    public void showPersonalInfo() {
        if (isViewAttached()) {
            getView().showPersonalInfo();
        }
    }

    @Override
    public void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void showWallet() {
        if (isViewAttached()) {
            getView().showWallet();
        }
    }

    @Override
    public void showCoupons() {
        if (isViewAttached()) {
            getView().showCoupons();
        }
    }

    @Override
    public void showMessages() {
        if (isViewAttached()) {
            getView().showMessages();
        }
    }

    @Override
    public void showOrders() {
        if (isViewAttached()) {
            getView().showOrders();
        }
    }

    @Override
    public void showFavorites() {
        if (isViewAttached()) {
            getView().showFavorites();
        }
    }

    @Override
    public void showAddresses() {
        if (isViewAttached()) {
            getView().showAddresses();
        }
    }

    @Override
    public void showSettings() {
        if (isViewAttached()) {
            getView().showSettings();
        }
    }

    @Override
    public void showHelp() {
        if (isViewAttached()) {
            getView().showHelp();
        }
    }

    @Override
    public void showAbout() {
        if (isViewAttached()) {
            getView().showAbout();
        }
    }

    @Override
    public void loadUserInfo() {

        // Requests user info; on success it asks an attached view to show the user info.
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
                    getView().showUserInfo();
                }
            }
        });
    }

    @Override
    public void showFeedback() {
        if (isViewAttached()) {
            getView().showFeedback();
        }
    }

    @Override
    public void showVersion() {
        if (isViewAttached()) {
            getView().showVersion();
        }
    }

    @Override
    public void showLogout() {
        if (isViewAttached()) {
            getView().showLogout();
        }
    }

}
