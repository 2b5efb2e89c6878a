/*
 * Loads the user's pre-sale coupons ten per page, with status filter 0. pageIndex holds the next
 * page to ask for: a refresh resets it to 1, and it moves past the requested page only on success.
 * Both callbacks hide loading. Success passes the page on with the original isRefresh flag, and
 * failure shows an error.
 */
package com.bradarix.tlx.module.presale.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.presale.UserPreSaleListReqV2;
import com.bradarix.tlx.bean.api.presale.UserPreSaleListRespV2;
import com.bradarix.tlx.module.presale.PreSaleListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class PreSaleListPresenter extends BradarixBasePresenter<PreSaleListInterface.IView> implements PreSaleListInterface.IPresenter {

    /**
     * Next page to request; it starts at 1 and is shared by every call on this presenter.
     */
    private int pageIndex = 1;

    @Override
    public void loadPresaleList(final boolean isRefresh) {
        UserPreSaleListReqV2 userPreSaleListReq = new UserPreSaleListReqV2();
        userPreSaleListReq.presaleCouponStatus = 0;
        if (isRefresh) {
            pageIndex = 1;
        }
        // Captured so that success advances from the page actually sent; for example, sending page
        // 3 sets pageIndex to 4 on success, even if another call changed it in between.
        final int requestedPage = pageIndex;
        userPreSaleListReq.pageIndex = requestedPage;
        userPreSaleListReq.pageSize = 10;
        // The index advances only when the response arrives, so a failed load is requested again.
        RequestManager.getInstance().sendRequest(userPreSaleListReq, new RequestManager.OnResponse<UserPreSaleListRespV2>() {
            @Override
            public void success(UserPreSaleListRespV2 result, String responseString) {
                pageIndex = requestedPage + 1;
                handleListResponse(result, responseString);
            }

            public void handleListResponse(UserPreSaleListRespV2 result, String responseString) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A null result still hides loading but shows nothing, and pageIndex has
                    // already advanced past that page.
                    if (result != null) {
                        getView().showPresaleList(result, isRefresh);
                    }

                }

            }


            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError();
                }
            }
        });
    }
}
