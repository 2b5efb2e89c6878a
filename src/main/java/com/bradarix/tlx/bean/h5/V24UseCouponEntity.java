/*
 * Coupon-use input: the chosen coupon plus a CouponParm holding the payable amount and the order's
 * product list.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.coupon.OrderCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;

import java.util.ArrayList;

public class V24UseCouponEntity {
    /**
     * 选择的优惠券
     */
    @Expose
    public OrderCouponEntity CouponEntity;

    /**
     * 优惠券必要参数
     */
    @Expose
    public CouponParm CouponParm;

    /**
     * An inner class, so new needs an enclosing V24UseCouponEntity. The field above shares its
     * name, which Java allows because field and type names are kept apart.
     */
    public class CouponParm {
        @Expose
        public double PayableAmount;
        @Expose
        public ArrayList<V13SelectedProductsEntity> OrderProductInfos;
    }
}
