// Stand-in for the app's backend server: the seed data and the in-memory state.
package com.bradarix.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the read-only seed (seed.json beside the sources) and the state the calls change: users,
 * their tokens and coupons, and device bindings. Nothing is written back to disk; each server
 * start begins from the seed again. Callers hold the store's monitor (the dispatcher does this).
 */
final class Store {

    /** The app reads every date in a fixed +08:00 zone, and the seed's times are written in it. */
    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    static final long DAY = 24L * 3600 * 1000;

    /** Coupon states, as the app's coupon list asks for them: 0-2 usable, 3-4 finished. */
    static final int COUPON_NOT_STARTED = 0;
    static final int COUPON_USABLE = 1;
    static final int COUPON_USED = 3;
    static final int COUPON_EXPIRED = 4;

    final JsonObject seed;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Keyed by the DeviceId header. */
    final Map<String, DeviceBinding> deviceBindings = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int couponSequence;

    static final class User {
        int uid;
        String mobile;
        String password;
        String nickName;
        String email;
        String headImageUrl;
        int score;
        boolean bindingWeChat;
        boolean bindingQQ;
        final List<HeldCoupon> coupons = new ArrayList<>();
    }

    static final class HeldCoupon {
        String code;
        int strategyId;
        long start;
        long expire;
        boolean used;

        int status(long now) {
            if (used) return COUPON_USED;
            if (now < start) return COUPON_NOT_STARTED;
            if (now > expire) return COUPON_EXPIRED;
            return COUPON_USABLE;
        }
    }

    static final class DeviceBinding {
        int uid;
        String thirdDeviceNumber;
        String deviceNotifyToken;
        long time;
    }

    Store(JsonObject seed, long now) {
        this.seed = seed;
        for (JsonObject u : Json.objects(seed, "Users")) {
            User user = new User();
            user.uid = Json.integer(u, "UID", 0);
            user.mobile = Json.str(u, "Mobile");
            user.password = Json.str(u, "Password");
            user.nickName = Json.str(u, "NickName");
            user.email = Json.str(u, "Email");
            user.headImageUrl = Json.str(u, "HeadImageUrl");
            user.score = Json.integer(u, "Score", 0);
            user.bindingWeChat = Json.bool(u, "IsBindingWeChat");
            user.bindingQQ = Json.bool(u, "IsBindingQQ");
            users.put(user.uid, user);
            for (int strategyId : Json.ints(u, "CouponStrategyIds")) {
                JsonObject strategy = couponStrategy(strategyId);
                if (strategy != null) giveCoupon(user, strategy, now);
            }
        }
    }

    // ---------------------------------------------------------------- seed file

    static Store load(Path seedFile, long now) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject(), now);
    }

    /**
     * The seed file: the system property stub.backend.seed if set, else stubs/backend/seed.json
     * found from the working directory or one of its parents.
     */
    static Path defaultSeedPath() {
        String property = System.getProperty("stub.backend.seed");
        if (property != null && !property.isEmpty()) return Paths.get(property);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/backend/seed.json");
            if (Files.isRegularFile(candidate)) return candidate;
            Path local = dir.resolve("seed.json");
            if (dir.endsWith("stubs/backend") && Files.isRegularFile(local)) return local;
            dir = dir.getParent();
        }
        throw new IllegalStateException("seed.json not found: set -Dstub.backend.seed=<path>");
    }

    // ---------------------------------------------------------------- times

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in +08:00 to epoch millis; null or blank gives 0. */
    static long millis(String text) {
        if (text == null || text.trim().isEmpty()) return 0;
        String t = text.trim();
        LocalDateTime time = t.length() <= 10
                ? LocalDate.parse(t).atStartOfDay()
                : LocalDateTime.parse(t, MINUTES);
        return time.toInstant(ZONE).toEpochMilli();
    }

    /** Midnight (+08:00) of the day that holds the instant. */
    static long startOfDay(long instant) {
        return day(instant).atStartOfDay().toInstant(ZONE).toEpochMilli();
    }

    static LocalDate day(long instant) {
        return java.time.Instant.ofEpochMilli(instant).atOffset(ZONE).toLocalDate();
    }

    static long millis(LocalDate date) {
        return date.atStartOfDay().toInstant(ZONE).toEpochMilli();
    }

    // ---------------------------------------------------------------- seed lookups

    String url(String kind, Object id) {
        String template = Json.str(Json.object(seed, "Urls"), kind);
        return template == null ? null : template.replace("{id}", String.valueOf(id));
    }

    JsonObject city(String id) {
        for (JsonObject c : Json.objects(seed, "Cities")) {
            if (c.get("Id").getAsString().equals(id)) return c;
        }
        return null;
    }

    JsonObject region(String id) {
        for (JsonObject r : Json.objects(seed, "Regions")) {
            if (r.get("Id").getAsString().equals(id)) return r;
        }
        return null;
    }

    JsonObject product(int id) {
        for (JsonObject p : Json.objects(seed, "Products")) {
            if (Json.integer(p, "Id", -1) == id) return p;
        }
        return null;
    }

    JsonObject couponStrategy(int strategyId) {
        for (JsonObject s : Json.objects(seed, "CouponStrategies")) {
            if (Json.integer(s, "StrategyId", -1) == strategyId) return s;
        }
        return null;
    }

    /** The app's CityEntity for a seed city (AddressType 16 = city). */
    JsonObject cityEntity(JsonObject city) {
        List<JsonObject> images = new ArrayList<>();
        if (Json.str(city, "Image") != null) {
            images.add(Json.obj("Url", Json.str(city, "Image"), "Width", 0, "Height", 0));
        }
        return Json.obj(
                "AddressId", Json.str(city, "Id"),
                "AddressName", Json.str(city, "Name"),
                "AddressType", 16,
                "PinYin", Json.str(city, "PinYin"),
                "EnName", Json.str(city, "EnName"),
                "IsHot", Json.bool(city, "Hot"),
                "AddressTag", Json.integer(city, "Tag", 0),
                "Images", images);
    }

    /** The app's AddressEntity for a seed city or region, without sub-addresses. */
    static JsonObject addressEntity(String id, String name, int type, String pinYin, String image) {
        List<JsonObject> images = new ArrayList<>();
        if (image != null) images.add(Json.obj("Url", image));
        return Json.obj("AddressType", type, "AddressId", id, "AddressName", name, "PinYin", pinYin,
                "Images", images, "SubAddress", new ArrayList<>());
    }

    // ---------------------------------------------------------------- users and tokens

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    String newToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        String token = sb.toString();
        tokens.put(token, user.uid);
        return token;
    }

    /** The app's UserLevelEntity, worked out from the score and the seed's level table. */
    JsonObject userLevel(int score) {
        JsonObject current = null;
        JsonObject next = null;
        for (JsonObject level : Json.objects(seed, "UserLevels")) {
            int min = Json.integer(level, "MinScore", 0);
            if (min <= score) {
                if (current == null || min >= Json.integer(current, "MinScore", 0)) current = level;
            } else if (next == null || min < Json.integer(next, "MinScore", 0)) {
                next = level;
            }
        }
        if (current == null) return null;
        int upgrade = next == null ? score : Json.integer(next, "MinScore", 0);
        String description = next == null
                ? "您已是最高等级"
                : "再获得" + (upgrade - score) + "成长值即可升级为" + Json.str(next, "LevelName");
        return Json.obj(
                "LevelID", Json.integer(current, "LevelID", 0),
                "LevelName", Json.str(current, "LevelName"),
                "CurrentExperience", score,
                "UpgradeExperience", upgrade,
                "ExperienceDescription", description,
                "Privilege", Json.obj("Count", Json.integer(current, "Privileges", 0)));
    }

    // ---------------------------------------------------------------- coupons

    /** Coupon validity in days; 0 means open-ended (the app shows year 9999 as "起 可使用"). */
    static long expiry(JsonObject strategy, long start) {
        int validDays = Json.integer(strategy, "ValidDays", 0);
        if (validDays <= 0) return millis("9999-12-31 23:59");
        return start + validDays * DAY - 1;
    }

    HeldCoupon giveCoupon(User user, JsonObject strategy, long now) {
        HeldCoupon c = new HeldCoupon();
        c.strategyId = Json.integer(strategy, "StrategyId", 0);
        c.code = String.format("TLX%02d%08d", c.strategyId, ++couponSequence);
        c.start = startOfDay(now);
        c.expire = expiry(strategy, c.start);
        user.coupons.add(c);
        return c;
    }

    /** A coupon of this strategy the user holds and can still use, or null. */
    HeldCoupon heldCoupon(User user, int strategyId, long now) {
        for (HeldCoupon c : user.coupons) {
            int status = c.status(now);
            if (c.strategyId == strategyId && (status == COUPON_USABLE || status == COUPON_NOT_STARTED)) return c;
        }
        return null;
    }

    /**
     * The app's UserCouponEntity. code is null for a coupon on offer (not yet received); start and
     * expire are its validity.
     */
    static JsonObject couponEntity(JsonObject strategy, String code, long start, long expire, int status, long now) {
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject d : Json.objects(strategy, "Details")) {
            details.add(Json.obj("StartAmount", Json.number(d, "StartAmount", 0),
                    "DeductionAmount", Json.number(d, "DeductionAmount", 0)));
        }
        long left = expire - now;
        int validDay = left <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, (left + DAY - 1) / DAY);
        return Json.obj(
                "CouponCode", code,
                "CouponType", Json.integer(strategy, "CouponType", 0),
                "Description", Json.str(strategy, "Description"),
                "StartDate", start,
                "ExpireDate", expire,
                "IsAboutExpired", left > 0 && left <= 3 * DAY,
                "ValidDay", validDay,
                "DeductionMode", Json.integer(strategy, "DeductionMode", 0),
                "PromotionMode", Json.integer(strategy, "PromotionMode", 0),
                "StrategyID", Json.integer(strategy, "StrategyId", 0),
                "DeductionDetails", details,
                "Channels", Json.ints(strategy, "Channels"),
                "ProductTypes", Json.ints(strategy, "ProductTypes"),
                "CouponStatus", status,
                "StrategyName", Json.str(strategy, "Name"));
    }

    // ---------------------------------------------------------------- wish lists

    /** Each user's wished product ids, newest first. */
    final Map<Integer, List<Integer>> wishLists = new HashMap<>();

    List<Integer> wishList(User user) {
        return wishLists.computeIfAbsent(user.uid, uid -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- catalog and dated prices

    /** One day an item is sold on: its adult and child price and the stock left that day. */
    static final class DayPrice {
        final LocalDate date;
        final double adult;
        final double child;
        final int stock;

        DayPrice(LocalDate date, double adult, double child, int stock) {
            this.date = date;
            this.adult = adult;
            this.child = child;
            this.stock = stock;
        }
    }

    /** The seed's ProductDetails entry of a product (category, days, items, ...), or null. */
    JsonObject productDetails(int productId) {
        for (JsonObject d : Json.objects(seed, "ProductDetails")) {
            if (Json.integer(d, "ProductId", -1) == productId) return d;
        }
        return null;
    }

    /** The product an item id belongs to, or null. */
    JsonObject productOfItem(int itemId) {
        for (JsonObject d : Json.objects(seed, "ProductDetails")) {
            for (JsonObject item : Json.objects(d, "Items")) {
                if (Json.integer(item, "ItemId", -1) == itemId) return product(Json.integer(d, "ProductId", -1));
            }
        }
        return null;
    }

    JsonObject item(int itemId) {
        for (JsonObject d : Json.objects(seed, "ProductDetails")) {
            for (JsonObject item : Json.objects(d, "Items")) {
                if (Json.integer(item, "ItemId", -1) == itemId) return item;
            }
        }
        return null;
    }

    /** The top category (Catalog.Categories) that holds a category or sub-category id, or null. */
    JsonObject topCategory(String id) {
        for (JsonObject c : Json.objects(Json.object(seed, "Catalog"), "Categories")) {
            if (Json.str(c, "Id").equals(id)) return c;
            for (JsonObject sub : Json.objects(c, "Subs")) {
                if (Json.str(sub, "Id").equals(id)) return c;
            }
        }
        return null;
    }

    /** The name of a category or sub-category id, or null. */
    String categoryName(String id) {
        JsonObject top = topCategory(id);
        if (top == null || Json.str(top, "Id").equals(id)) return Json.str(top, "Name");
        for (JsonObject sub : Json.objects(top, "Subs")) {
            if (Json.str(sub, "Id").equals(id)) return Json.str(sub, "Name");
        }
        return null;
    }

    /**
     * The days an item is sold on, from its From to its To day after today (+08:00): Adult and
     * Child, plus Weekend on Saturdays and Sundays; Stock each day, none on the SoldOut days.
     */
    List<DayPrice> calendar(int itemId, long now) {
        List<DayPrice> days = new ArrayList<>();
        JsonObject item = item(itemId);
        if (item == null) return days;
        LocalDate today = day(now);
        List<Integer> soldOut = Json.ints(item, "SoldOut");
        for (int offset = Json.integer(item, "From", 0); offset <= Json.integer(item, "To", -1); offset++) {
            LocalDate date = today.plusDays(offset);
            boolean weekend = date.getDayOfWeek().getValue() >= 6;
            double extra = weekend ? Json.number(item, "Weekend", 0) : 0;
            days.add(new DayPrice(date, Json.number(item, "Adult", 0) + extra, Json.number(item, "Child", 0) + extra,
                    soldOut.contains(offset) ? 0 : Json.integer(item, "Stock", 0)));
        }
        return days;
    }

    /** The item's price and stock on a date, or null when it is not sold that day. */
    DayPrice dayPrice(int itemId, LocalDate date, long now) {
        for (DayPrice d : calendar(itemId, now)) {
            if (d.date.equals(date)) return d;
        }
        return null;
    }

    // ---------------------------------------------------------------- trip resources

    /**
     * Ids handed out for the flight resources the searches build (a pairing of legs, a leg on a
     * date), so that later calls can name them by id: the same key always gets the same id.
     */
    private final Map<String, Integer> resourceIds = new HashMap<>();
    private final Map<Integer, String> resourceKeys = new HashMap<>();

    int resourceId(String key) {
        Integer id = resourceIds.get(key);
        if (id == null) {
            id = 900000001 + resourceIds.size();
            resourceIds.put(key, id);
            resourceKeys.put(id, key);
        }
        return id;
    }

    /** The key a resource id was handed out for, or null. */
    String resourceKey(int id) {
        return resourceKeys.get(id);
    }
}
