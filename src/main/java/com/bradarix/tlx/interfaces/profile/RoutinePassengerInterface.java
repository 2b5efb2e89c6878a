/*
 * Declares the contract for listing saved passengers. The presenter fetches the list and is handed
 * the SwipeRefreshView to set up refresh and load-more. The view receives the list as an ArrayList
 * of QueryPassengerResp.PassengerEntity, or is told to show a network-failure or empty state,
 * alongside loading and dialog hooks.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

import java.util.ArrayList;

public interface RoutinePassengerInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();

        void hideLoading();

        void showCustomDialog(String msg);

        void showNetWorkFailure();

        void showEmptyPassengerView();

        void onRequestPassengerListSuccess(ArrayList<QueryPassengerResp.PassengerEntity> passengerEntityList);
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestPassengerList();

        void setRefreshAndLoadMore(SwipeRefreshView refreshView);
    }
}
