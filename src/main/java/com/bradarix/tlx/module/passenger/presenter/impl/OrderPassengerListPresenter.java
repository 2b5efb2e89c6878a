/*
 * Fetches the first page of passengers for the order flow and passes the whole response to the
 * view.
 */
package com.bradarix.tlx.module.passenger.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.passenger.QueryPassengerReq;
import com.bradarix.tlx.bean.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.module.passenger.OrderPassengerListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class OrderPassengerListPresenter extends BradarixBasePresenter<OrderPassengerListInterface.IView>
        implements OrderPassengerListInterface.IPresenter{

    @Override
    public void loadPassengers() {
        // Requests only page 1, and sends it even when no view is attached. Both callbacks check
        // attachment before touching the view, so late results are discarded, and they clear the
        // loading indicator on success and on failure alike.
        QueryPassengerReq req = new QueryPassengerReq();
        req.pageIndex = 1;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<QueryPassengerResp>() {
            @Override
            public void success(QueryPassengerResp resp, String message) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showPassengers(resp);
                }
            }
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError();
                }
            }
        });
    }
}
