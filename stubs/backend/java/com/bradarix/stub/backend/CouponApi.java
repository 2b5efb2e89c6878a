// Stand-in for the app's backend server: the user's coupons (/WirelessServer/Coupon/UserCoupon*).
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The coupon list by state, and redeeming an exchange code of the seed (RedeemCodes). */
final class CouponApi {

    static final int NO_SUCH_CODE = 560000003;
    static final int CODE_ALREADY_REDEEMED = 560000004;

    private CouponApi() {
    }

    static void register(BackendServer server) {
        server.add("/Coupon/UserCouponQuery", CouponApi::userCouponQuery);
        server.add("/Coupon/UserCouponCollect", CouponApi::userCouponCollect);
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
        return Json.obj("IsCollectSuccess", true,
                "CouponDetail", Json.bool(call.body, "IsReturnCouponDetail") ? entity(call, coupon, coupon.status(call.now)) : null);
    }

    private static JsonObject entity(Call call, Store.HeldCoupon c, int status) {
        return Store.couponEntity(call.store.couponStrategy(c.strategyId), c.code, c.start, c.expire, status, call.now);
    }
}
