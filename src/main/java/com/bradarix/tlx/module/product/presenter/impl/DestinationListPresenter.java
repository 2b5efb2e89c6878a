/*
 * Loads the data for a destination list screen with one city-range request. loadData does nothing
 * when no view is attached. Otherwise it updates the view and sends a GetCityRangeReqV2. On
 * success the callback hands hot destination regions, topic tags and destinations to the view; on
 * failure it sets error and empty states.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeReqV2;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.module.product.DestinationListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class DestinationListPresenter extends BradarixBasePresenter<DestinationListInterface.IView> implements DestinationListInterface.IPresenter {

    @Override
    public void loadData() {
        if (isViewAttached()) {
            getView().showContent();

            GetCityRangeReqV2 req = new GetCityRangeReqV2();
            req.rangeType = 1;

            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeRespV2>() {
                public void handleCityRangeResponse(GetCityRangeRespV2 resp, String requestID) {
                    // The view can detach while the request is in flight, so each callback checks
                    // again before touching it.
                    if (isViewAttached()) {
                        getView().showError();
                        // A null response still triggers showError but skips showFilterOptions, so
                        // the view gets no filter data.
                        if (resp != null) {
                            getView().showFilterOptions(resp.hotDestiantionsRegions, resp.topicTags, resp.destinations);
                        }
                    }
                }

                @Override
                public void success(GetCityRangeRespV2 resp, String requestID) {
                    handleCityRangeResponse(resp,requestID);
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().showError();
                        // Error code -101 ends with only showError; any other code also shows the
                        // empty view.
                        if (error.code != -101) {
                            getView().showEmptyView();
                        }
                    }
                }
            });
        }
    }
}
