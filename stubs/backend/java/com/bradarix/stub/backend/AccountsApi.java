// Stand-in for the app's backend server: the /WirelessServer/Accounts/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Password login, user info, the user's counters and device binding. */
final class AccountsApi {

    static final int NOT_REGISTERED = 570000000;
    static final int WRONG_PASSWORD = 530000001;

    private AccountsApi() {
    }

    static void register(BackendServer server) {
        server.add("/Accounts/LoginV2", AccountsApi::login);
        server.add("/Accounts/QueryUserInfoV2", AccountsApi::queryUserInfo);
        server.add("/Accounts/GetUserCountInfo", AccountsApi::userCountInfo);
        server.add("/Accounts/BindUserDeviceV2", AccountsApi::bindUserDevice);
    }

    /** LoginReq {Mobile, Password} → LoginResp with a fresh CookieToken. */
    static JsonElement login(Call call) throws BackendServer.ApiException {
        String mobile = Json.str(call.body, "Mobile");
        String password = Json.str(call.body, "Password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请输入手机号和密码");
        }
        Store.User user = call.store.userByMobile(mobile.trim());
        if (user == null) throw new BackendServer.ApiException(NOT_REGISTERED, "该手机号尚未注册");
        if (!password.equals(user.password)) throw new BackendServer.ApiException(WRONG_PASSWORD, "手机号或密码错误");

        JsonObject data = userInfo(call.store, user);
        data.addProperty("CookieToken", call.store.newToken(user));
        data.addProperty("IsNewUser", false);
        return data;
    }

    /** UserInfoResp for the Token's user. */
    static JsonElement queryUserInfo(Call call) throws BackendServer.ApiException {
        return userInfo(call.store, call.requireUser());
    }

    static JsonObject userInfo(Store store, Store.User user) {
        return Json.obj(
                "UID", user.uid,
                "Mobile", user.mobile,
                "Email", user.email,
                "Score", user.score,
                "HeadImageUrl", user.headImageUrl,
                "NickName", user.nickName,
                "IsBindingQQ", user.bindingQQ,
                "IsBindingWeChat", user.bindingWeChat,
                "UserLevel", store.userLevel(user.score));
    }

    /**
     * GetUserCountInfoResp, counted from the user's state: unpaid orders (and when the newest was
     * made), orders still missing passenger details, usable presale coupons and usable coupons.
     */
    static JsonElement userCountInfo(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int unpaid = 0;
        int unperfect = 0;
        long lastUnpaid = 0;
        for (Store.Order order : user.orders) {
            if (order.status == Store.ORDER_SUBMITTED) {
                unpaid++;
                lastUnpaid = Math.max(lastUnpaid, order.createTime);
            }
            if (order.needPerfect) unperfect++;
        }
        return Json.obj(
                "UnpaidOrderCount", unpaid,
                "PresaleCouponCount", usable(user.presaleCoupons, call.now),
                "UnPerfectOrderCount", unperfect,
                "UnpaidOrderLastCreateTime", unpaid == 0 ? null : lastUnpaid,
                "CouponCount", usable(user.coupons, call.now));
    }

    private static int usable(Iterable<Store.HeldCoupon> coupons, long now) {
        int count = 0;
        for (Store.HeldCoupon c : coupons) {
            int status = c.status(now);
            if (status == Store.COUPON_USABLE || status == Store.COUPON_NOT_STARTED) count++;
        }
        return count;
    }

    /** BindDeviceReq {DeviceNotifyToken, ThirdDeviceNumber}: remembered per DeviceId header, with the caller's UID (0 when logged out). */
    static JsonElement bindUserDevice(Call call) {
        Store.User user = call.user();
        Store.DeviceBinding binding = new Store.DeviceBinding();
        binding.uid = user == null ? 0 : user.uid;
        binding.thirdDeviceNumber = Json.str(call.body, "ThirdDeviceNumber");
        binding.deviceNotifyToken = Json.str(call.body, "DeviceNotifyToken");
        binding.time = call.now;
        call.store.deviceBindings.put(call.header("DeviceId"), binding);
        return new JsonObject();
    }
}
