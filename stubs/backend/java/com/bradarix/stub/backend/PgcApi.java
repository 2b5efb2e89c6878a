// Stand-in for the app's backend server: the /WirelessServer/PGC/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The discover tab: top items and hot themes, "guess you like" tags, and the article list. */
final class PgcApi {

    private PgcApi() {
    }

    static void register(BackendServer server) {
        server.add("/PGC/Discovery", PgcApi::discovery);
        server.add("/PGC/GuessYouLike", PgcApi::guessYouLike);
        server.add("/PGC/PGCArticles", PgcApi::articles);
    }

    /** PGCDiscoveryResp: the seed's top items, and as hot themes the tags whose articles are read most. */
    static JsonElement discovery(Call call) {
        Store store = call.store;
        JsonObject discovery = Json.object(store.seed, "Discovery");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject t : Json.objects(discovery, "TopItems")) {
            top.add(Json.obj("Title", Json.str(t, "Title"), "ImageUrl", Json.str(t, "Image"), "DirectUrl", Json.str(t, "Url")));
        }
        List<JsonObject> tags = new ArrayList<>(Json.objects(store.seed, "PgcTags"));
        tags.removeIf(t -> reads(store, Json.integer(t, "Id", 0)) == 0);
        tags.sort(Comparator.comparingLong((JsonObject t) -> -reads(store, Json.integer(t, "Id", 0))));
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject t : tags.subList(0, Math.min(Json.integer(discovery, "HotThemeCount", 3), tags.size()))) {
            themes.add(Json.obj("Title", Json.str(t, "Name"), "ImageUrl", Json.str(t, "Image"),
                    "DirectUrl", store.url("Tag", Json.integer(t, "Id", 0))));
        }
        return Json.obj("TopItems", top, "HotThemes", themes);
    }

    private static long reads(Store store, int tagId) {
        long reads = 0;
        for (JsonObject a : Json.objects(store.seed, "Articles")) {
            if (Json.ints(a, "TagIds").contains(tagId)) reads += Json.integer(a, "ReadCount", 0);
        }
        return reads;
    }

    /**
     * GuessYouLikeReq {TagsIds: the tags the app shows now} → the next batch of tags, going round
     * the seed's tag list after the last one shown ("换一批").
     */
    static JsonElement guessYouLike(Call call) {
        Store store = call.store;
        List<JsonObject> all = Json.objects(store.seed, "PgcTags");
        int batch = Math.max(1, Json.integer(Json.object(store.seed, "Discovery"), "GuessBatchSize", 4));
        List<Integer> shown = Json.ints(call.body, "TagsIds");
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (shown.contains(Json.integer(all.get(i), "Id", 0))) start = i + 1;
        }
        List<JsonObject> tags = new ArrayList<>();
        for (int i = 0; i < Math.min(batch, all.size()); i++) {
            JsonObject t = all.get((start + i) % all.size());
            int id = Json.integer(t, "Id", 0);
            tags.add(Json.obj("Id", id, "Name", Json.str(t, "Name"),
                    "DirectUrl", store.url("Tag", id), "ImageUrl", Json.str(t, "Image")));
        }
        return Json.obj("Tags", tags);
    }

    /**
     * PGCArticleReq {Destinations, TagIds, SortInfos, PageIndex (from 1), PageSize} → one page of
     * matching articles, plus every destination (region → cities) and tag the articles use, for
     * the filter menus. A destination matches a city id or a region id; tags match any of them.
     */
    static JsonElement articles(Call call) {
        Store store = call.store;
        List<JsonObject> all = Json.objects(store.seed, "Articles");

        Set<String> wantedPlaces = new LinkedHashSet<>();
        for (JsonObject d : Json.objects(call.body, "Destinations")) {
            String id = Json.str(d, "AddressId");
            if (id != null && !id.isEmpty()) wantedPlaces.add(id);
        }
        List<Integer> wantedTags = Json.ints(call.body, "TagIds");

        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : all) {
            if (!wantedTags.isEmpty() && java.util.Collections.disjoint(wantedTags, Json.ints(a, "TagIds"))) continue;
            if (!wantedPlaces.isEmpty() && !inPlaces(store, a, wantedPlaces)) continue;
            matching.add(a);
        }

        List<JsonObject> sorts = Json.objects(call.body, "SortInfos");
        String sortBy = sorts.isEmpty() ? "IntelligentReadCount" : Json.str(sorts.get(0), "SortExpression");
        boolean ascending = !sorts.isEmpty() && "asc".equalsIgnoreCase(Json.str(sorts.get(0), "SortDirection"));
        Comparator<JsonObject> order = Comparator.comparingDouble(a -> sortKey(a, sortBy, call.now));
        matching.sort(ascending ? order : order.reversed());

        int pageSize = Json.integer(call.body, "PageSize", 10);
        if (pageSize <= 0) pageSize = 10;
        pageSize = Math.min(pageSize, 50);
        int pageIndex = Math.max(1, Json.integer(call.body, "PageIndex", 1));
        int from = Math.min(matching.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(matching.size(), from + pageSize);

        List<JsonObject> page = new ArrayList<>();
        for (JsonObject a : matching.subList(from, to)) page.add(article(store, a));

        return Json.obj(
                "Destinations", destinationTree(store, all),
                "Tags", usedTags(store, all),
                "Articles", page);
    }

    private static boolean inPlaces(Store store, JsonObject article, Set<String> places) {
        for (String cityId : Json.strings(article, "Destinations")) {
            if (store.inPlaces(cityId, places)) return true;
        }
        return false;
    }

    /** IntelligentReadCount weighs reads by freshness (halved after a month); others are plain. */
    private static double sortKey(JsonObject a, String sortBy, long now) {
        long reads = Json.integer(a, "ReadCount", 0);
        long updated = Store.millis(Json.str(a, "Updated"));
        if ("ReadCount".equals(sortBy)) return reads;
        if ("LastChangedTime".equals(sortBy)) return updated;
        double ageDays = Math.max(0, (now - updated) / (double) Store.DAY);
        return reads / (1 + ageDays / 30.0);
    }

    private static JsonObject article(Store store, JsonObject a) {
        int id = Json.integer(a, "Id", 0);
        List<JsonObject> tags = new ArrayList<>();
        for (int tagId : Json.ints(a, "TagIds")) {
            JsonObject tag = tag(store, tagId);
            if (tag != null) tags.add(Json.obj("Id", tagId, "Name", Json.str(tag, "Name")));
        }
        List<JsonObject> places = new ArrayList<>();
        for (String cityId : Json.strings(a, "Destinations")) {
            JsonObject city = store.city(cityId);
            if (city != null) places.add(Store.cityAddress(city));
        }
        return Json.obj(
                "Id", id,
                "Title", Json.str(a, "Title"),
                "SubTitle", Json.str(a, "SubTitle"),
                "Summary", Json.str(a, "Summary"),
                "IsBookable", Json.bool(a, "Bookable"),
                "Tag", tags.isEmpty() ? null : Json.str(tags.get(0), "Name"),
                "ReadCount", Json.integer(a, "ReadCount", 0),
                "ArticleImage", Json.obj("Cut690_200", store.url("ArticleImage690", id),
                        "Cut220_220", store.url("ArticleImage220", id)),
                "DirectUrl", store.url("Article", id),
                "Tags", tags,
                "Destinations", places);
    }

    private static JsonObject tag(Store store, int id) {
        for (JsonObject t : Json.objects(store.seed, "PgcTags")) {
            if (Json.integer(t, "Id", -1) == id) return t;
        }
        return null;
    }

    /**
     * Regions holding the articles' cities, each with itself first (the app shows it as
     * "…全部") and then those cities.
     */
    private static List<JsonObject> destinationTree(Store store, List<JsonObject> articles) {
        Map<String, JsonObject> regions = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject a : articles) {
            for (String cityId : Json.strings(a, "Destinations")) {
                JsonObject city = store.city(cityId);
                if (city == null || !seen.add(cityId)) continue;
                String regionId = Json.str(city, "Region");
                JsonObject region = regions.get(regionId);
                if (region == null) {
                    JsonObject r = store.region(regionId);
                    if (r == null) continue;
                    int type = Json.integer(r, "Type", 4);
                    region = Store.addressEntity(regionId, Json.str(r, "Name"), type, null, null);
                    region.getAsJsonArray("SubAddress").add(Store.addressEntity(regionId, Json.str(r, "Name"), type, null, null));
                    regions.put(regionId, region);
                }
                region.getAsJsonArray("SubAddress").add(Store.cityAddress(city));
            }
        }
        return new ArrayList<>(regions.values());
    }

    private static List<JsonObject> usedTags(Store store, List<JsonObject> articles) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject a : articles) ids.addAll(Json.ints(a, "TagIds"));
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject t : Json.objects(store.seed, "PgcTags")) {
            int id = Json.integer(t, "Id", 0);
            if (ids.contains(id)) {
                tags.add(Json.obj("Id", id, "Name", Json.str(t, "Name"), "ImageUrl", Json.str(t, "Image"),
                        "DirectUrl", store.url("Tag", id)));
            }
        }
        return tags;
    }
}
