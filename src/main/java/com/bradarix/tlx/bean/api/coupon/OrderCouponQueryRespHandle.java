/*
 * Adds a post-parse hook to the order coupon reply that sets isAvailable on every coupon according
 * to which of the two lists holds it.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;

public class OrderCouponQueryRespHandle extends OrderCouponQueryResp implements RequestManager.IResponse {
    /**
     * Each loop is skipped when ListUtil.isEmpty reports its list as empty.
     */
    @Override
    public void handleResponse() {

        // Mark each coupon by the list it arrived in
        if (!ListUtil.isEmpty(coupons)){
            for (OrderCouponEntity entity : coupons){
                entity.isAvailable = true;
            }
        }


        // Runs after the first loop, so an entity present in both lists ends up with isAvailable
        // false.
        if (!ListUtil.isEmpty(unavailableCoupons)){
            for (OrderCouponEntity entity : unavailableCoupons){
                entity.isAvailable = false;
            }
        }
    }
}
