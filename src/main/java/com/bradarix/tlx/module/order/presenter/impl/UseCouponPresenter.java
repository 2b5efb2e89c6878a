/*
 * Loads the coupons an order can use and redeems a coupon by code, sending the payable amount and
 * selected products with each request. Both results arrive through RequestManager callbacks that
 * first check the view is still attached, then hide the empty state before showing coupon groups,
 * a single coupon or a message.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.coupon.OrderCouponCollectReq;
import com.bradarix.tlx.bean.api.coupon.OrderCouponCollectResp;
import com.bradarix.tlx.bean.api.coupon.OrderCouponQuery;
import com.bradarix.tlx.bean.api.coupon.OrderCouponQueryRespHandle;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.module.order.UseCouponInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;

public class UseCouponPresenter extends BradarixBasePresenter<UseCouponInterface.IView> implements UseCouponInterface.IPresenter {

    @Override
    public void loadUsableCoupons(double payableAmount, ArrayList<V13SelectedProductsEntity> orderProductInfos) {
        if(!isViewAttached())return;
        OrderCouponQuery request = new OrderCouponQuery();
        request.payableAmount=payableAmount;
        request.orderProductInfos=orderProductInfos;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<OrderCouponQueryRespHandle>() {
            @Override
            public void success(OrderCouponQueryRespHandle response, String sid) {
                handleCoupons(response, sid);
            }

            @Override
            public void failure(TError error) {
             if(!isViewAttached())return;
                getView().hideCouponEmpty();
                // Hiding and then showing the empty state leaves the list in its empty form when
                // the query fails.
                getView().showCouponEmpty();
            }
        });
    }

    @Override
    public void loadCouponsByCode(double payableAmount, ArrayList<V13SelectedProductsEntity> orderProductInfos, String code) {
        if(!isViewAttached())return;
        // The page background turns transparent before the request goes out, whatever its outcome.
        getView().setPageBackground(R.color.transparent);
        OrderCouponCollectReq request = new OrderCouponCollectReq();
        request.couponCode = code;
        request.isReturnCouponDetail=true;
        request.orderProductInfos=orderProductInfos;
        request.payableAmount=payableAmount;
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<OrderCouponCollectResp>() {
            @Override
            public void success(OrderCouponCollectResp response, String sid) {
                handleCollect(response, sid);
            }

            @Override
            public void failure(TError error) {
              if(!isViewAttached())return;
                getView().hideCouponEmpty();
                getView().showCouponMessage(error.message);
            }
        });
    }

    private void handleCollect(OrderCouponCollectResp response, String sid) {
        if(!isViewAttached())return;
        getView().hideCouponEmpty();
        // A failed collection or a missing coupon returns after only hiding the empty state, so
        // the view gets no item and no message.
        if (!response.isCollectSuccess) {
            return;
        }
        if (response.coupon == null) return;
        // isAllowUse is both copied onto the coupon and passed alongside it to showCouponItem.
        response.coupon.isAvailable=response.isAllowUse;//已查询过是否可用.
        getView().showCouponItem(response.coupon, response.isAllowUse);
    }

    private void handleCoupons(OrderCouponQueryRespHandle response, String sid) {
        if (!isViewAttached()) return;
        getView().hideCouponEmpty();
        // Usable and unusable coupons go to the view together as two separate lists.
        getView().showCouponGroups(response.coupons, response.unavailableCoupons);
    }

}
