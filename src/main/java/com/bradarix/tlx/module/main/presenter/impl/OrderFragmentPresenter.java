/*
 * Loads a paged order list filtered by travel status, ten orders per page, and hands each page to
 * the view. The only state is the next page number: a reset sets it back to 1 and each successful
 * reply with an attached view advances it, so calls without reset continue after the last page
 * shown.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.order.QueryOrderListReq;
import com.bradarix.tlx.bean.api.order.QueryOrderListResp;
import com.bradarix.tlx.module.main.OrderFragmentInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class OrderFragmentPresenter extends BradarixBasePresenter<OrderFragmentInterface.IView> implements OrderFragmentInterface.IPresenter {

    /**
     * Not advanced on failure, so a retry asks for the same page.
     */
    private int pageIndex = 1;

    @Override
    public void loadOrders(int type, final boolean reset) {
        if (reset) {
            pageIndex = 1;
        }

        QueryOrderListReq req = new QueryOrderListReq();
        req.pageIndex = pageIndex;
        req.pageSize = 10;
        req.travelStatus = type;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<QueryOrderListResp>() {
            @Override
            public void success(QueryOrderListResp queryOrderListResp, String rawResponse) {
                onOrdersResult(queryOrderListResp, rawResponse);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()){
                    // A failed first page shows the error state; a failed later page only hides
                    // the loading indicator.
                    if (reset) {
                        getView().showOrderLoading();
                        getView().showOrderError();
                    } else {
                        getView().hideOrderLoading();
                    }
                }
            }

            public void onOrdersResult(QueryOrderListResp source, String rawResponse) {
                if (isViewAttached()) {
                    // The increment waits for the reply, so two calls made before it returns
                    // request the same page; after pages 1 and 2 succeed, pageIndex is 3.
                    pageIndex++;

                    getView().showOrderLoading();
                    getView().showOrders(source.orderList, source.total);
                }
            }
        });
    }

}
