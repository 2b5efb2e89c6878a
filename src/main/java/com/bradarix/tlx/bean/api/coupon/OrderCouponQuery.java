/*
 * Paged request for the coupons that apply to an order, sending the payable amount and selected
 * products to orderCouponQuery.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class OrderCouponQuery implements RequestManager.IRequest {

    @Expose
    @SerializedName("PayableAmount")
    public double payableAmount;

    @Expose
    @SerializedName("OrderProductInfos")
    public List<V13SelectedProductsEntity> orderProductInfos;

    @Override
    public String getPath() {
        return Path.Wireless.orderCouponQuery;
    }

    /**
     * PageIndex and PageSize pick the page; both stay 0 if never set, and nothing here checks
     * their range.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;
}
