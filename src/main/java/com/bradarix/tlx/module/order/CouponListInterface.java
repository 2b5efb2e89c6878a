/*
 * Contracts for a coupon list. The presenter searches by a source string and handles selection by
 * list position. The view shows loading, messages, the returned list with its source as an int,
 * and one coupon's detail.
 */
package com.bradarix.tlx.module.order;

import android.support.annotation.ColorRes;

import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface CouponListInterface {

    interface IView extends IBaseView {
        void setToolbarColor(@ColorRes int statusBarColorRes);
        void showCouponLoading();
        void showCouponMessage(final String message);
        void hideCouponLoading();
        void showCouponList(final List<UserCouponEntity> coupons, final int couponSource);
        void showCouponDetail(UserCouponEntity userCouponEntity);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void searchCoupon(final String couponSource);
        void selectCoupon(int position);

    }
}
