/*
 * Contract for an order list. The presenter loads by page size with a refresh flag, and the view
 * shows loading, errors or a page of summaries.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.order.QueryOrderListResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

/**
 * 订单的接口
 */
public interface OrderFragmentInterface {

    interface IView extends IBaseView {

        void showOrderLoading();

        /**
         * total is passed separately from the list, so it need not equal orderSummaries.size().
         */
        void showOrders(List<QueryOrderListResp.OrderSummary> orderSummaries, int total);

        void hideOrderLoading();

        void showOrderError();
    }

    interface IPresenter extends IBasePresenter<IView> {

        void loadOrders(int page_size, boolean isRefresh);
    }


}
