/*
 * Turns the order-flow passenger editor's actions into add or modify requests through
 * RequestManager and reports each outcome back to the view. Both actions run only if a view is
 * attached at call time, and they show loading before sending. Each callback checks attachment
 * again because the view may detach while the request is in flight, so results that arrive after
 * detach are dropped.
 */
package com.bradarix.tlx.module.passenger.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.AddPassengerResp;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerResp;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.module.passenger.OrderEditPassengerInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.List;

public class OrderEditPassengerPresenter extends BradarixBasePresenter<OrderEditPassengerInterface.IView>
        implements OrderEditPassengerInterface.IPresenter {

    @Override
    public void modifyPassenger(final ModifyPassengerReq req) {
        if (isViewAttached()) {
            getView().showLoading();
            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ModifyPassengerResp>() {
                @Override
                public void success(ModifyPassengerResp resp, String message) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // Hands the sent request itself to showPassenger, which its signature
                        // allows only because ModifyPassengerReq can be used as a PassengerEntity;
                        // the response body is not read.
                        getView().showPassenger(req);
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

    /**
     * The parameters are final so the success callback can rebuild the passenger from them after
     * the server replies.
     */
    @Override
    public void addPassenger(final String cnName, final String surName, final String givenName,
                             final long birthday, final com.bradarix.tlx.tools.network.constant.Enum.Gender gender,
                             final List<IDTypeEntity> idTypeEntities, final int currentSelectIDType) {
        if (isViewAttached()) {
            getView().showLoading();
            AddPassengerReq req = new AddPassengerReq();
            // flag is 2 when currentSelectIDType is 0 and 3 for any other value; for example, 1
            // gives 3.
            req.flag = currentSelectIDType == 0 ? 2:3;
            req.cnName = cnName;
            req.surName = surName;
            req.givenName = givenName;
            req.birthday = birthday;
            req.gender = gender;
            req.idTypes = idTypeEntities;
            req.currentSelectIDType = currentSelectIDType;

            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<AddPassengerResp>() {
                @Override
                public void success(AddPassengerResp resp, String message) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // The view gets a fresh entity built from the submitted fields plus the
                        // passengerID from the response, not the request object.
                        PassengerEntity entity = new PassengerEntity();
                        entity.cnName = cnName;
                        entity.surName = surName;
                        entity.givenName = givenName;
                        entity.birthday = birthday;
                        entity.gender = gender;
                        entity.idTypes = idTypeEntities;
                        entity.passengerID = resp.passengerID;
                        entity.currentSelectIDType = currentSelectIDType;
                        getView().onPassengerAdded(entity);
                    }
                }
                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(error.message);
                    }
                }
            });
        }
    }

}
