/*
 * Drives a flight package search in two steps. loadProducts fetches the available city pairs and
 * passes them to the view. searchFlights then requests choosable products for one destination and
 * date range, marks the first displayable product as selected, and hands the list to the view. The
 * final isReturn parameter is captured by the callback and passed back unchanged with every
 * result, including failure.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.flightpackage.GetChoosableProductReq;
import com.bradarix.tlx.bean.api.flightpackage.GetChoosableProductResp;
import com.bradarix.tlx.bean.api.flightpackage.GetFlightPackageRangeReq;
import com.bradarix.tlx.bean.api.flightpackage.GetFlightPackageRangeResp;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.module.product.FlightPackageInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import org.joda.time.DateTime;

public class FlightPackagePresenter extends BradarixBasePresenter<FlightPackageInterface.IView> implements FlightPackageInterface.IPresenter {
    @Override
    public void loadProducts() {
        // Unlike the response callbacks, this call has no isViewAttached check, so the view must
        // be attached when loadProducts is called.
        getView().showNoFlights();
        GetFlightPackageRangeReq req = new GetFlightPackageRangeReq();
        req.rangeType = 0;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetFlightPackageRangeResp>() {

            public void handleRangeResponse(GetFlightPackageRangeResp resp, String requestID) {
                if (isViewAttached()){
                    // Success and failure both call showProgress, so the view ends in the same
                    // state either way; only success also receives the city pairs.
                    getView().showProgress();

                    getView().showCityPairs(resp.cityPairs);
                }
            }

            @Override
            public void success(GetFlightPackageRangeResp resp, String requestID) {
                handleRangeResponse(resp,requestID);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().showProgress();
                }
            }
        });
    }

    @Override
    public void searchFlights(String destinationID, int destinationType, DateTime startDate, DateTime endDate, final boolean isReturn) {
        GetChoosableProductReq req = new GetChoosableProductReq();
        req.destinationID = destinationID;
        req.destinationType = destinationType;
        req.startDate = startDate;
        req.endDate = endDate;
        req.scene = 0;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetChoosableProductResp>() {
            @Override
            public void success(GetChoosableProductResp resp, String requestID) {
                handleProductResponse(resp,requestID);
            }

            public void handleProductResponse(GetChoosableProductResp resp, String requestID) {
                // A detached view or a null product list drops the response without any view call.
                if (isViewAttached() && resp.choosableProducts != null) {
                    ChoosableProductsEntity selectedEntity = null;
                    // Only the first entity with isShow true is flagged isSelected, and the loop
                    // stops there. Example: for isShow values false, true, true, the second entity
                    // becomes selectedEntity. If none is shown, selectedEntity stays null but the
                    // full list is still passed on.
                    for (ChoosableProductsEntity entity : resp.choosableProducts) {
                        if (entity.isShow) {
                            entity.isSelected = true;
                            selectedEntity = entity;
                            break;
                        }
                    }

                    getView().showSelectedProduct(selectedEntity, resp.choosableProducts, isReturn);
                } else {
                    return;
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                   // On failure both the selection and the list are null; only isReturn carries
                   // information.
                   getView().showSelectedProduct(null, null, isReturn);
                }
            }
        });
    }
}
