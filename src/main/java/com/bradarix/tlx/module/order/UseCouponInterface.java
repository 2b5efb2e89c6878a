/*
 * Contracts for picking a coupon for an order. The presenter loads usable coupons for a total
 * price and the selected products, or looks them up by a coupon code. The view shows the results
 * as two separate groups, one item with a flag for its group, or an empty state. setPageBackground
 * takes a colour resource id.
 */
package com.bradarix.tlx.module.order;

import android.support.annotation.ColorRes;

import com.bradarix.tlx.bean.api.coupon.OrderCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface UseCouponInterface {

    interface IView extends IBaseView {
        void setPageBackground(@ColorRes int statusBarColorRes);
        void showCouponGroups(List<OrderCouponEntity> group0, List<OrderCouponEntity> group1);
        void showCouponItem(OrderCouponEntity orderCouponEntity, boolean isGroup1);
        void showCouponEmpty();
        void hideCouponEmpty();
        void showCouponMessage(final String message);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void loadUsableCoupons(double totalPrice, ArrayList<V13SelectedProductsEntity> selectedProductIds);
        void loadCouponsByCode(double totalPrice, ArrayList<V13SelectedProductsEntity> selectedProductIds, String couponCode);
    }
}
