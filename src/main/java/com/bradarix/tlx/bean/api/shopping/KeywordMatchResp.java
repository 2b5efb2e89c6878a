/*
 * Response to the keyword match request, read from JSON through the SerializedName keys: a list of
 * matched products and a list of destination categories. After parsing, the
 * RequestManager.IResponse hook handleResponse walks the products and sets each one's tag from its
 * categoryId. The tag is the only value computed on the client side. Every other field is copied
 * as read, and a list whose key is absent stays null.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;

import java.util.List;

public class KeywordMatchResp implements RequestManager.IResponse {
    @SerializedName("MatchProducts")
    @Expose
    public List<MatchProduct> matchProductList;

    @SerializedName("DestinationCategory")
    @Expose
    public List<SearchCategory> searchCategoryList;

    @Override
    public void handleResponse() {
        // The loop runs only when ListUtil.size reports at least one product. Otherwise the
        // response is left as parsed and no tag is set.
        if (ListUtil.size(matchProductList) > 0) {
            for (MatchProduct product : matchProductList) {
                // Category 1 gives "自由行" and 3 gives "必备". Category 7 and every other value, for
                // example 5 or 0, fall through to "玩乐". As a result, only 1 and 3 produce a
                // distinct tag.
                switch (product.categoryId) {
                    case 1:
                        product.tag = "自由行";
                        break;
                    case 3:
                        product.tag = "必备";
                        break;
                    case 7:
                        product.tag = "玩乐";
                        break;
                    default:
                        product.tag = "玩乐";
                        break;
                }
            }
        }
    }

    /**
     * One destination category entry. The address and category ids arrive as a mix of a String
     * (AddressId) and ints, so comparisons must respect each field's type.
     */
    public static class SearchCategory {
        @SerializedName("AddressId")
        @Expose
        public String addressId;

        @SerializedName("AddressType")
        @Expose
        public int addressType;

        @SerializedName("AddressName")
        @Expose
        public String addressName;

        @SerializedName("CategoryId")
        @Expose
        public int categoryId;

        @SerializedName("CategoryType")
        @Expose
        public int categoryType;

        @SerializedName("SubCategoryId")
        @Expose
        public int subCategoryId;

        @SerializedName("SubCategoryName")
        @Expose
        public String subCategoryName;

        @SerializedName("DisplayName")
        @Expose
        public String displayName;
    }

    public static class MatchProduct {
        @SerializedName("ProductId")
        @Expose
        public int productId;

        @SerializedName("ProductName")
        @Expose
        public String productName;

        @SerializedName("ProductMinType")
        @Expose
        public int productMinType;

        @SerializedName("CategoryId")
        @Expose
        public int categoryId;

        @SerializedName("MinPrice")
        @Expose
        public double minPrice;

        /**
         * The tag has no SerializedName or Expose, so it is not mapped from a JSON key. It holds
         * whatever handleResponse assigned, and stays null if that method has not run or the
         * product list was empty.
         */
        public String tag;

    }
}
