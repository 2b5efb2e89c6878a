/*
 * Sends coupon requests through the shared RequestManager and, on success, passes the results to
 * the attached view. loadCoupons and onChooseReady send the same UserManualCouponReq but hand the
 * returned status and coupon to different view callbacks. selectCoupon sends a CouponReceiveReq
 * carrying the given strategy ID and then asks the view to show its choose loading state. Each
 * success handler first checks that the view is still attached, because the response arrives after
 * the call returns and the view may be gone by then.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.coupon.CouponReceiveReq;
import com.bradarix.tlx.bean.api.coupon.CouponReceiveResp;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponReq;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponResp;
import com.bradarix.tlx.module.main.V21CustomChooseInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class V21CustomChoosePresenter extends BradarixBasePresenter<V21CustomChooseInterface.IView> implements V21CustomChooseInterface.IPresenter {

    @Override
    public void loadCoupons() {
        RequestManager.getInstance().sendRequest(new UserManualCouponReq(), new RequestManager.OnResponse<UserManualCouponResp>() {
            @Override
            public void success(UserManualCouponResp o, String s) {
                onCouponsLoaded(o, s);
            }

            public void onCouponsLoaded(UserManualCouponResp data, String raw) {
                if (!isViewAttached()) return;
                // Both the status and the coupon fields of the response go to the view; the raw
                // response string is not read.
                getView().onCouponSelected(data.userCouponStatus, data.coupon);
            }

            @Override
            public void failure(TError error) {

            }
        });
    }

    @Override
    public void onChooseReady() {
        RequestManager.getInstance().sendRequest(new UserManualCouponReq(), new RequestManager.OnResponse<UserManualCouponResp>() {
            @Override
            public void success(UserManualCouponResp o, String s) {
                onChooseReadyResponse(o, s);
            }

            public void onChooseReadyResponse(UserManualCouponResp data, String raw) {
                if (!isViewAttached()) return;
                // The response is the same kind as in loadCoupons, but its status and coupon go to
                // onCouponDeselected instead.
                getView().onCouponDeselected(data.userCouponStatus, data.coupon);
            }

            @Override
            public void failure(TError error) {

            }
        });
    }

    @Override
    public void selectCoupon(int strategyID) {
        CouponReceiveReq req = new CouponReceiveReq();
        // The strategy ID is the only field set on the request, so selectCoupon(5) sends
        // strategyID 5.
        req.strategyID = strategyID;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<CouponReceiveResp>() {
            @Override
            public void success(CouponReceiveResp o, String s) {
                onCouponReceived(o, s);
            }

            public void onCouponReceived(CouponReceiveResp data, String raw) {
                if (!isViewAttached()) return;
                // The response body is not read here; a successful reply alone switches the view
                // to its loading state.
                getView().showChooseLoading();
            }

            @Override
            public void failure(TError error) {

            }
        });
    }
}
