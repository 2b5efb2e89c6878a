/*
 * Contract between the order-flow passenger edit screen and its presenter: the presenter sends add
 * or modify requests, and the view gets loading, error and result callbacks.
 */
package com.bradarix.tlx.module.passenger;

import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface OrderEditPassengerInterface {
    interface IView extends IBaseView {

        void showError(String message);

        void showPassenger(PassengerEntity passenger);

        void hideLoading();

        void showLoading();

        /**
         * Receives the newly added passenger, including the identifier assigned on the server
         * side.
         */
        void onPassengerAdded(PassengerEntity resp);

    }

    interface IPresenter extends IBasePresenter<IView> {

        void modifyPassenger(ModifyPassengerReq req);

        void addPassenger(String cnName, String surName, String givenName, long birthday, com.bradarix.tlx.tools.network.constant.Enum.Gender gender, List<IDTypeEntity> idTypeEntities, int currentSelectIDType);
    }
}
