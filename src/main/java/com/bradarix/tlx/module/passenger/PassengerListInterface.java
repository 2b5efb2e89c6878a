/*
 * Contract for the passenger management list: the presenter loads and deletes passengers, and the
 * view receives the list, a load-failure signal, a deletion signal or an error message.
 */
package com.bradarix.tlx.module.passenger;

import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;

public interface PassengerListInterface {
    interface IView extends IBaseView{

        void showError(String message);

        void showPassengers(ArrayList<PassengerEntity> entities);

        void dismissLoading();

        void onLoadFailed();

        void onPassengerDeleted();
    }
    interface IPresenter extends IBasePresenter<IView>{
        void loadPassengers();

        void deletePassenger(int passengerID);
    }
}
