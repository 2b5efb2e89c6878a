/*
 * Request that sends the chosen products and an optional coupon to the wireless realtime price
 * calculation path. Unlike the order requests, it defines no validate step.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.ArrayList;

public class V13RealtimeCalculatePriceReq implements RequestManager.IRequest {


    /**
     * 选择的产品集合
     */
    @Expose
    @SerializedName("SelectedProducts")
    public ArrayList<V13SelectedProductsEntity> selectedProducts;


    /**
     * 优惠信息
     */
    @Expose
    @SerializedName("CouponInfo")
    public CouponInfoEntity couponInfo;


    /**
     * selectedProducts is declared as a concrete ArrayList rather than a List, so callers must
     * supply that type.
     */
    @Override
    public String getPath() {
        return Path.Wireless.realtimeCalculatePrice;
    }
}
