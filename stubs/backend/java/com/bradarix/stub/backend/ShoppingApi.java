// Stand-in for the app's backend server: the /WirelessServer/Shopping/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The home page: entrances (banners, navigation, headlines, daily special, ...) and product modules. */
final class ShoppingApi {

    private ShoppingApi() {
    }

    static void register(BackendServer server) {
        server.add("/Shopping/HomeEntranceQuery", ShoppingApi::homeEntranceQuery);
        server.add("/Shopping/HomeProductSearch", ShoppingApi::homeProductSearch);
    }

    /** HomeEntranceQueryResp, built from the seed's Home section, the products and the coupons. */
    static JsonElement homeEntranceQuery(Call call) {
        Store store = call.store;
        JsonObject home = Json.object(store.seed, "Home");

        // Banners keep their time window; the app itself hides those outside it.
        List<JsonObject> banners = new ArrayList<>();
        int sort = 0;
        for (JsonObject b : Json.objects(home, "Banners")) {
            long end = Store.millis(Json.str(b, "End"));
            if (end <= call.now) continue; // an ended banner is not sent at all
            banners.add(Json.obj(
                    "BeginTime", Store.millis(Json.str(b, "Begin")),
                    "ImageUrl", Json.str(b, "Image"),
                    "Sort", ++sort,
                    "DirectedUrl", Json.str(b, "Url"),
                    "EndTime", end));
        }

        List<JsonObject> navigation = new ArrayList<>();
        for (JsonObject n : Json.objects(home, "Navigation")) {
            navigation.add(Json.obj(
                    "DirectedUrl", Json.str(n, "Url"),
                    "Text", Json.str(n, "Text"),
                    "ImageUrl", Json.str(n, "Image"),
                    "MenuCategory", Json.integer(n, "MenuCategory", 0)));
        }

        List<JsonObject> marketing = new ArrayList<>();
        for (JsonObject m : Json.objects(home, "Marketing")) {
            marketing.add(Json.obj(
                    "Top", Json.number(m, "Top", 0),
                    "Width", Json.number(m, "Width", 0),
                    "Index", Json.integer(m, "Index", 0),
                    "ImageSizeW", Json.integer(m, "ImageSizeW", 0),
                    "Url", Json.str(m, "Url"),
                    "Height", Json.number(m, "Height", 0),
                    "ImageUrl", Json.str(m, "Image"),
                    "ImageSizeH", Json.integer(m, "ImageSizeH", 0),
                    "Left", Json.number(m, "Left", 0)));
        }

        List<JsonObject> headlines = new ArrayList<>();
        for (JsonObject h : Json.objects(home, "Headlines")) {
            headlines.add(Json.obj("Title", Json.str(h, "Title"), "DirectedUrl", Json.str(h, "Url")));
        }

        return Json.obj(
                "SearchPlaceholder", Json.str(home, "SearchPlaceholder"),
                "DailySpecialPrice", dailySpecial(call, home),
                "BannerDetails", banners,
                "NavigationEntrances", navigation,
                "MarketingEntrances", marketing,
                "TravelHeadlines", headlines,
                "HotRecommendations", hotRecommendations(store, Json.integer(home, "HotRecommendationCount", 4)));
    }

    /**
     * Today's special: the seed's product, its prices, ending at the next +08:00 midnight; the
     * promotion is the largest deduction among the coupons on offer on the home page (scene 2).
     */
    private static JsonObject dailySpecial(Call call, JsonObject home) {
        JsonObject product = call.store.product(Json.integer(home, "DailySpecialProductId", -1));
        if (product == null) return null;
        double original = Json.number(product, "OriginalPrice", 0);
        double sale = Json.number(product, "SalePrice", 0);
        double maxPromotion = 0;
        for (JsonObject strategy : Json.objects(call.store.seed, "CouponStrategies")) {
            if (!Json.ints(strategy, "SceneTypes").contains(2)) continue;
            for (JsonObject d : Json.objects(strategy, "Details")) {
                if (Json.number(d, "StartAmount", 0) <= sale) {
                    maxPromotion = Math.max(maxPromotion, Json.number(d, "DeductionAmount", 0));
                }
            }
        }
        return Json.obj(
                "EndTime", Store.startOfDay(call.now) + Store.DAY,
                "MinPrice", sale,
                "ProductName", Json.str(product, "Name"),
                "DiscountAmount", Math.max(0, original - sale),
                "ImageUrl", Json.str(product, "Image"),
                "DirectedUrl", call.store.url("Product", Json.integer(product, "Id", 0)),
                "NewProductOnlineTime", Json.str(home, "NewProductOnlineTime"),
                "OriginalPrice", original,
                "MaxPromotionAmount", maxPromotion);
    }

    /** "猜你想去": the hot cities with the most products, best sellers first. */
    private static List<JsonObject> hotRecommendations(Store store, int count) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : Json.objects(store.seed, "Cities")) {
            if (Json.bool(c, "Hot") && Json.str(c, "Image") != null) hot.add(c);
        }
        hot.sort(Comparator.comparingInt((JsonObject c) -> -soldTo(store, Json.str(c, "Id"))));
        List<JsonObject> trips = new ArrayList<>();
        for (JsonObject c : hot.subList(0, Math.min(count, hot.size()))) {
            trips.add(Json.obj("ImageUrl", Json.str(c, "Image"),
                    "DirectUrl", store.url("ProductList", Json.str(c, "Id"))));
        }
        return trips;
    }

    private static int soldTo(Store store, String cityId) {
        int sold = 0;
        for (JsonObject p : Json.objects(store.seed, "Products")) {
            if (cityId.equals(Json.str(p, "Destination"))) sold += Json.integer(p, "SoldCopies", 0);
        }
        return sold;
    }

    /** V15QueryHomeProductResp: the seed's modules with their products' current prices. */
    static JsonElement homeProductSearch(Call call) {
        Store store = call.store;
        List<JsonObject> modules = new ArrayList<>();
        int sequence = 0;
        for (JsonObject m : Json.objects(Json.object(store.seed, "Home"), "Modules")) {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject b : Json.objects(m, "Banners")) {
                banners.add(Json.obj("ImageUrl", Json.str(b, "Image"), "DirectedUrl", Json.str(b, "Url")));
            }
            List<JsonObject> details = new ArrayList<>();
            for (int id : Json.ints(m, "ProductIds")) {
                JsonObject p = store.product(id);
                if (p == null) continue;
                details.add(Json.obj(
                        "ImageUrl", Json.str(p, "Image"),
                        "ProductId", id,
                        "ProductName", Json.str(p, "Name"),
                        "SubName", Json.str(p, "SubName"),
                        "OriginalSalePrice", Json.number(p, "OriginalPrice", 0),
                        "SalePrice", Json.number(p, "SalePrice", 0),
                        "SoldCopies", Json.integer(p, "SoldCopies", 0),
                        "Units", Json.str(p, "Units"),
                        "MarketTag", Json.str(p, "MarketTag"),
                        "Sequence", details.size() + 1,
                        "SaleType", Json.integer(p, "SaleType", 0),
                        "RecommendReason", Json.str(p, "RecommendReason")));
            }
            if (details.isEmpty() && banners.isEmpty()) continue;
            modules.add(Json.obj(
                    "ModuleType", Json.integer(m, "ModuleType", 0),
                    "ModuleName", Json.str(m, "ModuleName"),
                    "Subtitle", Json.str(m, "Subtitle"),
                    "Sequence", ++sequence,
                    "MoreName", Json.str(m, "MoreName"),
                    "MoreUrl", Json.str(m, "MoreUrl"),
                    "HomeProductBanners", banners,
                    "HomProductDetails", details));
        }
        return Json.obj("HomeProductInfos", modules);
    }
}
