/*
 * Contracts for order detail. The presenter loads by a temporary order id, pays by order id and
 * cancels by order code plus an int id. The view has separate loading states for paying and for
 * detail, and also shows cancel success and messages.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface OrderDetailInterface {

    interface IView extends IBaseView {
        void showPayLoading();

        void hidePayLoading();

        void showDetailLoading();

        void hideDetailLoading();

        void showOrderDetail(V15BradarixOrderDetailEntity orderDetail);

        void showCancelSuccess();

        void showDetailMessage(String message);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadOrderDetail(String tempOrderId);

        void payOrder(String orderId);

        void cancelOrder(String orderCode, int pId);

    }
}
