/*
 * Sends a create-order request for one pre-sale coupon and reports the outcome to the attached
 * view. submitOrder shows loading, fills a request with the contact fields, rule id, amount and a
 * fixed single copy, and sends it through the shared RequestManager. The callback hides loading
 * and passes on either the order number and time limit or the error message. Each callback checks
 * the view again, because it may have detached while the request was running.
 */
package com.bradarix.tlx.module.presale.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.booking.CreatePreSaleOrderReq;
import com.bradarix.tlx.bean.api.booking.CreatePreSaleOrderResp;
import com.bradarix.tlx.module.presale.PreSaleCompleteInfoInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class PreSaleCompleteInfoPresenter extends BradarixBasePresenter<PreSaleCompleteInfoInterface.IView> implements PreSaleCompleteInfoInterface.IPresenter {
    @Override
    public void submitOrder(String linker, String linkerMobile, String linkerMail, int presaleRuleId, double totalAmount) {
        // With no view attached there is nothing to show loading on, so no request is sent at all.
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading();
        CreatePreSaleOrderReq createPreSaleOrderReq = new CreatePreSaleOrderReq();
        createPreSaleOrderReq.linkerMobile = linkerMobile;
        createPreSaleOrderReq.linker = linker;
        createPreSaleOrderReq.linkerMail = linkerMail;
        createPreSaleOrderReq.presaleRuleId = presaleRuleId;
        createPreSaleOrderReq.totalAmount = totalAmount;
        // One copy per order; totalAmount is sent as the caller gave it and is not multiplied
        // here.
        createPreSaleOrderReq.copies = 1;
        RequestManager.getInstance().sendRequest(createPreSaleOrderReq, new RequestManager.OnResponse<CreatePreSaleOrderResp>() {
            @Override
            public void success(CreatePreSaleOrderResp result, String responseString) {
                handleOrderResponse(result, responseString);

            }

            // A plain helper inside the anonymous callback, not an override; only success reaches
            // it.
            public void handleOrderResponse(CreatePreSaleOrderResp result, String responseString) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showOrderCreated(result.orderNO, result.timeLimit);
                }
            }


            @Override
            public void failure(TError error) {

                // A detached view gets nothing; the error is dropped rather than kept for later.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError(error.message);
                }
            }
        });

    }
}
