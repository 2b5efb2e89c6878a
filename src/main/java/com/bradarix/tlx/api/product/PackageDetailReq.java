/*
 * A request for the details of one package on one booking date, sent to the package-detail path
 * and answered by PackageDetailResp. The annotated fields go out under their capitalized server
 * key names. distributorType starts as Android, so callers only set it for another source.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$DistributorType;
import com.bradarix.tlx.api.constant.Path$Product;

public class PackageDetailReq extends TaoRequest<PackageDetailResp> {

    /**
     * This is a primitive int, so an unset id is written as 0 and is not left out.
     */
    @Expose
    @SerializedName("ProductId")
    public int productId;

    /**
     * 团期，也就是出发日期
     */
    @Expose
    @SerializedName("BookingDate")
    public long bookingDate;

    /**
     * 组合的Id
     */
    @Expose
    @SerializedName("PackageId")
    public int packageId;

    /**
     * 当前请求来源，没有赋值时默认为Android
     */
    @Expose
    @SerializedName("DistributorType")
    public Enum$DistributorType distributorType = Enum$DistributorType.Android;

    /**
     * The generic parameter ties this path to PackageDetailResp, so the endpoint and the response
     * type must change together.
     */
    @Override
    protected String getPath() {
        return Path$Product.QUERY_PACKAGE_DETAIL;
    }
}
