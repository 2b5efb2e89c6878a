// Stand-in for the app's backend server: the user's coupons (/WirelessServer/Coupon/UserCoupon*, OrderCoupon*).
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon list by state, redeeming an exchange code of the seed (RedeemCodes), and the coupons
 * that apply to an order.
 */
final class CouponApi {

    static final int NO_SUCH_CODE = 560000003;
    static final int CODE_ALREADY_REDEEMED = 560000004;

    private CouponApi() {
    }

    static void register(BackendServer server) {
        server.add("/Coupon/UserCouponQuery", CouponApi::userCouponQuery);
        server.add("/Coupon/UserCouponCollect", CouponApi::userCouponCollect);
        server.add("/Coupon/OrderCouponQuery", CouponApi::orderCouponQuery);
        server.add("/Coupon/OrderCouponCollect", CouponApi::orderCouponCollect);
    }

    /**
     * UserCouponQueryReq {CouponStatus, PageIndex (from 1), PageSize} → the user's coupons whose
     * state is asked for, newest first, and their number (TotalNum).
     */
    static JsonElement userCouponQuery(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        List<Integer> wanted = Json.ints(call.body, "CouponStatus");
        List<JsonObject> matching = new ArrayList<>();
        for (int i = user.coupons.size() - 1; i >= 0; i--) {
            Store.HeldCoupon c = user.coupons.get(i);
            int status = c.status(call.now);
            if (wanted.contains(status)) matching.add(entity(call, c, status));
        }
        int size = Json.integer(call.body, "PageSize", 10);
        int from = (Math.max(Json.integer(call.body, "PageIndex", 1), 1) - 1) * size;
        List<JsonObject> page = matching.subList(Math.min(from, matching.size()), Math.min(from + size, matching.size()));
        return Json.obj("Coupons", page, "TotalNum", matching.size());
    }

    /**
     * UserCouponCollectReq {CouponCode}: an exchange code of the seed is a coupon card; the first
     * user to redeem it holds a coupon of its strategy under that code → {IsCollectSuccess,
     * CouponDetail}.
     */
    static JsonElement userCouponCollect(Call call) throws BackendServer.ApiException {
        Store.HeldCoupon coupon = redeem(call);
        return Json.obj("IsCollectSuccess", true,
                "CouponDetail", Json.bool(call.body, "IsReturnCouponDetail") ? entity(call, coupon, coupon.status(call.now)) : null);
    }

    /** Gives the caller the coupon of the exchange code in the body (CouponCode). */
    private static Store.HeldCoupon redeem(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        String code = Json.str(call.body, "CouponCode");
        code = code == null ? "" : code.trim();
        JsonObject strategy = null;
        for (JsonObject redeem : Json.objects(call.store.seed, "RedeemCodes")) {
            if (code.equals(Json.str(redeem, "Code"))) strategy = call.store.couponStrategy(Json.integer(redeem, "StrategyId", 0));
        }
        if (strategy == null) throw new BackendServer.ApiException(NO_SUCH_CODE, "兑换码无效");
        if (!call.store.redeemedCodes.add(code)) throw new BackendServer.ApiException(CODE_ALREADY_REDEEMED, "该兑换码已被兑换");
        Store.HeldCoupon coupon = call.store.giveCoupon(user, strategy, call.now);
        coupon.code = code;
        return coupon;
    }

    /**
     * What the coupon takes off an order of that amount: an order coupon (CouponType 1) takes the
     * deduction of the highest threshold (StartAmount) the amount reaches, at most the amount; 0
     * when it reaches none or is another kind of coupon.
     */
    static double orderDiscount(JsonObject strategy, double amount) {
        if (Json.integer(strategy, "CouponType", 0) != 1) return 0;
        double best = 0;
        double threshold = -1;
        for (JsonObject d : Json.objects(strategy, "Details")) {
            double start = Json.number(d, "StartAmount", 0);
            if (amount >= start && start > threshold) {
                threshold = start;
                best = Json.number(d, "DeductionAmount", 0);
            }
        }
        return Math.min(best, amount);
    }

    /** The coupon as an OrderCouponEntity: what it takes off the amount (RealDiscount). */
    private static JsonObject orderEntity(Call call, Store.HeldCoupon c, double amount) {
        JsonObject strategy = call.store.couponStrategy(c.strategyId);
        JsonObject entity = Store.couponEntity(strategy, c.code, c.start, c.expire, c.status(call.now), call.now);
        entity.addProperty("RealDiscount", orderDiscount(strategy, amount));
        return entity;
    }

    /**
     * OrderCouponQuery {PayableAmount, OrderProductInfos, PageIndex, PageSize (0 = all)} → the
     * user's usable coupons that take something off this amount, the best first (TotalNum is their
     * number), and the others (UnavailableCoupons).
     */
    static JsonElement orderCouponQuery(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        double amount = Json.number(call.body, "PayableAmount", 0);
        List<JsonObject> available = new ArrayList<>();
        List<JsonObject> unavailable = new ArrayList<>();
        for (Store.HeldCoupon c : user.coupons) {
            if (c.status(call.now) != Store.COUPON_USABLE) continue;
            JsonObject entity = orderEntity(call, c, amount);
            (Json.number(entity, "RealDiscount", 0) > 0 ? available : unavailable).add(entity);
        }
        available.sort((a, b) -> Double.compare(Json.number(b, "RealDiscount", 0), Json.number(a, "RealDiscount", 0)));
        int size = Json.integer(call.body, "PageSize", 0);
        int from = size <= 0 ? 0 : Math.min((Math.max(Json.integer(call.body, "PageIndex", 1), 1) - 1) * size, available.size());
        int to = size <= 0 ? available.size() : Math.min(from + size, available.size());
        return Json.obj("TotalNum", available.size(), "Coupons", available.subList(from, to),
                "UnavailableTotalNum", unavailable.size(), "UnavailableCoupons", unavailable);
    }

    /**
     * OrderCouponCollectReq {CouponCode, PayableAmount, IsReturnCouponDetail}: redeems the code as
     * UserCouponCollect does and says whether the coupon takes something off this order
     * (IsAllowUse).
     */
    static JsonElement orderCouponCollect(Call call) throws BackendServer.ApiException {
        Store.HeldCoupon coupon = redeem(call);
        JsonObject entity = orderEntity(call, coupon, Json.number(call.body, "PayableAmount", 0));
        return Json.obj("IsCollectSuccess", true, "IsAllowUse", Json.number(entity, "RealDiscount", 0) > 0
                && coupon.status(call.now) == Store.COUPON_USABLE,
                "CouponDetail", Json.bool(call.body, "IsReturnCouponDetail") ? entity : null);
    }

    private static JsonObject entity(Call call, Store.HeldCoupon c, int status) {
        return Store.couponEntity(call.store.couponStrategy(c.strategyId), c.code, c.start, c.expire, status, call.now);
    }
}
