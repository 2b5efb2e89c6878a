/*
 * Pairs a coupon view contract with a presenter contract. The presenter takes order info to query
 * coupons, or a coupon number to favorite one. The view gets loading toggles, an error string, and
 * either the coupon list or a favorite confirmation with no payload.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.api.coupon.QueryCouponReq;
import com.bradarix.tlx.api.coupon.QueryCouponResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import java.util.List;

public interface CouponInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();
        void showErrorMessage(String message);

        void onQueryCouponSuccess(List<QueryCouponResp.Coupon> couponList);
        void onFavoriteSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void reqQueryCoupon(QueryCouponReq.OrderInfo info);

        void reqFavorite(String couponNo);
    }
}
