// Stand-in for the app's backend server: the /WirelessServer/UserManual/* and Coupon endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The custom-trip tab: its coupon, its departure/destination pairs, hot lines; and receiving a coupon. */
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
        Store store = call.store;
        String departureId = Json.str(Json.object(call.body, "Departure"), "AddressId");
        if (departureId != null && departureId.isEmpty()) departureId = null;

        Map<String, JsonObject> departures = new LinkedHashMap<>();
        Map<String, JsonObject> destinations = new LinkedHashMap<>();
        List<JsonObject> pairs = new ArrayList<>();
        for (JsonObject route : Json.objects(store.seed, "ManualRoutes")) {
            JsonObject from = store.city(Json.str(route, "From"));
            JsonObject to = store.city(Json.str(route, "To"));
            if (from == null || to == null) continue;
            departures.putIfAbsent(Json.str(from, "Id"), store.cityEntity(from));
            if (departureId != null && !departureId.equals(Json.str(from, "Id"))) continue;
            destinations.putIfAbsent(Json.str(to, "Id"), store.cityEntity(to));
            pairs.add(Json.obj("Item1", store.cityEntity(from), "Item2", store.cityEntity(to)));
        }
        return Json.obj(
                "Departures", new ArrayList<>(departures.values()),
                "Destinations", new ArrayList<>(destinations.values()),
                "AddressPairs", pairs);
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
}
