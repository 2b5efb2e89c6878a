/*
 * A request for a package's prices over a date range, sent to the package price-date path and
 * answered by PackagePriceDateResp. distributorType defaults to Android.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$DistributorType;
import com.bradarix.tlx.api.constant.Path$Product;

import org.joda.time.DateTime;

public class PackagePriceDateReq extends TaoRequest<PackagePriceDateResp> {

    /**
     * packageId and productId are primitive ints, so they are sent as 0 when not set.
     */
    @Expose
    @SerializedName("PackageId")
    public int packageId;

    @Expose
    @SerializedName("ProductId")
    public int productId;

    /**
     * beginDate and endDate are Joda DateTime values and stay null until assigned. Their wire
     * format depends on the DateTime handling in the Gson instance the client uses.
     */
    @Expose
    @SerializedName("BeginDate")
    public DateTime beginDate;

    @Expose
    @SerializedName("EndDate")
    public  DateTime endDate;

    /**
     * 当前请求来源，没有赋值时默认为Android
     */
    @Expose
    @SerializedName("DistributorType")
    public Enum$DistributorType distributorType = Enum$DistributorType.Android;

    @Override
    protected String getPath() {
        return Path$Product.PACKAGE_PRICE_DATE;
    }
}
