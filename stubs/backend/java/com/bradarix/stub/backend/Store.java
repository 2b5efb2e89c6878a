// Stand-in for the app's backend server: the seed data and the in-memory state.
package com.bradarix.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Holds the read-only seed (seed.json beside the sources) and the state the calls change: users,
 * their tokens, coupons, passengers and orders, device bindings, SMS codes and third-party
 * identities, suggestions and uploads. Nothing is written back to disk; each server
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
    /** The files served under /static/: the folder "static" beside the seed file. */
    final Path staticDir;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    /** Keyed by the DeviceId header. */
    final Map<String, DeviceBinding> deviceBindings = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int couponSequence;
    private int passengerSequence;
    private int uploadSequence;
    /** Submitted feedback: UID (0 when logged out), Suggestion, Contact, Pictures, Time. */
    final List<JsonObject> suggestions = new ArrayList<>();
    /** Exchange codes (seed RedeemCodes) already redeemed. */
    final Set<String> redeemedCodes = new HashSet<>();
    /** Uploaded files by name, served back under /files/. */
    final Map<String, byte[]> uploads = new HashMap<>();

    static final class User {
        int uid;
        String mobile;
        /** "salt:hash", both Base64 (PBKDF2); null for an account made by SMS code or binding. */
        String passwordHash;
        String nickName;
        String email;
        String headImageUrl;
        int score;
        boolean bindingWeChat;
        boolean bindingQQ;
        final List<HeldCoupon> coupons = new ArrayList<>();
        /** The app's PassengerEntity objects, keyed by PassengerID. */
        final Map<Integer, JsonObject> passengers = new LinkedHashMap<>();
        /** Orders and presale coupons; they start empty and are kept by the order area. */
        final List<Order> orders = new ArrayList<>();
        final List<HeldCoupon> presaleCoupons = new ArrayList<>();
    }

    /** Order statuses as the app numbers them (Enum.OrderStatus); 1 is waiting for payment. */
    static final int ORDER_SUBMITTED = 1;

    static final class Order {
        int status;
        long createTime;
        /** Passenger details are still missing. */
        boolean needPerfect;
        String orderNo;
        int payStatus;
        /** Until when it can be paid; an unpaid order is cancelled after it. */
        long timeLimit;
        /** The CreateOrderV2 request it was made from (products, base info, passengers, delivery). */
        JsonObject request;
        /** Its price: OriginalAmount, PayableAmount, PriceDetails, DiscountDetails. */
        JsonObject price;
        /** The coupon it used, given back when it is cancelled. */
        HeldCoupon coupon;
        /** The token of its latest pay order. */
        String payToken;
        /** A presale order's rule (seed PresaleActivities), else null. */
        JsonObject presaleRule;

        /** Submitted and not paid: it can be paid or cancelled, and is cancelled after timeLimit. */
        boolean waitingForPayment() {
            return status == ORDER_SUBMITTED && payStatus == PAY_WAITING;
        }
    }

    static class HeldCoupon {
        String code;
        int strategyId;
        /** When the user got it. */
        long received;
        long start;
        long expire;
        boolean used;

        int status(long now) {
            if (used) return COUPON_USED;
            if (now < start) return COUPON_NOT_STARTED;
            if (now > expire) return COUPON_EXPIRED;
            return COUPON_USABLE;
        }

        /** Neither used nor expired: usable now, or once it starts. */
        boolean stillUsable(long now) {
            int status = status(now);
            return status == COUPON_USABLE || status == COUPON_NOT_STARTED;
        }
    }

    static final class DeviceBinding {
        int uid;
        String thirdDeviceNumber;
        String deviceNotifyToken;
        long time;
    }

    Store(JsonObject seed, Path staticDir, long now) {
        this.seed = seed;
        this.staticDir = staticDir;
        for (JsonObject u : Json.objects(seed, "Users")) {
            User user = new User();
            user.uid = Json.integer(u, "UID", 0);
            user.mobile = Json.str(u, "Mobile");
            if (Json.str(u, "Password") != null) user.passwordHash = hashPassword(Json.str(u, "Password"));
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
        for (JsonObject m : Json.objects(seed, "PartnerMembers")) {
            int uid = Json.integer(m, "BoundUID", 0);
            if (users.containsKey(uid)) thirdParty.put(THIRD_PARTNER + ":" + Json.str(m, "MemberId"), uid);
        }
        for (JsonObject u : Json.objects(seed, "UsedCoupons")) {
            User user = users.get(Json.integer(u, "UID", 0));
            JsonObject strategy = couponStrategy(Json.integer(u, "StrategyId", 0));
            if (user != null && strategy != null) giveCoupon(user, strategy, now).used = true;
        }
        for (JsonObject p : Json.objects(seed, "Passengers")) {
            User user = users.get(Json.integer(p, "UID", 0));
            if (user != null) addPassenger(user, p);
        }
    }

    // ---------------------------------------------------------------- seed file

    static Store load(Path seedFile, long now) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        Store store = new Store(JsonParser.parseString(text).getAsJsonObject(), seedFile.toAbsolutePath().getParent().resolve("static").normalize(), now);
        store.packH5Packages(seedFile.resolveSibling("hybrid"));
        return store;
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

    /** A day the app sends under key (epoch millis) as a +08:00 date, or def when it is absent. */
    static LocalDate date(JsonObject o, String key, LocalDate def) {
        long millis = (long) Json.number(o, key, 0);
        return millis == 0 ? def : day(millis);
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

    /**
     * A city range answer (GetCityRange) of routes, each a departure and a destination city id:
     * their departures, destinations and pairs, in the routes' order; a Departure with an
     * AddressId in the request limits destinations and pairs to it. A route to or from a city
     * the seed lacks is left out.
     */
    JsonObject cityRange(JsonObject request, List<String[]> routes) {
        String departureId = Json.str(Json.object(request, "Departure"), "AddressId");
        if (departureId != null && departureId.isEmpty()) departureId = null;
        Map<String, JsonObject> departures = new LinkedHashMap<>();
        Map<String, JsonObject> destinations = new LinkedHashMap<>();
        List<JsonObject> pairs = new ArrayList<>();
        for (String[] route : routes) {
            JsonObject from = city(route[0]);
            JsonObject to = city(route[1]);
            if (from == null || to == null) continue;
            departures.putIfAbsent(route[0], cityEntity(from));
            if (departureId != null && !departureId.equals(route[0])) continue;
            destinations.putIfAbsent(route[1], cityEntity(to));
            pairs.add(Json.obj("Item1", cityEntity(from), "Item2", cityEntity(to)));
        }
        return Json.obj(
                "Departures", new ArrayList<>(departures.values()),
                "Destinations", new ArrayList<>(destinations.values()),
                "AddressPairs", pairs);
    }

    /** The app's AddressEntity for a seed city or region, without sub-addresses. */
    static JsonObject addressEntity(String id, String name, int type, String pinYin, String image) {
        List<JsonObject> images = new ArrayList<>();
        if (image != null) images.add(Json.obj("Url", image));
        return Json.obj("AddressType", type, "AddressId", id, "AddressName", name, "PinYin", pinYin,
                "Images", images, "SubAddress", new ArrayList<>());
    }

    /** The app's AddressEntity for a seed city (AddressType 16), without sub-addresses. */
    static JsonObject cityAddress(JsonObject city) {
        return addressEntity(Json.str(city, "Id"), Json.str(city, "Name"), 16, Json.str(city, "PinYin"), Json.str(city, "Image"));
    }

    /** Whether the places (city and region ids) name the city or the region that holds it. */
    boolean inPlaces(String cityId, Collection<String> places) {
        JsonObject city = city(cityId);
        return places.contains(cityId) || city != null && places.contains(Json.str(city, "Region"));
    }

    /** The seed city nearest to the coordinate. */
    JsonObject nearestCity(double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject c : Json.objects(seed, "Cities")) {
            double d = distanceKm(lat, lng, Json.number(c, "Lat", 0), Json.number(c, "Lng", 0));
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        return nearest;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A URL of the seed that starts with "/" names a file of this server: baseUrl is put before it. */
    static String absoluteUrl(String baseUrl, String url) {
        return url != null && url.startsWith("/") ? baseUrl + url : url;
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
        Session session = tokens.get(token);
        if (session == null || session.expires < System.currentTimeMillis()) return null;
        return users.get(session.uid);
    }

    String newToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        Session session = new Session();
        session.uid = user.uid;
        session.expires = System.currentTimeMillis() + TOKEN_LIFE;
        tokens.put(token, session);
        return token;
    }

    /** When the token stops working (epoch millis), or 0 for an unknown token. */
    long tokenExpiry(String token) {
        Session session = tokens.get(token);
        return session == null ? 0 : session.expires;
    }

    void revokeToken(String token) {
        tokens.remove(token);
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
        c.received = now;
        c.start = startOfDay(now);
        c.expire = expiry(strategy, c.start);
        user.coupons.add(c);
        return c;
    }

    /** A coupon of this strategy the user holds and can still use, or null. */
    HeldCoupon heldCoupon(User user, int strategyId, long now) {
        for (HeldCoupon c : user.coupons) {
            if (c.strategyId == strategyId && c.stillUsable(now)) return c;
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

    /** One day an item is sold on: its adult price and the stock left that day. */
    static final class DayPrice {
        final LocalDate date;
        final double adult;
        final int stock;

        DayPrice(LocalDate date, double adult, int stock) {
            this.date = date;
            this.adult = adult;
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

    /** The seed's ProductDetails entry that holds an item id (its product's MinType, ...), or null. */
    JsonObject detailsOfItem(int itemId) {
        for (JsonObject d : Json.objects(seed, "ProductDetails")) {
            for (JsonObject item : Json.objects(d, "Items")) {
                if (Json.integer(item, "ItemId", -1) == itemId) return d;
            }
        }
        return null;
    }

    /** The product an item id belongs to, or null. */
    JsonObject productOfItem(int itemId) {
        JsonObject d = detailsOfItem(itemId);
        return d == null ? null : product(Json.integer(d, "ProductId", -1));
    }

    JsonObject item(int itemId) {
        for (JsonObject item : Json.objects(detailsOfItem(itemId), "Items")) {
            if (Json.integer(item, "ItemId", -1) == itemId) return item;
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
     * The days an item is sold on, from its From to its To day after today (+08:00): Adult, plus
     * Weekend on Saturdays and Sundays; Stock each day, none on the SoldOut days.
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
            days.add(new DayPrice(date, Json.number(item, "Adult", 0) + extra,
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

    // ---------------------------------------------------------------- H5 offline packages

    /** Each seed H5 package zipped from its folder (hybrid/<PackageName>/ beside seed.json), by name. */
    private final Map<String, byte[]> h5PackageZips = new HashMap<>();

    /**
     * Zips each package's folder, its files under "<PackageName>/" as the app unzips them. Entry
     * times are fixed, so the same files always give the same zip and MD5.
     */
    private void packH5Packages(Path folder) throws IOException {
        for (JsonObject p : Json.objects(seed, "H5Packages")) {
            String name = Json.str(p, "PackageName");
            Path dir = folder.resolve(name);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Path file : files) {
                    ZipEntry entry = new ZipEntry(
                            name + "/" + dir.relativize(file).toString().replace('\\', '/'));
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
            h5PackageZips.put(name, bytes.toByteArray());
        }
    }

    /** The package's zip, or null when there is none of that name. */
    byte[] h5PackageZip(String name) {
        return h5PackageZips.get(name);
    }

    /** Lower-case hex MD5 of the package's zip, or null when there is none. */
    String h5PackageMd5(String name) {
        byte[] zip = h5PackageZips.get(name);
        return zip == null ? null : md5(zip);
    }

    /** Lower-case hex MD5 of the bytes (the packages' checksums, the pay services' signatures). */
    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts: passwords, SMS codes, identities

    static final long TOKEN_LIFE = 30 * DAY;
    /**
     * An SMS code works once, for five minutes; a new one is refused for a minute after one was
     * sent and while that one is still unused.
     */
    static final long SMS_CODE_LIFE = 5 * 60 * 1000;
    static final long SMS_RESEND_GAP = 60 * 1000;
    /** The app's ThirdType numbers (BindThirdLoginReq): WeChat, QQ, the partner airline's members. */
    static final int THIRD_WECHAT = 0;
    static final int THIRD_QQ = 1;
    static final int THIRD_PARTNER = 2;

    /** The last code sent to each mobile. */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Every SMS text this server "sent", per mobile, oldest first (the server log shows them too). */
    final Map<String, List<String>> smsSent = new LinkedHashMap<>();
    /** "thirdType:identity" → UID. */
    private final Map<String, Integer> thirdParty = new HashMap<>();

    static final class Session {
        int uid;
        long expires;
    }

    static final class SmsCode {
        String code;
        long sent;
    }

    /** A random salt and the PBKDF2 hash of the password with it, as "salt:hash". */
    String hashPassword(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + pbkdf2(password, salt);
    }

    static boolean passwordMatches(User user, String password) {
        if (user.passwordHash == null || password == null) return false;
        String[] parts = user.passwordHash.split(":");
        return parts[1].equals(pbkdf2(password, Base64.getDecoder().decode(parts[0])));
    }

    private static String pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new 6-digit code for the mobile, or null while an unused one is less than a minute old. */
    String newSmsCode(String mobile, long now) {
        SmsCode last = smsCodes.get(mobile);
        if (last != null && last.code != null && now - last.sent < SMS_RESEND_GAP) return null;
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.sent = now;
        smsCodes.put(mobile, code);
        return code.code;
    }

    /** Whether the code is the mobile's last one, still fresh and unused. */
    boolean smsCodeValid(String mobile, String code, long now) {
        SmsCode last = mobile == null ? null : smsCodes.get(mobile);
        return last != null && last.code != null && last.code.equals(code) && now - last.sent <= SMS_CODE_LIFE;
    }

    /** Uses the code up: it won't pass again (a new one can be asked for after the minute). */
    void useSmsCode(String mobile) {
        smsCodes.get(mobile).code = null;
    }

    /**
     * A new account for the mobile, without a password; nickname, email and avatar are empty (the
     * app shows the mobile for an empty nickname).
     */
    User addUser(String mobile) {
        User user = new User();
        for (int uid : users.keySet()) user.uid = Math.max(user.uid, uid);
        user.uid++;
        user.mobile = mobile;
        user.nickName = "";
        user.email = "";
        user.headImageUrl = "";
        users.put(user.uid, user);
        return user;
    }

    /** Closes the account: it, its sessions and its third-party identities are gone. */
    void closeUser(User user) {
        users.remove(user.uid);
        tokens.values().removeIf(session -> session.uid == user.uid);
        thirdParty.values().removeIf(uid -> uid == user.uid);
    }

    User thirdPartyUser(int thirdType, String identity) {
        Integer uid = thirdParty.get(thirdType + ":" + identity);
        return uid == null ? null : users.get(uid);
    }

    /** The identity of this type bound to the user, or null. */
    String boundIdentity(User user, int thirdType) {
        for (Map.Entry<String, Integer> e : thirdParty.entrySet()) {
            if (e.getValue() == user.uid && e.getKey().startsWith(thirdType + ":")) {
                return e.getKey().substring(e.getKey().indexOf(':') + 1);
            }
        }
        return null;
    }

    void bindThirdParty(User user, int thirdType, String identity) {
        thirdParty.put(thirdType + ":" + identity, user.uid);
        setBound(user, thirdType, true);
    }

    void unbindThirdParty(User user, int thirdType) {
        thirdParty.remove(thirdType + ":" + boundIdentity(user, thirdType));
        setBound(user, thirdType, false);
    }

    /** The user's IsBindingWeChat / IsBindingQQ flags follow the WeChat and QQ identities. */
    private static void setBound(User user, int thirdType, boolean bound) {
        if (thirdType == THIRD_WECHAT) user.bindingWeChat = bound;
        if (thirdType == THIRD_QQ) user.bindingQQ = bound;
    }

    /** The seed's partner-airline member whose card number, mobile or email is the user name. */
    JsonObject partnerMember(String userName) {
        for (JsonObject m : Json.objects(seed, "PartnerMembers")) {
            if (userName.equals(Json.str(m, "CardNo")) || userName.equals(Json.str(m, "Mobile"))
                    || userName.equalsIgnoreCase(String.valueOf(Json.str(m, "Email")))) {
                return m;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- passengers and uploads

    /** Keeps the passenger's PassengerEntity fields under a new PassengerID and returns it. */
    JsonObject addPassenger(User user, JsonObject fields) {
        JsonObject passenger = passengerFields(fields);
        passenger.addProperty("PassengerID", ++passengerSequence);
        user.passengers.put(passengerSequence, passenger);
        return passenger;
    }

    /**
     * The PassengerEntity fields of a request; IdTypes is never null (the app walks it). With a
     * birthday, the PassengerType follows the age today: a child (1) under 12, else an adult (0).
     */
    static JsonObject passengerFields(JsonObject body) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"PassengerType", "CnName", "SurName", "GivenName", "Gender", "Birthday", "Mobile", "Email"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) p.add(key, body.get(key).deepCopy());
        }
        long birthday = (long) Json.number(body, "Birthday", 0);
        if (birthday != 0) {
            boolean child = day(birthday).plusYears(12).isAfter(day(System.currentTimeMillis()));
            p.addProperty("PassengerType", child ? 1 : 0);
        }
        p.add("IdTypes", Json.array(body, "IdTypes").deepCopy());
        return p;
    }

    /** Keeps an uploaded file and returns the name it is served under; the extension is kept. */
    String keepUpload(String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "upload-" + (++uploadSequence) + (dot < 0 ? "" : fileName.substring(dot));
        uploads.put(name, bytes);
        return name;
    }

    // ---------------------------------------------------------------- orders and presale coupons

    static final int PAY_WAITING = 1;
    static final int PAY_PAID = 2;
    static final int ORDER_CANCELLED = 6;
    /** An order waits this long for its payment. */
    static final long PAYMENT_TIME = 30 * 60 * 1000;

    private int orderSequence;

    /** A presale coupon comes with its order; it expires when its order is cancelled unpaid. */
    static final class PresaleCoupon extends HeldCoupon {
        Order order;
        int activityId;

        @Override
        int status(long now) {
            return order.status == ORDER_CANCELLED ? COUPON_EXPIRED : super.status(now);
        }
    }

    /**
     * A new order of the user waiting for payment; its number is the day of the year and a
     * sequence number, digits that fit an int, as the app's order links carry them.
     */
    Order addOrder(User user, long now) {
        Order order = new Order();
        order.orderNo = String.valueOf(day(now).getDayOfYear() * 100000 + ++orderSequence);
        order.status = ORDER_SUBMITTED;
        order.payStatus = PAY_WAITING;
        order.createTime = now;
        order.timeLimit = now + PAYMENT_TIME;
        user.orders.add(order);
        return order;
    }

    /** Cancels the user's unpaid orders whose time to pay is over. */
    void expireOrders(User user, long now) {
        for (Order order : user.orders) {
            if (order.waitingForPayment() && now > order.timeLimit) cancelOrder(order);
        }
    }

    void cancelOrder(Order order) {
        order.status = ORDER_CANCELLED;
        if (order.coupon != null) order.coupon.used = false;
    }

    /** The user's order of that number, or null. */
    Order order(User user, String orderNo, long now) {
        expireOrders(user, now);
        for (Order order : user.orders) {
            if (order.orderNo.equals(orderNo)) return order;
        }
        return null;
    }
}
