/*
 * Loads the first page of passengers and deletes a passenger by identifier, both through
 * RequestManager. Requests go out whether or not a view is attached. Each callback checks
 * attachment, clears loading and then reports to the view.
 */
package com.bradarix.tlx.module.passenger.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.passenger.DeletePassengerReq;
import com.bradarix.tlx.bean.api.passenger.DeletePassengerResp;
import com.bradarix.tlx.bean.api.passenger.QueryPassengerReq;
import com.bradarix.tlx.bean.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.module.passenger.PassengerListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class PassengerListPresenter extends BradarixBasePresenter<PassengerListInterface.IView>
        implements PassengerListInterface.IPresenter{

    @Override
    public void loadPassengers() {
        QueryPassengerReq req = new QueryPassengerReq();
        req.pageIndex = 1;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<QueryPassengerResp>() {
            @Override
            public void success(QueryPassengerResp resp, String message) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // Only the passengers list from the response reaches the view.
                    getView().showPassengers(resp.passengers);
                }
            }
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    // On a load failure the view gets a bare signal; the server message goes only
                    // to the debug log.
                    getView().onLoadFailed();
                    LogUtil.debug(error.message);
                }
            }
        });
    }

    @Override
    public void deletePassenger(int passengerID) {
        DeletePassengerReq req = new DeletePassengerReq();
        req.passengerID = passengerID;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<DeletePassengerResp>() {
            @Override
            public void success(DeletePassengerResp resp, String message) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onPassengerDeleted();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().showError(error.message);
                }
            }
        });

    }
}
