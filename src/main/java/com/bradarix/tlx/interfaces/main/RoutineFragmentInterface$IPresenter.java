/*
 * Order list presenter contract: hooking refresh and load-more to a SwipeRefreshView, and
 * requesting orders with an isRequestMore flag.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

public interface RoutineFragmentInterface$IPresenter extends BaseInterface$IPresenter {
    void setRefreshAndLoadMore(SwipeRefreshView swipeRefreshView);

    void requestOrderList(boolean isRequestMore);
}
