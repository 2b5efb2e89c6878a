/*
 * Order summary sent with a coupon query. It holds the package price, the order total and the
 * products in the package, each a QueryCouponReq$ProductEntity.
 */
package com.bradarix.tlx.api.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryCouponReq$OrderInfo implements Serializable {
    /**
     * 打包价格
     */
    @Expose
    @SerializedName("PackageTotal")
    public double PackageTotal;

    @Expose
    @SerializedName("OrderTotal")
    public double OrderTotal;

    @Expose
    @SerializedName("PackageInfoList")
    public List<QueryCouponReq$ProductEntity> packageInfoList;
}
