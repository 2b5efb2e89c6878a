/*
 * Home screen presenter contract: wiring the list to a SwipeRefreshView and requesting banners and
 * the product list.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

public interface HomeFragmentInterface$IPresenter extends BaseInterface$IPresenter {
    void initRecyclerView(SwipeRefreshView swipeRefreshView);

    void reqBanner();

    void reqProductList();
}
