/*
 * Contracts for choosing a payment method. The presenter loads pay types, which the view receives
 * as ints, records a pay type and a bank, submits with order id, amount and method strings, and
 * checks the status afterwards. selectPayType takes an int while getPayType returns a String.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface SelectPayTypeInterface {

    interface IView extends IBaseView {

        void showPayTypes(List<Integer> payTypes);

        void clearPayType();

        void showBankList(String bank);

        void showPayMessage(String message);

        void showPayResult();

        void showPayError(String message);

        void dismissPayDialog();

        void showPayLoading();

        void hidePayLoading();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadPayTypes();

        void selectPayType(int payType);

        void selectBank(String bank);

        void submitPay(String orderId, String payMoney, String payMethod);

        String getPayAmount();

        void checkPayStatus();

        String getOrderId();

        String getPayType();

        boolean isPaySupported();
    }
}
