/*
 * Contract for the main screen. The presenter handles tip-point times, version and update checks,
 * location, push registration, city name and receiver cleanup. The view shows tip-point times and
 * a loading state.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.common.GetTipPointTimeResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

/**
 * 主页的接口
 */
public interface MainActivityInterface {
    interface IView extends IBaseView {
        void showTipPointUpdateTimes(List<GetTipPointTimeResp.TipPointUpdateTimes> tipPointUpdateTimesList);

        void showMainLoading();

        void hideMainLoading();
    }

    interface IPresenter extends IBasePresenter<IView> {

        void loadTipPointTimes();

        void checkVersion();

        void unregisterReceivers();

        /**
         * Both coordinates are doubles with latitude first, so a swapped call still compiles.
         */
        void updateLocation(double latitude, double longitude);

        void registerPush();

        void checkUpdate();

        void setCityName(String cityName);

    }

}
