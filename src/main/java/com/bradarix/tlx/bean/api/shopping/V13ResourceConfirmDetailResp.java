/*
 * Receives the resource confirm-detail answer for one product item: a price model, booking notice
 * texts, ID types, quantity limits per main price type and a list of DetailsEntity. Each
 * DetailsEntity echoes a selected resource and attaches its ResourceGroupEntity, whose resources
 * are full V13ResourcesEntity objects with their own price rows. Gson fills every nested class
 * from the keys given in @SerializedName. No method here checks or derives a value, so callers
 * read the fields as the server sent them.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * productItemId and priceModel stay 0 when their keys are absent, because Gson leaves primitives
 * at their Java defaults.
 */
public class V13ResourceConfirmDetailResp {
    /**
     * ProductItemId : 0
     * PriceModel : 0
     * Details : [{"SelectedResource":{"ResourceId":0,"ResourceType":0},"ResourceGroup":{"GroupMark":"","IsResourceRandom":false,"Resources":[{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]},"RealType":0,"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]
     * IdTypes : [1]
     * MainPriceTypes : [{"PriceType":0,"MinQuantity":0,"MaxQuantity":0}]
     * BookingNotice : {"Remark":"","TravelInfo":"","FeeInclude":"","FeeExclude":"","SecurityGuide":"","BreachClause":"","BookingLimit":"","PayInfo":"","VisaExplain":""}
     */

    @Expose
    @SerializedName("ProductItemId")
    public int productItemId;
    /**
     * priceModel is kept as a raw int, and this class maps it to nothing.
     */
    @Expose
    @SerializedName("PriceModel")
    public int priceModel;
    /**
     * A single object of nine text blocks; each one is null if the server omits its key.
     */
    @Expose
    @SerializedName("BookingNotice")
    public BookingNoticeEntity bookingNotice;
    /**
     * Detail entries in JSON order; the selectedResource in each lets a caller match it back to a
     * ResourceSummarysEntity it sent.
     */
    @Expose
    @SerializedName("Details")
    public List<DetailsEntity> details;
    /**
     * The element type is Enum.IDType, so code that reads idTypes works with enum constants rather
     * than raw numbers.
     */
    @Expose
    @SerializedName("IdTypes")
    public List<com.bradarix.tlx.tools.network.constant.Enum.IDType> idTypes;
    /**
     * Each MainPriceTypeEntity gives a price type with the minimum and maximum quantity for it.
     */
    @Expose
    @SerializedName("MainPriceTypes")
    public List<MainPriceTypeEntity> mainPriceTypes;

    /**
     * Reuses the request's SelectedResourceEntity, so the ResourceId and ResourceType keys have
     * the same shape in the request and the response.
     */
    public class DetailsEntity {
        /**
         * SelectedResource : {"ResourceId":0,"ResourceType":0}
         * ResourceGroup : {"GroupMark":"","IsResourceRandom":false,"Resources":[{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]}
         * RealType : 0
         * PriceTypes : [{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]
         */

        @Expose
        @SerializedName("SelectedResource")
        public V13ResourceConfirmDetailReq.SelectedResourceEntity selectedResource;
        @Expose
        @SerializedName("ResourceGroup")
        public ResourceGroupEntity resourceGroup;
        /**
         * realType sits beside the resource group, not inside any single resource.
         */
        @Expose
        @SerializedName("RealType")
        public int realType;
        /**
         * Price rows at the detail level, separate from the priceTypes that each
         * V13ResourcesEntity in resourceGroup carries.
         */
        @Expose
        @SerializedName("PriceTypes")
        public List<V13ResourcePriceTypesEntity> priceTypes;
    }

    /**
     * Groups candidate resources under a groupMark with an isResourceRandom flag; resources holds
     * Parcelable V13ResourcesEntity items that can be passed on in a Bundle.
     */
    public class ResourceGroupEntity {
        /**
         * GroupMark :
         * IsResourceRandom : false
         * Resources : [{"ResourceName":"","CalculateMode":0,"PeopleCount":0,"Copies":0,"StartDay":0,"EndDay":0,"ResourceSalePrice":0,"AvailableInventory":0,"DateSelectMode":0,"LimitDays":0,"IsNeedEmail":false,"ResourceId":0,"ResourceType":0,"ResourceTravel":{"AirlineCode":"","FlightNumber":"","DepartCode":"","ArriveCode":"","AMRuleInfo":{"IsAtm":false,"IsShowNameInfo":false,"IsShowClientInfo":false,"IsVerifyIdentityInfo":false,"IsChangeClientInfo":false,"AtmTerminalUrl":""},"RuleInfo":{"BpaComment":"","GoodsBackComment":"","ChangeComment":"","AgainBuyComment":"","FinalComment":""},"FlightRefoundRuleInfo":{"HasRefoundRule":false,"RefoundRuleType":"","RefundRule":"","RefoundConfigList":[{"AdvanceHours":0,"ConfigValue":0}]}},"PriceTypes":[{"PriceId":0,"ParentPriceId":0,"PriceTypeName":"","PriceType":0,"UnitPrice":0,"Copies":0,"MinQuantity":0,"MaxQuantity":0,"MarketPrice":0}]}]
         */

        @Expose
        @SerializedName("GroupMark")
        public String groupMark;
        /**
         * Defaults to false when IsResourceRandom is absent.
         */
        @Expose
        @SerializedName("IsResourceRandom")
        public boolean isResourceRandom;
        @Expose
        @SerializedName("Resources")
        public List<V13ResourcesEntity> resources;
    }

    /**
     * Text sections of the booking notice, one String per JSON key; none is required, so any of
     * them may be null.
     */
    public class BookingNoticeEntity {
        /**
         * Remark :
         * TravelInfo :
         * FeeInclude :
         * FeeExclude :
         * SecurityGuide :
         * BreachClause :
         * BookingLimit :
         * PayInfo :
         * VisaExplain :
         */

        @Expose
        @SerializedName("Remark")
        public String remark;
        @Expose
        @SerializedName("TravelInfo")
        public String travelInfo;
        @Expose
        @SerializedName("FeeInclude")
        public String feeInclude;
        @Expose
        @SerializedName("FeeExclude")
        public String feeExclude;
        @Expose
        @SerializedName("SecurityGuide")
        public String securityGuide;
        @Expose
        @SerializedName("BreachClause")
        public String breachClause;
        @Expose
        @SerializedName("BookingLimit")
        public String bookingLimit;
        @Expose
        @SerializedName("PayInfo")
        public String payInfo;
        @Expose
        @SerializedName("VisaExplain")
        public String visaExplain;
    }

    /**
     * Quantity bounds for one price type; a missing MinQuantity or MaxQuantity reads as 0, so a 0
     * here cannot be told apart from an omitted key.
     */
    public class MainPriceTypeEntity {
        /**
         * PriceType : 0
         * MinQuantity : 0
         * MaxQuantity : 0
         */

        @Expose
        @SerializedName("PriceType")
        public int priceType;
        @Expose
        @SerializedName("MinQuantity")
        public int minQuantity;
        @Expose
        @SerializedName("MaxQuantity")
        public int maxQuantity;
    }
}
