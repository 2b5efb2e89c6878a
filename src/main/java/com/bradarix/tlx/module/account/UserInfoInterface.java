/*
 * Declares the profile contract. The presenter loads the user info and updates fields by key; the
 * sex value is passed as an int. The view gets a UserInfoRespHandle to render, separate callbacks
 * for sex, follow state and privacy, and the success or failure of an update.
 */
package com.bradarix.tlx.module.account;

import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface UserInfoInterface {
    interface IView extends IBaseView {
        void hideLoading();
        void showError(String message);

        void showUserInfo(UserInfoRespHandle infoRespHandle);
        void onUpdateSuccess();
        void showLoading();
        void showFollowState(int state);

        void showSex(int sex);
        void showSexUpdated(int sex);
        void showPrivacy(int newPrivacy);
        /**
         * A profile that cannot be loaded has its own callback besides showError.
         */
        void onUpdateFailure();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void updateSex(int newSex);
        void updateInfo(String key, String value);

        void loadUserInfo();
        void updateField(String fieldKey, int newSex, String successMsg);

    }
}
