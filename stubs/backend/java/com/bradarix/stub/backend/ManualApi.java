// Stand-in for the app's backend server: the /WirelessServer/UserManual/* and Coupon endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The custom-trip tab: its coupon, its departure/destination pairs, hot lines; receiving a
 * coupon; the trip builder's flights, extras and hotels.
 */
final class ManualApi {

    static final int NO_SUCH_COUPON = 560000001;
    static final int COUPON_ALREADY_HELD = 560000002;

    /** UserCouponStatus as the custom-trip tab reads it. */
    static final int STATUS_LOGGED_OUT = 0;
    static final int STATUS_HELD = 1;
    static final int STATUS_CAN_RECEIVE = 2;

    private ManualApi() {
    }

    static void register(BackendServer server) {
        server.add("/UserManual/ManualCouponQuery", ManualApi::manualCouponQuery);
        server.add("/UserManual/GetManualRangeV2", ManualApi::manualRange);
        server.add("/UserManual/GetManualHotLines", ManualApi::manualHotLines);
        server.add("/Coupon/CouponReceive", ManualApi::couponReceive);
        server.add("/UserManual/FlightSearchV2", ManualApi::flightSearch);
        server.add("/UserManual/HotelSearchV2", ManualApi::hotelSearch);
        server.add("/UserManual/GetChoosableProduct", ManualApi::choosableProduct);
    }

    /**
     * UserManualCouponResp: the custom-trip coupon, and 0 (logged out), 1 (the user already holds
     * one) or 2 (the user can receive it).
     */
    static JsonElement manualCouponQuery(Call call) {
        Store store = call.store;
        int strategyId = Json.integer(store.seed, "ManualCouponStrategyId", 0);
        JsonObject strategy = store.couponStrategy(strategyId);
        Store.User user = call.user();
        int status;
        if (user == null) status = STATUS_LOGGED_OUT;
        else if (store.heldCoupon(user, strategyId, call.now) != null) status = STATUS_HELD;
        else status = STATUS_CAN_RECEIVE;

        JsonObject coupon = null;
        if (strategy != null) {
            List<JsonObject> details = Json.objects(strategy, "Details");
            JsonObject first = details.isEmpty() ? null : details.get(0);
            long start = Store.startOfDay(call.now);
            coupon = Json.obj(
                    "StrategyID", strategyId,
                    "StrategyName", Json.str(strategy, "Name"),
                    "DeductionMode", Json.integer(strategy, "DeductionMode", 0),
                    "DeductionAmount", Json.number(first, "DeductionAmount", 0),
                    "StartAmount", Json.number(first, "StartAmount", 0),
                    "StartDate", start,
                    "EndDate", Store.expiry(strategy, start));
        }
        return Json.obj("UserCouponStatus", status, "ManualCoupon", coupon);
    }

    /**
     * GetCityRangeReq {RangeType, Departure} → the departures, the destinations and the pairs of
     * the seed's custom-trip routes; a Departure with an AddressId limits destinations and pairs
     * to that departure. RangeType is not used (the app sends 0).
     */
    static JsonElement manualRange(Call call) {
        List<String[]> routes = new ArrayList<>();
        for (JsonObject route : Json.objects(call.store.seed, "ManualRoutes")) {
            routes.add(new String[]{Json.str(route, "From"), Json.str(route, "To")});
        }
        return call.store.cityRange(call.body, routes);
    }

    /** GetHotDestResp: the seed's hot-line groups with city names filled in, and all lines flat. */
    static JsonElement manualHotLines(Call call) {
        Store store = call.store;
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : Json.objects(store.seed, "HotRouteGroups")) {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject r : Json.objects(g, "Routes")) {
                JsonObject from = store.city(Json.str(r, "From"));
                JsonObject to = store.city(Json.str(r, "To"));
                if (from == null || to == null) continue;
                JsonObject line = Json.obj(
                        "DepartureID", Integer.parseInt(Json.str(from, "Id")),
                        "DepartureName", Json.str(from, "Name"),
                        "DepartureType", 16,
                        "DestinationID", Integer.parseInt(Json.str(to, "Id")),
                        "DestinationName", Json.str(to, "Name"),
                        "DestinationType", 16,
                        "IsFirst", lines.isEmpty() ? 1 : 0,
                        "ImageUrl", Json.str(r, "Image") != null ? Json.str(r, "Image") : Json.str(to, "Image"));
                lines.add(line);
                all.add(line);
            }
            groups.add(Json.obj(
                    "GroupId", Json.integer(g, "GroupId", 0),
                    "GroupName", Json.str(g, "GroupName"),
                    "HotRouteDetails", lines));
        }
        return Json.obj("HotLines", all, "HotRouteGroups", groups);
    }

    /** CouponReceiveReq {StrategyId} → the new coupon's code; one usable coupon per strategy. */
    static JsonElement couponReceive(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int strategyId = Json.integer(call.body, "StrategyId", 0);
        JsonObject strategy = call.store.couponStrategy(strategyId);
        if (strategy == null) throw new BackendServer.ApiException(NO_SUCH_COUPON, "优惠券不存在");
        if (call.store.heldCoupon(user, strategyId, call.now) != null) {
            throw new BackendServer.ApiException(COUPON_ALREADY_HELD, "您已领取过该优惠券");
        }
        Store.HeldCoupon coupon = call.store.giveCoupon(user, strategy, call.now);
        return Json.obj("CouponCode", coupon.code);
    }

    // ---------------------------------------------------------------- the trip builder

    /** True when the time ("HH:mm") falls in one of the slots ("HH:mm-HH:mm"), or no slot is given. */
    static boolean inSlots(String time, List<String> slots) {
        if (slots.isEmpty()) return true;
        for (String slot : slots) {
            String[] range = slot.split("-");
            if (time.compareTo(range[0]) >= 0 && time.compareTo(range[1]) < 0) return true;
        }
        return false;
    }

    /**
     * FlightReq → FlightResp: the custom trip's flights, a leg out on the first day and a leg back
     * on the last, for each trip length (ManualTripDays) that some departure between StartDate and
     * EndDate has seats for the travellers on both legs; each at its lowest adult price in that
     * time, shown with the legs of that date. Days lists every such length; TravelDaysCounts,
     * GotoTakeOffTimes and BackTakeOffTimes filter; SortingField 1 (price), 2 (time out), 3 (time
     * back) with SortDirection 1 (ascending) or 2; paged.
     */
    static JsonElement flightSearch(Call call) {
        Store store = call.store;
        String from = Json.str(call.body, "DepartureID");
        String to = Json.str(call.body, "DestinationID");
        LocalDate start = Store.date(call.body, "StartDate", Store.day(call.now));
        LocalDate end = Store.date(call.body, "EndDate", start);
        int travellers = Json.integer(call.body, "AdultCount", 1) + Json.integer(call.body, "ChildCount", 0);
        JsonObject condition = Json.object(call.body, "FliterCondition");
        List<Integer> wanted = Json.ints(condition, "TravelDaysCounts");

        TreeSet<Integer> days = new TreeSet<>();
        List<JsonObject> products = new ArrayList<>();
        double minPrice = 0;
        for (int n : Json.ints(store.seed, "ManualTripDays")) {
            for (JsonObject out : Trips.flights(store, from, to)) {
                for (JsonObject back : Trips.flights(store, to, from)) {
                    List<Trips.Fare> best = null;
                    for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                        List<Trips.Fare> legs = new ArrayList<>();
                        legs.add(Trips.fare(store, out, d, Trips.DIRECTION_GO, call.now));
                        legs.add(Trips.fare(store, back, d.plusDays(n - 1), Trips.DIRECTION_BACK, call.now));
                        if (legs.contains(null) || Trips.seats(legs) < travellers) continue;
                        if (best == null || Trips.adult(legs) < Trips.adult(best)) best = legs;
                    }
                    if (best == null) continue;
                    days.add(n);
                    if (minPrice == 0 || Trips.adult(best) < minPrice) minPrice = Trips.adult(best);
                    if (!wanted.isEmpty() && !wanted.contains(n)) continue;
                    if (!inSlots(Json.str(out, "Dep"), Json.strings(condition, "GotoTakeOffTimes"))) continue;
                    if (!inSlots(Json.str(back, "Dep"), Json.strings(condition, "BackTakeOffTimes"))) continue;
                    String key = Trips.roundTripKey(out, back, n);
                    products.add(Json.obj(
                            "ProductInfo", Json.obj(
                                    "ProductId", 0,
                                    "ProductName", Json.str(store.city(from), "Name") + "-" + Json.str(store.city(to), "Name") + n + "天往返",
                                    "SubName", Json.str(out, "No") + "/" + Json.str(back, "No"),
                                    "Days", n,
                                    "Nights", n - 1,
                                    "MinPrice", Trips.adult(best),
                                    "Recommend", 0),
                            "ResourceId", store.resourceId(key),
                            "ReducePrice", 0,
                            "FlightSearchKey", key,
                            "NextStep", 1,
                            "FlightGroups", Arrays.asList(Trips.leg(store, best.get(0), 1), Trips.leg(store, best.get(1), 1))));
                }
            }
        }
        int field = Json.integer(call.body, "SortingField", 1);
        Comparator<JsonObject> order = field == 2 ? Comparator.comparing(p -> legTime(p, 0))
                : field == 3 ? Comparator.comparing(p -> legTime(p, 1))
                : Comparator.comparingDouble(p -> Json.number(Json.object(p, "ProductInfo"), "MinPrice", 0));
        products.sort(Json.integer(call.body, "SortDirection", 1) == 2 ? order.reversed() : order);
        return Json.obj(
                "TotalCount", products.size(),
                "MinPrice", minPrice,
                "Days", new ArrayList<>(days),
                "ShoppingID", from + "-" + to + ":" + start + ":" + end,
                "FlightGroups", call.page(products));
    }

    private static String legTime(JsonObject product, int index) {
        return Json.str(Json.objects(product, "FlightGroups").get(index), "DepTime");
    }

    /**
     * HotelListReq → HotelListResp: the destination's hotels (StarLevels filters, 3 standing for
     * three stars and fewer), each room at its lowest nightly price between StartDate and
     * EndDate; AllStarLevels lists the city's stars; paged.
     */
    static JsonElement hotelSearch(Call call) {
        Store store = call.store;
        String city = Json.str(call.body, "DestinationID");
        LocalDate start = Store.date(call.body, "StartDate", Store.day(call.now));
        LocalDate end = Store.date(call.body, "EndDate", start);
        List<Integer> stars = Json.ints(Json.object(call.body, "FliterCondition"), "StarLevels");
        TreeSet<Integer> allStars = new TreeSet<>();
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonObject h : Trips.hotels(store, city == null ? "" : city)) {
            int star = Json.integer(h, "Star", 0);
            allStars.add(star);
            if (!stars.isEmpty() && !stars.contains(star) && !(stars.contains(3) && star < 3)) continue;
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject r : Json.objects(h, "Rooms")) {
                double min = Trips.night(r, start);
                for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) min = Math.min(min, Trips.night(r, d));
                rooms.add(Json.obj("ResourceId", Json.integer(r, "ResourceId", 0), "RoomId", Json.integer(r, "RoomId", 0),
                        "RoomName", Json.str(r, "Name"), "BedTypes", Json.strings(r, "Beds"), "Breakfast", Json.integer(r, "Breakfast", 0),
                        "Area", Json.str(r, "Area"), "MinPrice", min));
            }
            hotels.add(Json.obj("HotelId", Json.str(h, "Id"), "HotelName", Json.str(h, "Name"), "HotelEnName", Json.str(h, "EnName"),
                    "IsHangOut", 1, "StarOfficial", star, "Grade", Json.number(h, "Grade", 0),
                    "HotelImage", Json.str(h, "Image"), "HighLight", Json.str(h, "HighLight"),
                    "Facilities", facilities(store, h), "Rooms", rooms));
        }
        return Json.obj("TotalCount", hotels.size(), "AllStarLevels", new ArrayList<>(allStars), "Hotels", call.page(hotels));
    }

    static List<JsonObject> facilities(Store store, JsonObject hotel) {
        List<JsonObject> list = new ArrayList<>();
        for (String name : Json.strings(hotel, "Facilities")) {
            list.add(Json.obj("FacilityName", name, "FacilityIcon", store.url("FacilityIcon", name)));
        }
        return list;
    }

    /**
     * RecommendProductReq → RecommendProductResp: the extras sold at the destination between
     * StartDate and EndDate, and the cheapest room there a night; the flight resource must be one
     * the flight search handed out.
     */
    static JsonElement choosableProduct(Call call) throws BackendServer.ApiException {
        Store store = call.store;
        if (Trips.roundTripDays(store, Json.integer(call.body, "ResourceId", 0)) == 0) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "机票资源已失效，请重新搜索");
        }
        String city = Json.str(call.body, "DestinationID");
        LocalDate start = Store.date(call.body, "StartDate", Store.day(call.now));
        LocalDate end = Store.date(call.body, "EndDate", start);
        JsonObject hotel = null;
        for (JsonObject h : Trips.hotels(store, city)) {
            for (JsonObject r : Json.objects(h, "Rooms")) {
                if (hotel == null || Json.number(r, "Price", 0) < Json.number(hotel, "MinPrice", 0)) {
                    hotel = Json.obj("DisplayName", "酒店住宿", "MinPrice", Json.number(r, "Price", 0));
                }
            }
        }
        return Json.obj("ChoosableProducts", Trips.choosableProducts(store, city, start, end, call.now),
                "ChoosableHotelResource", hotel);
    }
}
