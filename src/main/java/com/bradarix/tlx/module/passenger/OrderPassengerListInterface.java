/*
 * Contract for loading passengers in the order flow: the view receives the whole query response,
 * or a bare error signal with no message.
 */
package com.bradarix.tlx.module.passenger;

import com.bradarix.tlx.bean.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface OrderPassengerListInterface {
    interface IView extends IBaseView {

        void showPassengers(QueryPassengerResp entity);

        void hideLoading();

        void showError();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadPassengers();
    }
}
