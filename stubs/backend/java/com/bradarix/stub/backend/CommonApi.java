// Stand-in for the app's backend server: the /WirelessServer/Common/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** System configs, config coupons, version check, H5 packages, tips, districts, splashes, location, date ranges, feedback. */
final class CommonApi {

    static final String UPGRADE_CHECK = "/Common/VersionUpgradeCheckV2";
    /** The app's code for "this version is no longer served: upgrade". */
    static final int UPGRADE_REQUIRED = -13579;
    /** Tip types the app shows red dots for: 3 is the profile tab's coupons. */
    static final int TIP_COUPONS = 3;

    private CommonApi() {
    }

    static void register(BackendServer server) {
        server.addRaw("/hybrid/", (exchange, store) -> {
            String file = FileApi.name(exchange, "/hybrid/");
            FileApi.serve(exchange, file.endsWith(".zip") ? store.h5PackageZip(file.substring(0, file.length() - 4)) : null);
        });
        server.add("/Common/GetSystemConfigsV2", CommonApi::systemConfigs);
        server.add("/Common/GetConfigCoupon", CommonApi::configCoupon);
        server.add(UPGRADE_CHECK, CommonApi::versionUpgradeCheck);
        server.add("/Common/H5PackageFullQuery", CommonApi::h5PackageFullQuery);
        server.add("/Common/GetTipPointTime", CommonApi::tipPointTime);
        server.add("/Common/GetDistrictMetaData", CommonApi::districtMetaData);
        server.add("/Common/AdsSplashes", CommonApi::adsSplashes);
        server.add("/Common/LocationMapping", CommonApi::locationMapping);
        server.add("/Common/DefaultDateRange", CommonApi::defaultDateRange);
        server.add("/Common/SubmitSuggestion", CommonApi::submitSuggestion);
    }

    /**
     * Every call but the upgrade check fails with -13579 when its ClientVersion header is below
     * the seed's MinVersionCode.
     */
    static void requireSupportedVersion(Call call) throws BackendServer.ApiException {
        int minimum = Json.integer(Json.object(call.store.seed, "AppVersion"), "MinVersionCode", 0);
        try {
            if (Integer.parseInt(call.header("ClientVersion")) < minimum) {
                throw new BackendServer.ApiException(UPGRADE_REQUIRED, "当前版本过低，请升级");
            }
        } catch (NumberFormatException e) {
            // no version header: not the app
        }
    }

    /** GetSystemConfigReq {Items} → the fields of each named config section (all when Items is empty). */
    static JsonElement systemConfigs(Call call) {
        JsonObject sections = Json.object(call.store.seed, "SystemConfigs");
        List<String> items = Json.strings(call.body, "Items");
        if (items.isEmpty() && sections != null) items = new ArrayList<>(sections.keySet());
        JsonObject data = new JsonObject();
        for (String item : items) {
            JsonObject section = Json.object(sections, item);
            if (section == null) continue; // an unknown config name is left out
            for (Map.Entry<String, JsonElement> field : section.entrySet()) {
                data.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return data;
    }

    /** GetConfigCouponReq {SceneTypes} → the coupons on offer for each scene, valid from today. */
    static JsonElement configCoupon(Call call) {
        List<JsonObject> scenes = new ArrayList<>();
        long start = Store.startOfDay(call.now);
        for (int sceneType : Json.ints(call.body, "SceneTypes")) {
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonObject strategy : Json.objects(call.store.seed, "CouponStrategies")) {
                if (Json.ints(strategy, "SceneTypes").contains(sceneType)) {
                    coupons.add(Store.couponEntity(strategy, null, start, Store.expiry(strategy, start),
                            Store.COUPON_USABLE, call.now));
                }
            }
            scenes.add(Json.obj("Coupons", coupons, "SceneType", sceneType));
        }
        return Json.obj("ConfigCouponsWithSceneType", scenes);
    }

    /** VerifyUpgradeReq {AppPackageName, VersionCode} → the latest version and whether it is newer. */
    static JsonElement versionUpgradeCheck(Call call) {
        JsonObject latest = Json.object(call.store.seed, "AppVersion");
        int current = Json.integer(call.body, "VersionCode", 0);
        String packageName = Json.str(call.body, "AppPackageName");
        boolean samePackage = packageName == null || packageName.isEmpty()
                || packageName.equals(Json.str(latest, "AppPackageName"));
        int latestCode = Json.integer(latest, "VersionCode", 0);
        boolean canUpgrade = samePackage && current < latestCode;
        boolean force = canUpgrade && current < Json.integer(latest, "MinVersionCode", 0);
        return Json.obj(
                "IsCanUpgrade", canUpgrade,
                "CacheVersion", Json.integer(latest, "CacheVersion", 0),
                "VersionCode", latestCode,
                "VersionName", Json.str(latest, "VersionName"),
                "PublishTime", Store.millis(Json.str(latest, "PublishTime")),
                "AppPackageName", Json.str(latest, "AppPackageName"),
                "AppName", Json.str(latest, "AppName"),
                "IsForceUpgrade", force,
                "UpdateContent", Json.str(latest, "UpdateContent"),
                "ApplySystemVersion", Json.str(latest, "ApplySystemVersion"),
                "DownloadUrls", absoluteUrls(call, Json.strings(latest, "DownloadUrls")));
    }

    /**
     * H5 offline packages that fit the caller: DeviceType header (if the package names one) and
     * the ClientVersion header within [MinAppVersion, MaxAppVersion] (0 = no bound). A package
     * with files in hybrid/ gets their zip's MD5 and its address on this server (GET /hybrid/<name>.zip).
     */
    static JsonElement h5PackageFullQuery(Call call) {
        String deviceType = call.header("DeviceType");
        int clientVersion;
        try {
            clientVersion = Integer.parseInt(call.header("ClientVersion"));
        } catch (NumberFormatException e) {
            clientVersion = 0;
        }
        List<JsonObject> packages = new ArrayList<>();
        for (JsonObject p : Json.objects(call.store.seed, "H5Packages")) {
            String type = Json.str(p, "DeviceType");
            if (type != null && !type.isEmpty() && !deviceType.isEmpty() && !type.equalsIgnoreCase(deviceType)) continue;
            int min = Json.integer(p, "MinAppVersion", 0);
            int max = Json.integer(p, "MaxAppVersion", 0);
            if (clientVersion != 0 && (min != 0 && clientVersion < min || max != 0 && clientVersion > max)) continue;
            String name = Json.str(p, "PackageName");
            String md5 = call.store.h5PackageMd5(name);
            packages.add(Json.obj(
                    "DeviceType", type,
                    "MinAppVersion", min,
                    "MaxAppVersion", max,
                    "PackageName", name,
                    "Path", Json.str(p, "Path"),
                    "Version", Json.integer(p, "Version", 0),
                    "MD5", md5 != null ? md5 : Json.str(p, "MD5"),
                    "DownloadUrl", md5 != null ? call.baseUrl() + "/hybrid/" + name + ".zip"
                            : Json.str(p, "DownloadUrl")));
        }
        return Json.obj("Packages", packages);
    }

    private static List<String> absoluteUrls(Call call, List<String> urls) {
        List<String> absolute = new ArrayList<>();
        for (String url : urls) absolute.add(Store.absoluteUrl(call.baseUrl(), url));
        return absolute;
    }

    /**
     * GetTipPointTimeReq {TipType} → the update time of that tip (0 = all tips): the seed's
     * times, and for a logged-in user the time of the newest coupon the user got.
     */
    static JsonElement tipPointTime(Call call) {
        int wanted = Json.integer(call.body, "TipType", 0);
        List<JsonObject> times = new ArrayList<>();
        for (JsonObject tip : Json.objects(call.store.seed, "TipPoints")) {
            int type = Json.integer(tip, "TipType", 0);
            if (wanted != 0 && wanted != type) continue;
            times.add(Json.obj("TipType", type, "UpdateTime", Store.millis(Json.str(tip, "UpdateTime"))));
        }
        Store.User user = call.user();
        if (user != null && !user.coupons.isEmpty() && (wanted == 0 || wanted == TIP_COUPONS)) {
            long newest = 0;
            for (Store.HeldCoupon c : user.coupons) newest = Math.max(newest, c.received);
            times.add(Json.obj("TipType", TIP_COUPONS, "UpdateTime", newest));
        }
        return Json.obj("TipPointUpdateTimes", times);
    }

    /**
     * GetDistrictReq {Version} → the province/city/district tree when the client's version is
     * older (or absent); otherwise an empty list and the current version.
     */
    static JsonElement districtMetaData(Call call) {
        JsonObject districts = Json.object(call.store.seed, "Districts");
        String version = Json.str(districts, "Version");
        String clientVersion = Json.str(call.body, "Version");
        List<JsonObject> tree = new ArrayList<>();
        if (isOlder(clientVersion, version)) {
            for (JsonObject province : Json.objects(districts, "Items")) {
                tree.add(district(province, 1));
            }
        }
        return Json.obj("Districts", tree, "Version", version);
    }

    private static boolean isOlder(String client, String server) {
        if (client == null || client.trim().isEmpty()) return true;
        try {
            return Long.parseLong(client.trim()) < Long.parseLong(server.trim());
        } catch (NumberFormatException e) {
            return !client.trim().equals(server);
        }
    }

    /** Depth 1 province, 2 city, 3 district; SubDistricts is never null (the app walks it). */
    private static JsonObject district(JsonObject item, int depth) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : Json.objects(item, "Sub")) {
            subs.add(district(sub, depth + 1));
        }
        return Json.obj(
                "DistrictId", Json.integer(item, "Id", 0),
                "DistrictName", Json.str(item, "Name"),
                "DistrictType", depth,
                "SubDistricts", subs);
    }

    /** The splash ads that have not ended yet. */
    static JsonElement adsSplashes(Call call) {
        List<JsonObject> splashes = new ArrayList<>();
        for (JsonObject s : Json.objects(call.store.seed, "AdsSplashes")) {
            long end = Store.millis(Json.str(s, "End"));
            if (end <= call.now) continue;
            splashes.add(Json.obj(
                    "BeginTime", Store.millis(Json.str(s, "Begin")),
                    "DirectedType", Json.integer(s, "DirectedType", 0),
                    "DirectedUrl", Json.str(s, "DirectedUrl"),
                    "EndTime", end,
                    "GeneralModuleType", Json.integer(s, "GeneralModuleType", 0),
                    "Images", absoluteUrls(call, Json.strings(s, "Images")),
                    "IsDefault", Json.integer(s, "IsDefault", 0),
                    "LastUpdateTime", Store.millis(Json.str(s, "Updated")),
                    "SplashId", Json.integer(s, "SplashId", 0),
                    "TimeSpan", Json.integer(s, "TimeSpan", 0)));
        }
        return Json.obj("AdsSplashes", splashes);
    }

    /**
     * LocationMappingReq → the seed city named by the geocoder's components (locality first, then
     * the province level, which holds the municipalities), else the city nearest to Latitude/Longitude.
     */
    static JsonElement locationMapping(Call call) throws BackendServer.ApiException {
        List<JsonObject> geographies = Json.objects(call.body, "GoogleGeographys");
        JsonObject city = null;
        for (String level : new String[]{"locality", "administrative_area_level_2", "administrative_area_level_1"}) {
            for (JsonObject g : geographies) {
                if (city == null && Json.strings(g, "Types").contains(level)) {
                    city = cityByName(call.store, Json.str(g, "LongName"));
                    if (city == null) city = cityByName(call.store, Json.str(g, "ShortName"));
                }
            }
        }
        double lat = Json.number(call.body, "Latitude", 0);
        double lng = Json.number(call.body, "Longitude", 0);
        if (city == null && (lat != 0 || lng != 0)) city = call.store.nearestCity(lat, lng);
        if (city == null) throw new BackendServer.ApiException(100000004, "无法识别当前位置");
        return Json.obj("AddressSummary", Json.obj(
                "AddressId", Json.str(city, "Id"),
                "AddressType", 16,
                "AddressName", Json.str(city, "Name")));
    }

    private static JsonObject cityByName(Store store, String name) {
        if (name == null) return null;
        String n = name.trim();
        for (JsonObject c : Json.objects(store.seed, "Cities")) {
            String cn = Json.str(c, "Name");
            String en = Json.str(c, "EnName");
            if (n.equals(cn) || n.equals(cn + "市") || en != null && n.equalsIgnoreCase(en)) return c;
        }
        return null;
    }

    /**
     * The preset departure ranges for the search form: the seed's relative ranges (days from
     * today) and then each of the next DateRangeMonths calendar months, all at +08:00 midnight.
     */
    static JsonElement defaultDateRange(Call call) {
        LocalDate today = Store.day(call.now);
        List<JsonObject> ranges = new ArrayList<>();
        for (JsonObject r : Json.objects(call.store.seed, "DateRanges")) {
            LocalDate from = today.plusDays(Json.integer(r, "FromDays", 0));
            LocalDate to = today.plusDays(Json.integer(r, "ToDays", 0));
            ranges.add(dateRange(Json.str(r, "Name"), from, to, ranges.size() + 1));
        }
        int months = Json.integer(call.store.seed, "DateRangeMonths", 0);
        for (int i = 1; i <= months; i++) {
            LocalDate first = today.withDayOfMonth(1).plusMonths(i);
            LocalDate last = first.plusMonths(1).minusDays(1);
            ranges.add(dateRange(first.getMonthValue() + "月", first, last, ranges.size() + 1));
        }
        return Json.obj("DateRanges", ranges);
    }

    private static JsonObject dateRange(String name, LocalDate from, LocalDate to, int sort) {
        return Json.obj("Name", name, "StartDate", Store.millis(from), "EndDate", Store.millis(to), "Sort", sort);
    }

    /** SuggestionSubmitReq {Suggestion, Contact, Pictures}: kept with the caller's UID (0 when logged out). */
    static JsonElement submitSuggestion(Call call) throws BackendServer.ApiException {
        String suggestion = Json.str(call.body, "Suggestion");
        if (suggestion == null || suggestion.trim().isEmpty()) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请填写反馈内容");
        }
        Store.User user = call.user();
        call.store.suggestions.add(Json.obj(
                "UID", user == null ? 0 : user.uid,
                "Suggestion", suggestion,
                "Contact", Json.str(call.body, "Contact"),
                "Pictures", Json.strings(call.body, "Pictures"),
                "Time", call.now));
        return new JsonObject();
    }
}
