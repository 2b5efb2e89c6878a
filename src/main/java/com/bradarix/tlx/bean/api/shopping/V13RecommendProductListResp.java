/*
 * Maps the recommended-product answer onto a tree of nested classes: each GroupListEntity holds a
 * named list of ProductListEntity items, each product lists its ResourceListEntity entries, and
 * each entry carries a V13ResourcesEntity detail plus its V13ResourcePriceTypesEntity price rows.
 * Gson fills the tree from the JSON keys named in each @SerializedName. No method in this file
 * computes or checks a value, so callers walk productGroups, then products, then itemResources to
 * reach a resource.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only productGroups is declared at this level; Gson leaves it null when the ProductGroups key is
 * missing, so iterating it needs a null check.
 */
public class V13RecommendProductListResp {

    /**
     * ProductGroups: [{"GroupName":"","Products":[{"ProductId":0,"ProductItemId":0,"ProductName":"","ProductItemName":"","ProductSubName":"","IsChecked":false,"ItemResources":[{"ResourceId":0,"ResourceType":0,"RealType":0,"ResourceInfo":{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]}]}]
     */

    @Expose
    @SerializedName("ProductGroups")
    public List<GroupListEntity> productGroups;

    /**
     * Non-static inner class, so each instance belongs to an enclosing
     * V13RecommendProductListResp; groupName labels the group, and products keeps the order of the
     * JSON array.
     */
    public class GroupListEntity {
        /**
         * GroupName :
         * Products : [{"ProductId":0,"ProductItemId":0,"ProductName":"","ProductItemName":"","ProductSubName":"","IsChecked":false,"ItemResources":[{"ResourceId":0,"ResourceType":0,"RealType":0,"ResourceInfo":{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]}]
         */

        @Expose
        @SerializedName("GroupName")
        public String groupName;
        /**
         * An empty JSON array yields an empty list, and a missing key leaves the field null.
         */
        @Expose
        @SerializedName("Products")
        public List<ProductListEntity> products;
    }

    /**
     * One recommended product, identified by the same productId and productItemId pair that
     * V13RecommendProductListReq sends, plus three display names.
     */
    public class ProductListEntity {
        /**
         * ProductId : 0
         * ProductItemId : 0
         * ProductName :
         * ProductItemName :
         * ProductSubName :
         * IsChecked : false
         * ItemResources : [{"ResourceId":0,"ResourceType":0,"RealType":0,"ResourceInfo":{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]
         */

        @Expose
        @SerializedName("ProductId")
        public int productId;
        @Expose
        @SerializedName("ProductItemId")
        public int productItemId;
        @Expose
        @SerializedName("ProductName")
        public String productName;
        @Expose
        @SerializedName("ProductItemName")
        public String productItemName;
        @Expose
        @SerializedName("ProductSubName")
        public String productSubName;
        /**
         * Defaults to false when IsChecked is absent, because Gson leaves a primitive at its Java
         * default.
         */
        @Expose
        @SerializedName("IsChecked")
        public boolean isChecked;
        /**
         * The resources that make up this product item, each as a ResourceListEntity.
         */
        @Expose
        @SerializedName("ItemResources")
        public List<ResourceListEntity> itemResources;
    }

    /**
     * Pairs a resource's id and types with its full V13ResourcesEntity detail and price rows;
     * resourceId and resourceType are the same two values a
     * V13ResourceConfirmDetailReq.SelectedResourceEntity carries, so a selection can be built by
     * copying them.
     */
    public class ResourceListEntity {
        /**
         * ResourceId : 0
         * ResourceType : 0
         * RealType : 0
         * ResourceInfo : {"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}
         */

        @Expose
        @SerializedName("ResourceId")
        public int resourceId;
        /**
         * Primitive int fields read as 0 when their keys are missing, which cannot be told apart
         * from a real 0.
         */
        @Expose
        @SerializedName("ResourceType")
        public int resourceType;
        /**
         * realType is kept apart from resourceType, and this class defines no rule linking the
         * two.
         */
        @Expose
        @SerializedName("RealType")
        public int realType;
        /**
         * V13ResourcesEntity is Parcelable, so this detail can be put into a Bundle or Intent even
         * though ResourceListEntity itself is not.
         */
        @Expose
        @SerializedName("ResourceInfo")
        public V13ResourcesEntity resourceInfo;
        /**
         * Price rows at this level, held separately from the priceTypes inside resourceInfo.
         */
        @Expose
        @SerializedName("PriceTypes")
        public List<V13ResourcePriceTypesEntity> priceTypes;
    }

}
