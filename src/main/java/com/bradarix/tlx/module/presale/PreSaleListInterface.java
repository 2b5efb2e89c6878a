/*
 * Contract for a paged pre-sale list. The view calls loadPresaleList with isRefresh set to restart
 * from the first page. After hideLoading it gets either showPresaleList, carrying the same flag,
 * or showError.
 */
package com.bradarix.tlx.module.presale;

import com.bradarix.tlx.bean.api.presale.UserPreSaleListRespV2;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface PreSaleListInterface {

    interface IView extends IBaseView {
        void showPresaleList(UserPreSaleListRespV2 resp, boolean isRefresh);
        void showError();
        void hideLoading();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadPresaleList(boolean isRefresh);
    }
}
