/*
 * Declares the contract for adding, modifying and deleting a saved passenger. The view works in
 * both directions: its getters build the AddPassengerReq, DeletePassengerReq and
 * ModifyPassengerReq objects, and it receives loading, dialog and per-operation success callbacks.
 * The presenter exposes only a save request and a delete request, each keyed by an int position.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.AddPassengerResp;
import com.bradarix.tlx.bean.api.passenger.DeletePassengerReq;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface EditPassengerInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showCustomDialog(String msg);

        AddPassengerReq getAddPassenger();

        DeletePassengerReq getDeletePassenger();

        ModifyPassengerReq getModifyPassenger();

        void onRequestAddPassengerSuccess(AddPassengerResp passengerResp);

        /**
         * Only the add callback carries a response object; delete and modify success pass nothing.
         */
        void onRequestDeletePassengerSuccess();

        void onRequestModifyPassengerSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestSavePassenger(int modifyOrDeletePos);

        void requestDeletePassenger(int deletePos);
    }
}
