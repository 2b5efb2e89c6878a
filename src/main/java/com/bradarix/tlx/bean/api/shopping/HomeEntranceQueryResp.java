/*
 * Home page payload in one response: a search placeholder, one flash-sale record, banners,
 * navigation and marketing entrances, headlines and hot recommendations, each under its
 * capitalised JSON key. Gson leaves any missing key as null, so every section may be absent.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.accounts.MarketingEntrances;
import com.bradarix.tlx.bean.api.accounts.NavigationEntrances;

import java.util.List;

public class HomeEntranceQueryResp {

    @Expose
    @SerializedName("SearchPlaceholder")
    public String searchPlaceholder;
    /**
     * This is a single object, not a list, unlike the sections after it.
     */
    @Expose
    @SerializedName("DailySpecialPrice")
    public DailySpecialPrice dailySpecialPrice;
    @Expose
    @SerializedName("BannerDetails")
    public List<HomeBannerDetail> bannerDetails;
    @Expose
    @SerializedName("NavigationEntrances")
    public List<NavigationEntrances> navigationEntrances;
    @Expose
    @SerializedName("MarketingEntrances")
    public List<MarketingEntrances> marketingEntrances;
    @Expose
    @SerializedName("TravelHeadlines")
    public List<TravelHeadline> travelHeadlines;
    @Expose
    @SerializedName("HotRecommendations")
    public List<NextTrip> hotRecommendations;


}
