/*
 * Price calculation result: original and payable totals, a list of typed discount amounts, and a
 * list of price lines. Each price line has a name, a sub-name, a copy count with a flag saying
 * whether to show it, and a unit price.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V13RealtimeCalculatePriceResp {

    /**
     * 总费用
     */
    @Expose
    @SerializedName("OriginalAmount")
    public double originalAmount;


    /**
     * 应付金额
     */
    @Expose
    @SerializedName("PayableAmount")
    public double payableAmount;

    /**
     * 优惠明细
     */
    @Expose
    @SerializedName("DiscountDetails")
    public List<DiscountDetailsEntity> discountDetails;


    /**
     * 价格明细
     */
    @Expose
    @SerializedName("PriceDetails")
    public List<V15PriceDetailsEntity> priceDetails;


    /**
     * One discount item; discountType is an integer whose values are not defined in this class.
     */
    public class DiscountDetailsEntity {

        /**
         * 类别
         */
        @Expose
        @SerializedName("DiscountType")
        public int discountType;

        /**
         * 优惠金额
         */
        @Expose
        @SerializedName("DiscountAmount")
        public double discountAmount;

    }


    /**
     * One price line; isShowCopies says whether copies should be displayed with the line, and
     * unitPrice is the price of a single unit.
     */
    public class V15PriceDetailsEntity {


        /**
         * 价格名称
         */
        @Expose
        @SerializedName("PriceName")
        public String priceName;


        /**
         * 子级名称
         */
        @Expose
        @SerializedName("PriceSubName")
        public String priceSubName;


        /**
         * 份数
         */
        @Expose
        @SerializedName("Copies")
        public int copies;


        /**
         * 是否显示份数
         */
        @Expose
        @SerializedName("IsShowCopies")
        public boolean isShowCopies;

        /**
         * 单价
         */
        @Expose
        @SerializedName("UnitPrice")
        public double unitPrice;

    }


}
