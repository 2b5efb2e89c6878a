// Stand-in for the app's backend server: the /WirelessServer/Shopping/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The home page: entrances (banners, navigation, headlines, daily special, ...) and product
 * modules; the catalog: product list and keyword search with filters and paging, suggestions, hot
 * words, ranges and categories; each item's price calendar.
 */
final class ShoppingApi {

    private ShoppingApi() {
    }

    static void register(BackendServer server) {
        server.add("/Shopping/HomeEntranceQuery", ShoppingApi::homeEntranceQuery);
        server.add("/Shopping/HomeProductSearch", ShoppingApi::homeProductSearch);
        server.add("/Shopping/ProductSearchV2", ShoppingApi::productSearch);
        server.add("/Shopping/KeywordSearch", ShoppingApi::keywordSearch);
        server.add("/Shopping/KeywordMatch", ShoppingApi::keywordMatch);
        server.add("/Shopping/GetRecommendKeyword", ShoppingApi::recommendKeyword);
        server.add("/Shopping/GetProductRangeV2", ShoppingApi::productRange);
        server.add("/Shopping/GetProductCategoryV2", ShoppingApi::productCategory);
        server.add("/Shopping/PriceCalendarV2", ShoppingApi::priceCalendar);
        server.add("/Shopping/MultiItemPriceCalendar", ShoppingApi::multiItemPriceCalendar);
        server.add("/Shopping/CanBookingPriceTypes", ShoppingApi::canBookingPriceTypes);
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

    // ---------------------------------------------------------------- catalog

    static final int SORT_PRICE = 1;
    static final int SORT_SALES = 2;
    static final int CITY = 16;
    static final int REGION = 4;

    /** What a list or search request asks for; null or empty means no filter. */
    private static final class Filter {
        String keyword;
        List<String> categories = new ArrayList<>();
        List<String> destinations = new ArrayList<>();
        List<String> departures = new ArrayList<>();
        List<Integer> days = new ArrayList<>();
        List<Integer> resourceTags = new ArrayList<>();
        int topic;
        LocalDate from;
        LocalDate to;

        static Filter of(JsonObject body) {
            Filter f = new Filter();
            String keyword = Json.str(body, "Keyword");
            f.keyword = keyword == null || keyword.trim().isEmpty() ? null : keyword.trim();
            for (String id : Json.strings(body, "CategoryIDs")) {
                if (!id.isEmpty()) f.categories.add(id);
            }
            for (JsonObject d : Json.objects(body, "Destinations")) f.destinations.add(Json.str(d, "AddressId"));
            for (JsonObject d : Json.objects(body, "Departures")) f.departures.add(Json.str(d, "AddressId"));
            f.days = Json.ints(body, "TravelDayList");
            f.resourceTags = Json.ints(body, "ResourceTagIds");
            f.topic = Json.integer(body, "TopicTagId", 0);
            long start = (long) Json.number(body, "StartDate", 0);
            long end = (long) Json.number(body, "EndDate", 0);
            f.from = start > 0 ? Store.day(start) : null;
            f.to = end > 0 ? Store.day(end) : null;
            return f;
        }
    }

    /** Every seed product that meets the filter, in seed order; departures are left out when asked. */
    private static List<JsonObject> find(Store store, Filter f, boolean byDeparture, long now) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Json.objects(store.seed, "Products")) {
            int id = Json.integer(p, "Id", 0);
            JsonObject d = store.productDetails(id);
            if (d == null) continue;
            String category = Json.str(d, "Category");
            JsonObject top = store.topCategory(category);
            if (!f.categories.isEmpty() && !f.categories.contains(category)
                    && (top == null || !f.categories.contains(Json.str(top, "Id")))) continue;
            if (!f.destinations.isEmpty() && !store.inPlaces(Json.str(p, "Destination"), f.destinations)) continue;
            if (byDeparture && !f.departures.isEmpty() && !f.departures.contains(Json.str(p, "Departure"))) continue;
            if (!f.days.isEmpty() && !f.days.contains(Json.integer(d, "Days", 0))) continue;
            if (!Json.ints(d, "ResourceTags").containsAll(f.resourceTags)) continue;
            if (f.topic > 0 && !Json.ints(d, "Topics").contains(f.topic)) continue;
            if ((f.from != null || f.to != null) && !onSale(store, d, f.from, f.to, now)) continue;
            if (f.keyword != null && !mentions(store, p, d, f.keyword)) continue;
            found.add(p);
        }
        return found;
    }

    private static boolean onSale(Store store, JsonObject details, LocalDate from, LocalDate to, long now) {
        for (JsonObject item : Json.objects(details, "Items")) {
            for (Store.DayPrice day : store.calendar(Json.integer(item, "ItemId", 0), now)) {
                if (day.stock > 0 && (from == null || !day.date.isBefore(from)) && (to == null || !day.date.isAfter(to))) return true;
            }
        }
        return false;
    }

    /** The keyword is in the name, the sub-name, the product's keywords, its destination or its category. */
    private static boolean mentions(Store store, JsonObject p, JsonObject details, String keyword) {
        List<String> texts = new ArrayList<>(Json.strings(details, "Keywords"));
        texts.add(Json.str(p, "Name"));
        texts.add(Json.str(p, "SubName"));
        texts.add(Json.str(store.city(Json.str(p, "Destination")), "Name"));
        texts.add(store.categoryName(Json.str(details, "Category")));
        for (String text : texts) {
            if (text != null && text.contains(keyword)) return true;
        }
        return false;
    }

    /** The lowest adult price on a day with stock, or 0 when nothing is on sale ("实时计价"). */
    private static double minPrice(Store store, JsonObject details, long now) {
        double min = 0;
        for (JsonObject item : Json.objects(details, "Items")) {
            for (Store.DayPrice day : store.calendar(Json.integer(item, "ItemId", 0), now)) {
                if (day.stock > 0 && (min == 0 || day.adult < min)) min = day.adult;
            }
        }
        return min;
    }

    /** Sorts by SortField (1 price, 2 sales, else seed order) in SortDirection (0 up, 1 down). */
    private static void sort(Store store, List<JsonObject> products, JsonObject body, long now) {
        int field = Json.integer(body, "SortField", 0);
        Comparator<JsonObject> order;
        if (field == SORT_PRICE) {
            order = Comparator.comparingDouble(p -> minPrice(store, store.productDetails(Json.integer(p, "Id", 0)), now));
        } else if (field == SORT_SALES) {
            order = Comparator.comparingInt(p -> Json.integer(p, "SoldCopies", 0));
        } else {
            return;
        }
        products.sort(Json.integer(body, "SortDirection", 0) == 1 ? order.reversed() : order);
    }

    /** The page PageIndex (from 1) of PageSize (10 when not given) products. */
    private static List<JsonObject> page(List<JsonObject> products, JsonObject body) {
        int size = Json.integer(body, "PageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(products.size(), (Math.max(1, Json.integer(body, "PageIndex", 1)) - 1) * size);
        return products.subList(from, Math.min(products.size(), from + size));
    }

    /** The app's ProductListResp.Product for a seed product, priced from its calendar. */
    static JsonObject productSummary(Store store, JsonObject p, long now) {
        int id = Json.integer(p, "Id", 0);
        JsonObject d = store.productDetails(id);
        JsonObject top = store.topCategory(Json.str(d, "Category"));
        List<String> resourceTags = new ArrayList<>();
        for (JsonObject tag : Json.objects(Json.object(store.seed, "Catalog"), "ResourceTags")) {
            if (Json.ints(d, "ResourceTags").contains(Json.integer(tag, "Id", 0))) resourceTags.add(Json.str(tag, "Name"));
        }
        List<String> marketing = new ArrayList<>();
        String tag = Json.str(p, "MarketTag");
        if (tag != null && !tag.isEmpty()) marketing.add(tag);
        double minPrice = minPrice(store, d, now);
        return Json.obj(
                "ProductId", id,
                "ProductMinType", Json.integer(d, "MinType", 0),
                "ProductName", Json.str(p, "Name"),
                "PriceUnit", Json.str(p, "Units"),
                "SubName", Json.str(p, "SubName"),
                "MarketPrice", Json.number(p, "OriginalPrice", 0),
                "MinPrice", minPrice,
                "ProductCategoryName", store.categoryName(Json.str(d, "Category")),
                "CategoryID", top == null ? 0 : Integer.parseInt(Json.str(top, "Id")),
                "DestinationName", Json.str(store.city(Json.str(p, "Destination")), "Name"),
                "ImageUrl", Json.str(p, "Image"),
                "MarketingTags", marketing,
                "ResourceTags", resourceTags,
                "DiscountsTags", new ArrayList<>(),
                "SoldCopies", Json.integer(p, "SoldCopies", 0),
                "IsActive", minPrice > 0,
                "ProductAttribute", 0);
    }

    private static List<JsonObject> summaries(Store store, List<JsonObject> products, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products) list.add(productSummary(store, p, now));
        return list;
    }

    /**
     * ProductListReq → one page of the products that meet every filter; the departures, travel
     * days and resource tags of the products that meet the other filters, for the filter menu.
     */
    static JsonElement productSearch(Call call) {
        Store store = call.store;
        Filter f = Filter.of(call.body);
        f.keyword = null;
        List<JsonObject> found = find(store, f, true, call.now);
        sort(store, found, call.body, call.now);

        Map<String, JsonObject> departures = new LinkedHashMap<>();
        Set<Integer> days = new TreeSet<>();
        Set<Integer> tagIds = new LinkedHashSet<>();
        for (JsonObject p : find(store, f, false, call.now)) {
            JsonObject city = store.city(Json.str(p, "Departure"));
            if (city != null) {
                departures.putIfAbsent(Json.str(city, "Id"), Json.obj("AddressId", Json.str(city, "Id"),
                        "AddressName", Json.str(city, "Name"), "AddressType", CITY));
            }
            JsonObject d = store.productDetails(Json.integer(p, "Id", 0));
            days.add(Json.integer(d, "Days", 0));
            tagIds.addAll(Json.ints(d, "ResourceTags"));
        }
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject tag : Json.objects(Json.object(store.seed, "Catalog"), "ResourceTags")) {
            if (tagIds.contains(Json.integer(tag, "Id", 0))) {
                tags.add(Json.obj("TagId", Json.integer(tag, "Id", 0), "TagName", Json.str(tag, "Name")));
            }
        }
        return Json.obj(
                "ProductSummarys", summaries(store, page(found, call.body), call.now),
                "Total", found.size(),
                "Departures", new ArrayList<>(departures.values()),
                "TravelDays", new ArrayList<>(days),
                "ResourceTags", tags);
    }

    /**
     * KeywordSearchReq → one page of the products the keyword finds within the filters, with the
     * destinations (region → cities) and categories of everything the keyword finds; when nothing
     * is found, the best sellers as recommendations.
     */
    static JsonElement keywordSearch(Call call) {
        Store store = call.store;
        Filter f = Filter.of(call.body);
        List<JsonObject> found = find(store, f, true, call.now);
        sort(store, found, call.body, call.now);
        int size = Math.max(1, Json.integer(call.body, "PageSize", 10));

        Filter keywordOnly = new Filter();
        keywordOnly.keyword = f.keyword;
        List<JsonObject> all = find(store, keywordOnly, true, call.now);
        List<JsonObject> recommended = new ArrayList<>();
        if (found.isEmpty()) {
            recommended.addAll(Json.objects(store.seed, "Products"));
            recommended.sort(Comparator.comparingInt((JsonObject p) -> -Json.integer(p, "SoldCopies", 0)));
            recommended = recommended.subList(0, Math.min(4, recommended.size()));
        }
        return Json.obj(
                "TotalPages", (found.size() + size - 1) / size,
                "TotalRecords", found.size(),
                "SearchProducts", summaries(store, page(found, call.body), call.now),
                "RecommendProducts", summaries(store, recommended, call.now),
                "Destinations", destinationTree(store, all),
                "Categorys", categoryTree(store, all));
    }

    /** The regions (each with itself, then its cities) the products go to. */
    private static List<JsonObject> destinationTree(Store store, List<JsonObject> products) {
        List<JsonObject> regions = new ArrayList<>();
        for (JsonObject region : Json.objects(store.seed, "Regions")) {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonObject city : Json.objects(store.seed, "Cities")) {
                if (!Json.str(region, "Id").equals(Json.str(city, "Region"))) continue;
                if (goesTo(products, Json.str(city, "Id"))) cities.add(Store.cityAddress(city));
            }
            if (cities.isEmpty()) continue;
            cities.add(0, Store.addressEntity(Json.str(region, "Id"), Json.str(region, "Name"), REGION, null, null));
            JsonObject entity = Store.addressEntity(Json.str(region, "Id"), Json.str(region, "Name"), REGION, null, null);
            entity.add("SubAddress", Json.arr(cities));
            regions.add(entity);
        }
        return regions;
    }

    private static boolean goesTo(List<JsonObject> products, String cityId) {
        for (JsonObject p : products) {
            if (cityId.equals(Json.str(p, "Destination"))) return true;
        }
        return false;
    }

    /** The top categories (with their sub-categories) that hold any of the products. */
    private static List<JsonObject> categoryTree(Store store, List<JsonObject> products) {
        Set<String> used = new LinkedHashSet<>();
        for (JsonObject p : products) used.add(Json.str(store.productDetails(Json.integer(p, "Id", 0)), "Category"));
        List<JsonObject> tree = new ArrayList<>();
        for (JsonObject c : Json.objects(Json.object(store.seed, "Catalog"), "Categories")) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject sub : Json.objects(c, "Subs")) {
                if (used.contains(Json.str(sub, "Id"))) {
                    subs.add(Json.obj("CategoryID", Json.str(sub, "Id"), "CategoryName", Json.str(sub, "Name"),
                            "SubCategoryList", new ArrayList<>()));
                }
            }
            if (subs.isEmpty()) continue;
            tree.add(Json.obj("CategoryID", Json.str(c, "Id"), "CategoryName", Json.str(c, "Name"),
                    "CategoryIcon", null, "SubCategoryList", subs));
        }
        return tree;
    }

    /**
     * KeywordMatchReq {Keyword, CategoryId} → up to 10 products the keyword finds, and for each city
     * whose name holds it: the city, and the city within each top category that has products there.
     */
    static JsonElement keywordMatch(Call call) {
        Store store = call.store;
        Filter f = new Filter();
        f.keyword = Filter.of(call.body).keyword;
        int categoryId = Json.integer(call.body, "CategoryId", 0);
        if (categoryId > 0) f.categories.add(String.valueOf(categoryId));
        if (f.keyword == null) return Json.obj("MatchProducts", new ArrayList<>(), "DestinationCategory", new ArrayList<>());

        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : find(store, f, true, call.now)) {
            if (products.size() == 10) break;
            JsonObject d = store.productDetails(Json.integer(p, "Id", 0));
            products.add(Json.obj(
                    "ProductId", Json.integer(p, "Id", 0),
                    "ProductName", Json.str(p, "Name"),
                    "ProductMinType", Json.integer(d, "MinType", 0),
                    "CategoryId", Integer.parseInt(Json.str(store.topCategory(Json.str(d, "Category")), "Id")),
                    "MinPrice", minPrice(store, d, call.now)));
        }
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject city : Json.objects(store.seed, "Cities")) {
            if (!Json.str(city, "Name").contains(f.keyword)) continue;
            String cityId = Json.str(city, "Id");
            String name = Json.str(city, "Name");
            places.add(Json.obj("AddressId", cityId, "AddressType", CITY, "AddressName", name,
                    "CategoryType", 0, "DisplayName", name));
            for (JsonObject c : Json.objects(Json.object(store.seed, "Catalog"), "Categories")) {
                Filter inCity = new Filter();
                inCity.destinations.add(cityId);
                inCity.categories.add(Json.str(c, "Id"));
                if (find(store, inCity, true, call.now).isEmpty()) continue;
                int id = Integer.parseInt(Json.str(c, "Id"));
                places.add(Json.obj("AddressId", cityId, "AddressType", CITY, "AddressName", name,
                        "CategoryId", id, "CategoryType", Json.integer(c, "Type", 0),
                        "SubCategoryId", id, "SubCategoryName", Json.str(c, "Name"),
                        "DisplayName", name + Json.str(c, "Name")));
            }
        }
        return Json.obj("MatchProducts", products, "DestinationCategory", places);
    }

    /** RecommendResp: the seed's hot words and the topics that have products. */
    static JsonElement recommendKeyword(Call call) {
        JsonObject catalog = Json.object(call.store.seed, "Catalog");
        List<JsonObject> words = new ArrayList<>();
        for (JsonObject w : Json.objects(catalog, "HotKeywords")) {
            words.add(Json.obj("HotKeyword", Json.str(w, "Word"), "IsHighlight", Json.bool(w, "Highlight")));
        }
        return Json.obj("HotKeywordList", words, "TopicTags", topics(call.store, Json.objects(call.store.seed, "Products")));
    }

    private static List<JsonObject> topics(Store store, List<JsonObject> products) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : Json.objects(Json.object(store.seed, "Catalog"), "Topics")) {
            int id = Json.integer(t, "Id", 0);
            for (JsonObject p : products) {
                if (Json.ints(store.productDetails(Json.integer(p, "Id", 0)), "Topics").contains(id)) {
                    topics.add(Json.obj("TagId", id, "TagName", Json.str(t, "Name"), "ImageUrl", Json.str(t, "Image")));
                    break;
                }
            }
        }
        return topics;
    }

    /**
     * GetCityRangeReqV2 {CategoryID} → where the products of the category (all when none) start
     * and go: departures, and as destinations first an entry whose cities are the hot ones, then
     * each region with its cities; their topics; the seed's hot destination groups.
     */
    static JsonElement productRange(Call call) {
        Store store = call.store;
        Filter f = new Filter();
        String category = Json.str(call.body, "CategoryID");
        if (category != null && !category.isEmpty()) f.categories.add(category);
        List<JsonObject> products = find(store, f, true, call.now);

        Map<String, JsonObject> departures = new LinkedHashMap<>();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject city : Json.objects(store.seed, "Cities")) {
            for (JsonObject p : products) {
                if (Json.str(city, "Id").equals(Json.str(p, "Departure"))) departures.put(Json.str(city, "Id"), Store.cityAddress(city));
            }
            if (Json.bool(city, "Hot") && goesTo(products, Json.str(city, "Id"))) hot.add(Store.cityAddress(city));
        }
        JsonObject hotEntry = Store.addressEntity("", "热门", 0, null, null);
        hotEntry.add("SubAddress", Json.arr(hot));
        List<JsonObject> destinations = destinationTree(store, products);
        destinations.add(0, hotEntry);

        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : Json.objects(Json.object(store.seed, "Catalog"), "HotDestinationGroups")) {
            List<JsonObject> cities = new ArrayList<>();
            for (String id : Json.strings(g, "Cities")) {
                JsonObject city = store.city(id);
                if (city == null || !goesTo(products, id)) continue;
                cities.add(Json.obj("AddressName", Json.str(city, "Name"), "AddressId", id, "AddressType", CITY,
                        "ImageUrl", Json.str(city, "Image")));
            }
            if (!cities.isEmpty()) groups.add(Json.obj("GroupName", Json.str(g, "Name"), "HotDestinations", cities));
        }
        return Json.obj(
                "Departures", new ArrayList<>(departures.values()),
                "Destinations", destinations,
                "TopicTags", topics(store, products),
                "HotDestiantionsRegions", groups);
    }

    /**
     * ProductCategoryReq {DestinationID, CategoryID} → the category tree of the products that go to
     * the destination (all when none) within the category (all when none).
     */
    static JsonElement productCategory(Call call) {
        Filter f = new Filter();
        String destination = Json.str(call.body, "DestinationID");
        if (destination != null && !destination.isEmpty()) f.destinations.add(destination);
        String category = Json.str(call.body, "CategoryID");
        if (category != null && !category.isEmpty()) f.categories.add(category);
        return Json.obj("CategoryList", categoryTree(call.store, find(call.store, f, true, call.now)));
    }

    // ---------------------------------------------------------------- price calendar

    /**
     * A calendar day as the app's calendars take it: midnight UTC of the day (they truncate to UTC
     * days and then take eight hours off for Beijing time).
     */
    private static long calendarMillis(LocalDate date) {
        return date.atStartOfDay().toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
    }

    /** One PriceCalendarDetailsEntity: the day, the price, the stock. */
    static JsonObject calendarDay(LocalDate date, double price, int stock) {
        return Json.obj("ApplyDate", calendarMillis(date), "MinPrice", price, "Inventory", stock);
    }

    /** The seed's holidays (month-day) that fall between the dates. */
    static List<JsonObject> holidays(Store store, LocalDate from, LocalDate to) {
        List<JsonObject> list = new ArrayList<>();
        if (from == null) return list;
        for (JsonObject h : Json.objects(Json.object(store.seed, "Catalog"), "Holidays")) {
            for (int year = from.getYear(); year <= to.getYear(); year++) {
                LocalDate date = LocalDate.parse(year + "-" + Json.str(h, "Date"));
                if (date.isBefore(from) || date.isAfter(to)) continue;
                list.add(Json.obj("HolidayName", Json.str(h, "Name"), "HolidayDate", calendarMillis(date),
                        "DateType", Json.integer(h, "Type", 0)));
            }
        }
        return list;
    }

    /** Keeps the days within StartDate and EndDate (each optional). */
    private static List<Store.DayPrice> within(List<Store.DayPrice> days, JsonObject body) {
        long start = (long) Json.number(body, "StartDate", 0);
        long end = (long) Json.number(body, "EndDate", 0);
        List<Store.DayPrice> kept = new ArrayList<>();
        for (Store.DayPrice d : days) {
            if (start > 0 && d.date.isBefore(Store.day(start))) continue;
            if (end > 0 && d.date.isAfter(Store.day(end))) continue;
            kept.add(d);
        }
        return kept;
    }

    /** V13PriceCalendarQueryReq {ProductItemId, StartDate, EndDate} → each day's adult price and stock. */
    static JsonElement priceCalendar(Call call) throws BackendServer.ApiException {
        int itemId = Json.integer(call.body, "ProductItemId", 0);
        if (call.store.item(itemId) == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "产品规格不存在");
        List<Store.DayPrice> days = within(call.store.calendar(itemId, call.now), call.body);
        List<JsonObject> details = new ArrayList<>();
        for (Store.DayPrice d : days) details.add(calendarDay(d.date, d.adult, d.stock));
        return Json.obj(
                "ProductItemId", itemId,
                "PriceCalendarDetails", details,
                "Holidays", days.isEmpty() ? new ArrayList<>() : holidays(call.store, days.get(0).date, days.get(days.size() - 1).date));
    }

    /**
     * MultiItemPriceCalendarReq {StartDate, EndDate, Items} → the days every item is sold on: the
     * sum of their adult prices and the smallest stock.
     */
    static JsonElement multiItemPriceCalendar(Call call) throws BackendServer.ApiException {
        List<JsonObject> items = Json.objects(call.body, "Items");
        if (items.isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择产品");
        Map<LocalDate, double[]> sums = new TreeMap<>();
        for (int i = 0; i < items.size(); i++) {
            for (Store.DayPrice d : within(PackageApi.calendar(call.store, items.get(i), call.now), call.body)) {
                double[] sum = sums.get(d.date);
                if (i == 0) sums.put(d.date, new double[]{d.adult, d.stock, 1});
                else if (sum != null) {
                    sum[0] += d.adult;
                    sum[1] = Math.min(sum[1], d.stock);
                    sum[2]++;
                }
            }
        }
        List<JsonObject> details = new ArrayList<>();
        LocalDate first = null;
        LocalDate last = null;
        for (Map.Entry<LocalDate, double[]> e : sums.entrySet()) {
            if (e.getValue()[2] < items.size()) continue;
            details.add(calendarDay(e.getKey(), e.getValue()[0], (int) e.getValue()[1]));
            if (first == null) first = e.getKey();
            last = e.getKey();
        }
        return Json.obj("PriceCalendarDetails", details, "Holidays", holidays(call.store, first, last));
    }

    /**
     * CanBookingPriceTypesReq {ProductId, QueryDate, ProductItemId} → the item's room capacity and
     * the adult (1), child (2) and room (3) quantities it takes; with a QueryDate, at most that
     * day's stock of rooms, and none on a day it is not sold.
     */
    static JsonElement canBookingPriceTypes(Call call) throws BackendServer.ApiException {
        int itemId = Json.integer(call.body, "ProductItemId", 0);
        JsonObject item = call.store.item(itemId);
        JsonObject product = call.store.productOfItem(itemId);
        if (item == null || Json.integer(product, "Id", 0) != Json.integer(call.body, "ProductId", 0)) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "产品规格不存在");
        }
        long queryDate = (long) Json.number(call.body, "QueryDate", 0);
        Store.DayPrice day = queryDate > 0 ? call.store.dayPrice(itemId, Store.day(queryDate), call.now) : null;
        if (queryDate > 0 && (day == null || day.stock == 0)) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "所选日期不可预订");
        }
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : Json.objects(item, "PriceTypes")) {
            int max = Json.integer(t, "Max", 0);
            if (Json.integer(t, "Type", 0) == 3 && day != null) max = Math.min(max, day.stock);
            types.add(Json.obj("PriceType", Json.integer(t, "Type", 0), "MinQuantity", Json.integer(t, "Min", 0), "MaxQuantity", max));
        }
        return Json.obj("RoomCapacity", Json.integer(item, "RoomCapacity", 1), "PriceTypes", types);
    }
}
