/*
 * Request body for the order page's coupon calculation: it sends a coupon code with the payable
 * amount and selected products to orderCouponCollect, and validate rejects a blank code before the
 * call.
 */
package com.bradarix.tlx.bean.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class OrderCouponCollectReq implements RequestManager.IRequest , RequestManager.IValidate{
//    下单页计算/选择优惠券接口请求

    @Expose
    @SerializedName("CouponCode")
    public String couponCode;

    @Expose
    @SerializedName("PayableAmount")
    public double payableAmount;

    @Expose
    @SerializedName("OrderProductInfos")
    public List<V13SelectedProductsEntity> orderProductInfos;

    @Override
    public String getPath() {
        return Path.Wireless.orderCouponCollect;
    }

    @Expose
    @SerializedName("IsReturnCouponDetail")
    public boolean isReturnCouponDetail;

    @Override
    public TError validate() {
        // The code is trimmed first, so one made only of spaces counts as empty and yields error
        // -13000; couponCode must be non-null at this point.
        if (StringUtil.isEmpty(this.couponCode.trim())){
            return new TError(-13000,"请输入优惠券");
        }
        return TError.create(0,"成功");
    }
}
