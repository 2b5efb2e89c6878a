/*
 * Contracts for a pay result page: the presenter loads a banner using a flight type string, and
 * the view shows the single banner entity.
 */
package com.bradarix.tlx.module.order;

import com.bradarix.tlx.bean.api.subjectactivity.GetActivityBannersResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface PayResultInterface {

    interface IView extends IBaseView {
        void showResultBanner(GetActivityBannersResp.ActivityBannersEntity bannersEntity);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadResultBanner(String flightType);
    }
}
