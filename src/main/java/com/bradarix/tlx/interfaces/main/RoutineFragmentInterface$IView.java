/*
 * View contract for the order list: loading, network failure, an empty list, a login prompt, and a
 * dialog showing a description.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.api.order.QueryOrderListResp$OrderEntity;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import java.util.List;

public interface RoutineFragmentInterface$IView extends BaseInterface$IView {
    void showLoading();

    void hideLoading();

    void showNetWorkFailure();

    void showEmptyRoutineList();

    void showLoginView();

    void showCustomDialog(String description);

    /**
     * Delivers one page of QueryOrderListResp$OrderEntity items, with isLastPage and currentPage
     * for paging.
     */
    void onRequestOrderListSuccess(List<QueryOrderListResp$OrderEntity> orderEntities, boolean isLastPage, int currentPage);
}
