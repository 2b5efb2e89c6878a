/*
 * Loads the user's coupons page by page for one of two status groups, and collects coupons by
 * code, reporting results to the attached view. pageIndex starts at 1 and advances after each
 * successful list load, so repeated selectCoupon calls fetch the following pages.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.accounts.UserCouponQueryReq;
import com.bradarix.tlx.bean.api.accounts.UserCouponQueryResp;
import com.bradarix.tlx.bean.api.coupon.UserCouponCollectReq;
import com.bradarix.tlx.bean.api.coupon.UserCouponCollectResp;
import com.bradarix.tlx.module.order.CouponListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

public class CouponListPresenter extends BradarixBasePresenter<CouponListInterface.IView> implements CouponListInterface.IPresenter{
    /**
     * Next page to request; nothing here resets it, so switching type continues from the current
     * page.
     */
    private int pageIndex =1;

    /**
     * Type 1 queries statuses 0, 1 and 2, and type 2 queries statuses 3 and 4; any other type
     * sends an empty status list. Each page holds 10 coupons.
     */
    @Override
    public void selectCoupon(int type) {

        if(isViewAttached()){
            UserCouponQueryReq req = new UserCouponQueryReq();
            List<Integer> couponStatus = new ArrayList<>();
            if(type == 1){
                couponStatus.add(0);
                couponStatus.add(1);
                couponStatus.add(2);
            }else if (type == 2){
                couponStatus.add(3);
                couponStatus.add(4);
            }

            req.couponStatus= couponStatus;
            req.pageIndex = pageIndex;
            req.pageSize = 10;

            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<UserCouponQueryResp>() {
                @Override
                public void success(UserCouponQueryResp resp, String message) {
                    if(isViewAttached()){
                        // A null response shows an empty list with total 0 and still advances the
                        // page.
                        if(resp==null){
                            getView().showCouponList(new ArrayList(),0);
                        }else{
                            getView().showCouponList(resp.coupons,resp.total);
                        }
                        getView().showCouponLoading();
                        pageIndex++;
                    }
                }

                @Override
                public void failure(TError info) {
                    if(isViewAttached()){
                        getView().hideCouponLoading();
                    }
                }
            });
        }
    }

    /**
     * Collects the coupon with the given code and asks for its details; the detail view opens only
     * when the response reports success, and a failure shows the error message.
     */
    @Override
    public void searchCoupon(final String couponCode) {
        if(isViewAttached()){
            getView().setToolbarColor(R.color.transparent);
            UserCouponCollectReq request = new UserCouponCollectReq();
            request.couponCode = couponCode;
            request.isReturnCouponDetail = true;
            RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<UserCouponCollectResp>() {
                @Override
                public void success(UserCouponCollectResp result, String message) {
                    if(isViewAttached()){
                        getView().showCouponLoading();
                        // A response without isCollectSuccess set shows no detail.
                        if (result.isCollectSuccess) {
                            getView().showCouponDetail(result.coupon);
                        }
                    }
                }

                @Override
                public void failure(TError info) {
                    if(isViewAttached()){
                        getView().showCouponLoading();
                        getView().showCouponMessage(info.message);

                    }
                }
            });
        }
    }
}
