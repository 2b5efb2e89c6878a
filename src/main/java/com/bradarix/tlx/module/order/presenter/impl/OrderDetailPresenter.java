/*
 * Drives an order detail screen through three server calls: fetching the detail, cancelling the
 * order, and sending a remove request from payOrder. Each public method returns at once when no
 * view is attached; otherwise it shows the detail loading state, builds a request from the order
 * number and hands it to the shared RequestManager. Success paths go through a private handler,
 * while failure paths update the view inline. Both kinds check attachment again first, because the
 * response arrives later, after the view may have gone. The presenter keeps no state beyond the
 * view held by BradarixBasePresenter.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.order.OrderCancelReq;
import com.bradarix.tlx.bean.api.order.OrderCancelResp;
import com.bradarix.tlx.bean.api.order.OrderRemoveReq;
import com.bradarix.tlx.bean.api.order.OrderRemoveResp;
import com.bradarix.tlx.bean.api.order.QueryOrderDetailReq;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.module.order.OrderDetailInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class OrderDetailPresenter extends BradarixBasePresenter<OrderDetailInterface.IView> implements OrderDetailInterface.IPresenter {

    @Override
    public void loadOrderDetail(String orderNo) {
        if (!isViewAttached()) return;
        getView().showDetailLoading();
        QueryOrderDetailReq request = new QueryOrderDetailReq();
        request.orderNo = orderNo;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<V15QueryOrderDetailResp>() {
            @Override
            public void success(V15QueryOrderDetailResp response, String requestSid) {
                handleOrderDetail(response, requestSid);
            }

            @Override
            public void failure(TError error) {
                // On failure the view gets showPayLoading followed by showCancelSuccess; the error
                // itself is not read.
                if(isViewAttached()) {
                    getView().showPayLoading();
                    getView().showCancelSuccess();
                }
            }
        });
    }

    @Override
    public void cancelOrder(String orderNo, int orderStatus) {
     if(!isViewAttached())return;
     getView().showDetailLoading();
        OrderCancelReq request = new OrderCancelReq();
        request.orderNo = orderNo;
        request.orderStatus = orderStatus;
        // The cancel reason is a fixed string, so every cancel from this presenter carries the
        // same text; only orderNo and orderStatus vary per call.
        request.cancelReason = "用户在Android客户端手动取消";
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<OrderCancelResp>() {
            @Override
            public void success(OrderCancelResp response, String requestSid) {
                handleCancel(response, requestSid);
            }

            @Override
            public void failure(TError error) {
                if(!isViewAttached())return;
                getView().showPayLoading();
                getView().showDetailMessage(error.message);
            }
        });
    }

    @Override
    public void payOrder(String orderNo) {
        if(!isViewAttached())return;
        getView().showDetailLoading();
        // payOrder sends an OrderRemoveReq carrying only the order number, and its success goes to
        // handleRemove.
        OrderRemoveReq request = new OrderRemoveReq();
        request.orderNo = orderNo;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<OrderRemoveResp>() {
            @Override
            public void success(OrderRemoveResp response, String requestSid) {
                handleRemove(response, requestSid);
            }

            @Override
            public void failure(TError error) {
                if(!isViewAttached())return;
                getView().showPayLoading();
                getView().showDetailMessage(error.message);
            }
        });
    }

    private void handleOrderDetail(V15QueryOrderDetailResp response, String requestSid) {
        if(!isViewAttached())return;
        // showPayLoading runs before the null check, so the view is updated even when the response
        // is null and no detail is shown.
        getView().showPayLoading();
        if (response == null) return;
        getView().showOrderDetail(response.bradarixOrderDetail);
    }

    private void handleCancel(OrderCancelResp response, String requestSid) {
        if(!isViewAttached())return;
        getView().showPayLoading();
        getView().hidePayLoading();
    }

    private void handleRemove(OrderRemoveResp response, String requestSid) {
        if(!isViewAttached())return;
        getView().showPayLoading();
        getView().hideDetailLoading();
    }
}
