/*
 * Declares the contract for adding or editing a passenger during purchase. reqAdd takes a name, a
 * Chinese name, a mobile number, an IDTypeEntity and a Joda DateTime birthday. It is paired with
 * onAddSuccess, which gives the new passenger id. reqSave updates a given PassengerEntity and is
 * paired with onSaveSuccess, which carries no payload. Errors reach the view as a plain string.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import org.joda.time.DateTime;

public interface EditPassengerInfoInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();
        void showErrorMessage(String message);
        void onAddSuccess(int passengerId);
        void onSaveSuccess();

    }

    interface IPresenter extends BaseInterface$IPresenter{

        void reqAdd(String name,
                    String chineseName,
                    String mobile,
                    IDTypeEntity idTypeEntity,
                    DateTime birthday );

        /**
         * Unlike reqAdd, this takes the ID number as a string and the ID type as an int index
         * rather than an IDTypeEntity, plus a separate int index.
         */
        void reqSave(PassengerEntity passengerEntity,
                     String name,
                     String chineseName,
                     String idNo,
                     String mobile,
                     DateTime birthday,
                     int idTypeIndex,
                     int index);
    }
}
