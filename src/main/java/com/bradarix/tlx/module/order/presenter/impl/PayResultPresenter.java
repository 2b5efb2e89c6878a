/*
 * Fetches activity banners for a finished order and shows the first one on the view.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.subjectactivity.GetActivityBannersReq;
import com.bradarix.tlx.bean.api.subjectactivity.GetActivityBannersResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.order.PayResultInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class PayResultPresenter extends BradarixBasePresenter<PayResultInterface.IView> implements PayResultInterface.IPresenter {

    @Override
    public void loadResultBanner(String orderNo) {
        // No attachment check is made before sending, since nothing touches the view until the
        // response arrives.
        GetActivityBannersReq request = new GetActivityBannersReq();
        request.orderNo = orderNo;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<GetActivityBannersResp>() {
            @Override
            public void success(GetActivityBannersResp response, String requestSid) {
                handleBanners(response, requestSid);
            }

            // Failures are ignored, so the view simply shows no banner.
            @Override
            public void failure(TError error) {
            }
        });
    }

    private void handleBanners(GetActivityBannersResp response, String requestSid) {
        if(!isViewAttached())return;
        // Only index 0 is shown: a response with three banners shows the first and drops the other
        // two, and an empty list shows nothing.
        if (!ListUtil.isEmpty(response.activityBanners)) {
            getView().showResultBanner(response.activityBanners.get(0));
        }
    }
}
