/*
 * Contract for the user's own passenger add, edit and delete screen. The presenter's check methods
 * drive the view's required-field prompts, and add and modify take the form fields one by one.
 * Their success callbacks receive the request types, not a separate passenger entity.
 */
package com.bradarix.tlx.module.passenger;

import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface UserEditPassengerInterface {
    interface IView extends IBaseView{

        void showError(String message);

        void onPassengerModified(ModifyPassengerReq req);

        void hideLoading();

        void onPassengerAdded(AddPassengerReq req);

        void showNameRequired();

        void onPassengerDeleted();

        void showMobileRequired();

        void showEmailRequired();

    }
    interface IPresenter extends IBasePresenter<IView>{

        void deletePassenger(int passengerID);

        void checkName();

        void checkMobile();

        void checkEmail();

        void addPassenger(String cnName, String surName, String givenName, com.bradarix.tlx.tools.network.constant.Enum.Gender gender,
                          long birthday, String mobile, String email, List<IDTypeEntity> idTypeEntities);

        /**
         * Takes the same fields as addPassenger, plus the identifier of the passenger being
         * changed.
         */
        void modifyPassenger(int passengerID, String cnName, String surName, String givenName, com.bradarix.tlx.tools.network.constant.Enum.Gender gender,
                             long birthday, String mobile, String email, List<IDTypeEntity> idTypeEntities);
    }
}
