/*
 * Declares the contract for a paged list of recent passengers. reqPassengers takes a flag saying
 * whether to request more, and the SwipeRefreshView is handed to the presenter. onReqSuccess
 * delivers a List of QueryPassengerResp.PassengerEntity with a has-more flag and a total count.
 * Network failure and error messages have their own view hooks.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

import java.util.List;

public interface SelectRecentPassengerInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showNetWorkFailure();

        void showErrorMessage(String message);

        void onReqSuccess(List<QueryPassengerResp.PassengerEntity> data, boolean hasMore, int total);
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void reqPassengers(boolean reqMore);

        void setRefreshAndLoadMore(SwipeRefreshView refreshView);
    }
}
