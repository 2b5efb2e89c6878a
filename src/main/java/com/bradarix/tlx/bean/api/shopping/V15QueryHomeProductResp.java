/*
 * Describes the JSON shape that Gson fills from a response: a list of modules, each with its own
 * banner list and product detail list. The class has no Parcel support and no logic; all of its
 * behaviour comes from Gson matching the annotated keys. The nested types are non-static inner
 * classes, so Java code that builds one must do it through an enclosing V15QueryHomeProductResp
 * instance.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class V15QueryHomeProductResp {
    @Expose
    @SerializedName("HomeProductInfos")
    public List<HomeProductInfo> homeProductInfos = new ArrayList<>();

    /**
     * Holds one module entry. Int keys absent from the JSON stay 0, and String or list keys stay
     * null.
     */
    public class HomeProductInfo{
        @Expose
        @SerializedName("ModuleType")
        public int moduleType;
        @Expose
        @SerializedName("ModuleName")
        public String moduleName;
        @Expose
        @SerializedName("Subtitle")
        public String subtitle;
        @Expose
        @SerializedName("Sequence")
        public int sequence;
        @Expose
        @SerializedName("MoreName")
        public String moreName;
        @Expose
        @SerializedName("MoreUrl")
        public String moreUrl;
        @Expose
        @SerializedName("HomeProductBanners")
        public List<HomeProductBanner> homeProductBanners;

        /**
         * The key is matched exactly as written, and it differs from the field name in spelling.
         * Any change to the string changes which JSON property fills this list.
         */
        @Expose
        @SerializedName("HomProductDetails")
        public List<HomeProductDetail> homProductDetails;

    }

    public class HomeProductBanner{
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("DirectedUrl")
        public String directedUrl;
    }


    public class HomeProductDetail{
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;

        @Expose
        @SerializedName("ProductId")
        public int productId;

        @Expose
        @SerializedName("ProductName")
        public String productName;

        @Expose
        @SerializedName("SubName")
        public String subName;

        /**
         * Both prices are doubles, so amounts are binary floating point and may carry rounding
         * error in arithmetic or display.
         */
        @Expose
        @SerializedName("OriginalSalePrice")
        public double originalSalePrice;

        @Expose
        @SerializedName("SalePrice")
        public double salePrice;

        @Expose
        @SerializedName("SoldCopies")
        public int soldCopies;

        @Expose
        @SerializedName("Units")
        public String units;

        @Expose
        @SerializedName("MarketTag")
        public String marketTag;

        @Expose
        @SerializedName("Sequence")
        public int sequence;

        @Expose
        @SerializedName("SaleType")
        public int saleType;

        @Expose
        @SerializedName("RecommendReason")
        public String recommendReason;
    }
}
