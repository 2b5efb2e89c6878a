/*
 * Contract between the pre-sale order form screen and its presenter. The view submits contact
 * data, a rule id and an amount. The presenter answers with loading, then hideLoading, followed by
 * either showOrderCreated with the order number and payment deadline or showError with a message.
 */
package com.bradarix.tlx.module.presale;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import org.joda.time.DateTime;

public interface PreSaleCompleteInfoInterface {

    interface IView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showError(String message);

        void showOrderCreated(String orderNo, DateTime timeLimit);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void submitOrder(String linker, String linkerMobile, String linkerMail, int presaleRuleId, double totalAmount);
    }
}
