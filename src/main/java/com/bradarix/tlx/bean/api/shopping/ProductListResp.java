/*
 * Product list response and its nested shapes. Gson fills the top-level fields: a product summary
 * list, a total count, departure cities, travel day counts and resource tags. Each Product may
 * carry tag lists and an image list, and each image holds size variants. The product list starts
 * as an empty ArrayList, so when its key is missing callers get an empty list rather than null,
 * while the other lists stay null. KeywordSearchResp reuses Product, and ProductListReq reuses
 * DepartureCity for both destinations and departures.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductListResp {
    // region Inner Class

    public class Product {
        /**
         * Identifies the product. The id is read as an int from the ProductId key.
         */
        @Expose
        @SerializedName("ProductId")
        public int productId;

        /**
         * The product's minimum type arrives as an int code, while ProductType below is a String.
         * The two keys are separate values.
         */
        @Expose
        @SerializedName("ProductMinType")
        public int productMinType;
        @Expose
        @SerializedName("ProductType")
        public String productType;

        @Expose
        @SerializedName("ProductName")
        public String productName;

        /**
         * The Java name is unit, but Gson reads it from the PriceUnit key. Renaming the field does
         * not change the wire key; only SerializedName does.
         */
        @Expose
        @SerializedName("PriceUnit")
        public String unit;

        @Expose
        @SerializedName("SubName")
        public String subName;

        /**
         * Prices are parsed into doubles as sent. This class applies no rounding or currency
         * handling.
         */
        @Expose
        @SerializedName("MarketPrice")
        public double marketPrice;

        @Expose
        @SerializedName("MinPrice")
        public double minPrice;

        @Expose
        @SerializedName("ProductCategoryName")
        public String productCategoryName;

        /**
         * Here the key is CategoryID, with a capital D, unlike the CategoryId key used in
         * KeywordMatchResp. The spelling must match the server's key exactly.
         */
        @Expose
        @SerializedName("CategoryID")
        public int categoryID;

        @Expose
        @SerializedName("ProductMinTypeName")
        public String productMinTypeName;

        @Expose
        @SerializedName("DestinationName")
        public String destinationName;

        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;

        /**
         * The three tag lists are plain Strings. A list left out of the JSON stays null, so
         * callers should check before iterating.
         */
        @Expose
        @SerializedName("MarketingTags")
        public List<String> marketingTags;


        @Expose
        @SerializedName("ResourceTags")
        public List<String> resourceTags;


        @Expose
        @SerializedName("DiscountsTags")
        public List<String> discountsTags;

        /// <summary>
        /// 已售卖的份数
        /// </summary>
        @SerializedName("SoldCopies")
        @Expose
        public int soldCopies;

        /// <summary>
        /// 产品是否启用
        /// </summary>
        @SerializedName("IsActive")
        @Expose
        public boolean isActive;

        /// <summary>
        /// 产品属性
        /// </summary>
        @SerializedName("ProductAttribute")
        @Expose
        public int productAttribute;

        /// <summary>
        /// 图片列表
        /// </summary>
        @SerializedName("ImageList")
        @Expose
        public List<ProductImage> imageList;
    }

    /**
     * One product image. Its size variants are in imageSizeList, and isFrontCover marks the cover
     * image.
     */
    public class ProductImage {
        /// <summary>
        /// 不同尺寸的图片
        /// </summary>
        @SerializedName("ImageSizeList")
        @Expose
        public List<Image> imageSizeList;

        /// <summary>
        /// 图片是否是封面
        /// </summary>
        @SerializedName("IsFrontCover")
        @Expose
        public boolean isFrontCover;
    }

    /**
     * A single size variant of an image, with its URL and its pixel height and width as ints.
     */
    public class Image {

        /// <summary>
        /// Url
        /// </summary>
        @SerializedName("Url")
        @Expose
        public String url;

        /// <summary>
        /// Height
        /// </summary>
        @SerializedName("Height")
        @Expose
        public int height;

        /// <summary>
        /// Width
        /// </summary>
        @SerializedName("Width")
        @Expose
        public int width;
    }

    /**
     * A city or range entry. It is static, so it can be built without a ProductListResp instance,
     * and ProductListReq sends it for both destinations and departures. The Java names say range,
     * but the JSON keys say Address.
     */
    public static class DepartureCity {

        /**
         * rangeId is a String read from the AddressId key.
         */
        @SerializedName("AddressId")
        @Expose
        public String rangeId;


        @SerializedName("AddressName")
        @Expose
        public String rangeName;


        /**
         * rangeType is an int read from the AddressType key.
         */
        @SerializedName("AddressType")
        @Expose
        public int rangeType;
    }

    /**
     * A resource tag pairs an int id with its display name. It is used for the top-level
     * resourceTags filter list.
     */
    public class ResourceTag {
        @Expose
        @SerializedName("TagId")
        public int tagId;

        @Expose
        @SerializedName("TagName")
        public String tagName;
    }


    // endregion


    // region Fields
    @Expose
    @SerializedName("ProductSummarys")
    public List<Product> productList = new ArrayList<>();

    /**
     * The total is read from the Total key and may exceed the number of products in the list.
     */
    @Expose
    @SerializedName("Total")
    public int total;

    /// <summary>
    /// 出发城市
    /// </summary>
    @SerializedName("Departures")
    @Expose
    public List<DepartureCity> departureCityList;

    /// <summary>
    /// 旅游天数
    /// </summary>
    @SerializedName("TravelDays")
    @Expose
    public List<Integer> travelDays;

    /// <summary>
    /// 产品资源标签
    /// </summary>
    @SerializedName("ResourceTags")
    @Expose
    public List<ResourceTag> resourceTags;


    // endregion

}
