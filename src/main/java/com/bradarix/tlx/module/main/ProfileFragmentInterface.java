package com.bradarix.tlx.module.main;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

/**
 * Contract between the profile tab (ProfileFragment) and its presenter (ProfileFragmentPresenter):
 * each tap goes through the presenter, which hands it back to the view while one is attached.
 */
public interface ProfileFragmentInterface {
    interface IView extends IBaseView {
        void showCoupons();

        void showPreSaleCoupons();

        void openNotifications();

        void openLevelPage();

        void openOrders();

        void openUserInfo();

        void openPassengers();

        void openWishes();

        void openConsult();

        void openFaq();

        void openInvite();

        void openSettings();

        void openLogin();

        void showAvatarOptions();

        void pickImage();

        void reloadUserInfo();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void showCoupons();

        void showPreSaleCoupons();

        void openNotifications();

        void openLevelPage();

        void openOrders();

        void openUserInfo();

        void openPassengers();

        void openWishes();

        void openConsult();

        void openFaq();

        void openInvite();

        void openSettings();

        void openLogin();

        void onAvatarClicked();

        void pickImage();

        void loadUserInfo();
    }
}
