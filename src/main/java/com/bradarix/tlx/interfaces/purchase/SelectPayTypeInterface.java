/*
 * Declares the payment contract. reqPayOrder takes an order number and is paired with
 * onCreatePayOrderSuccess, which gives a number, an amount and an order type. reqPayInfo takes an
 * order number, order type and pay channel and is paired with onCreatepayInfoSuccess.
 * startCountDown takes an int time and pairs with the view's setTimeText and onTimeUp hooks.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface SelectPayTypeInterface {

    interface IView extends BaseInterface$IView{
        void showLoading();
        void onCreatePayOrderSuccess(String orderNo,String amount,String orderType);
        void onCreatepayInfoSuccess(String payInfo, String payType);
        void showErrorMessage(String message);
        void setTimeText(String text);
        void onTimeUp();
        void showCreatePayOrderLoading();
    }

    interface IPresenter extends BaseInterface$IPresenter{
        void cancelReq();

        void reqPayOrder(String orderNo);
        void reqPayInfo(String orderNo,String orderType,String payChannel);

        void clear();

        void startCountDown(int time);
    }
}
