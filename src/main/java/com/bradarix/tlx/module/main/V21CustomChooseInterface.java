/*
 * Contract for choosing coupons. The presenter loads coupons and selects one by int index, and the
 * view is told after each selection or deselection with a count and the coupon involved.
 */
package com.bradarix.tlx.module.main;

import com.bradarix.tlx.bean.api.coupon.UserManualCouponResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

/**
 * 优惠券的接口
 */
public interface V21CustomChooseInterface {
    interface IView extends IBaseView {

        void showChooseLoading();

        /**
         * Selection reports the selectedCount and the coupon.
         */
        void onCouponSelected(int selectedCount, UserManualCouponResp.UserManualCoupon coupon);

        /**
         * Deselection reports the count that remains and the coupon removed.
         */
        void onCouponDeselected(int remained, UserManualCouponResp.UserManualCoupon coupon);
    }

    interface IPresenter extends IBasePresenter<IView> {

        void loadCoupons();

        void selectCoupon(int i);


        void onChooseReady();
    }
}
