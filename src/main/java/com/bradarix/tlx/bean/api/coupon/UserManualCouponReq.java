/*
 * Request with no body fields, so an instance only selects the manualCouponQuery endpoint through
 * getPath.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class UserManualCouponReq implements RequestManager.IRequest {
    public UserManualCouponReq(){

    }
    @Override
    public String getPath() {
        return Path.Wireless.manualCouponQuery;
    }
}
