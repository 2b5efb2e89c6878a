/*
 * MVP contract for a hot-destination list. The presenter loads paged groups, refreshes and reacts
 * to resume. The view shows loading, empty or grouped routes, and can start a search.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.usermanual.GetHotDestResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 热门目的地的接口
 */
public interface HotDestInterface {
    interface IView extends IBaseView {

        void hideHotDestLoading();

        void showHotDestEmpty();

        void showHotRouteGroups(List<GetHotDestResp.HotRouteGroupsEntity> hotRouteGroups);

        void showHotDestLoading();

        /**
         * Origin and destination each arrive as a name, DestType and code, but in different
         * orders. Kid ages travel as one String alongside a separate kidCount.
         */
        void navigateToSearch(String originCity, com.bradarix.tlx.tools.network.constant.Enum.DestType originType, String originCode, com.bradarix.tlx.tools.network.constant.Enum.DestType destType, String destCity, String destCode, DateTime startDate, DateTime endDate, int adultCount, int kidCount, String kidAges);
    }

    interface IPresenter extends IBasePresenter<IView> {
        /**
         * Both arguments are ints with pageSize first, so swapped arguments still compile.
         */
        void loadHotDests(int pageSize, int page);

        void refreshHotDests();

        void onPageResumed();
    }

}
