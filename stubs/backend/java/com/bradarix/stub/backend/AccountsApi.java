// Stand-in for the app's backend server: the /WirelessServer/Accounts/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The accounts: log in by password, SMS code, partner-airline member or WeChat/QQ identity;
 * register, passwords, profile, mobile, log out and close the account; the user's counters and
 * device binding. SMS codes are not sent anywhere: each text goes to the server's log (and
 * {@link BackendServer#smsTo}) in place of an SMS gateway.
 */
final class AccountsApi {

    /** Error codes, as the app's screens read them (ModifyPwdBy*Presenter). */
    static final int NOT_REGISTERED = 570000000;
    static final int MOBILE_REGISTERED = 570000001;
    static final int WRONG_CODE = 570000003;
    static final int THIRD_PARTY_TAKEN = 570000004;
    static final int WRONG_PASSWORD = 530000001;
    static final int WRONG_OLD_PASSWORD = 530000002;
    static final int SMS_TOO_OFTEN = 540000001;

    /** What the SMS says; the app's SMS reader takes the 6 characters after the prefix. */
    static final String SMS_PREFIX = "【示例应用】验证码：";
    private static final String[] THIRD_PARTY_NAMES = {"微信", "QQ", "吉祥会员"};

    private AccountsApi() {
    }

    static void register(BackendServer server) {
        server.add("/Accounts/LoginV2", AccountsApi::login);
        server.add("/Accounts/QueryUserInfoV2", AccountsApi::queryUserInfo);
        server.add("/Accounts/GetUserCountInfo", AccountsApi::userCountInfo);
        server.add("/Accounts/BindUserDeviceV2", AccountsApi::bindUserDevice);
        server.add("/Accounts/SendSMSCaptchaV2", AccountsApi::sendSmsCaptcha);
        server.add("/Accounts/LoginSMSCaptchaV2", AccountsApi::loginSmsCaptcha);
        server.add("/Accounts/RegisterV2", AccountsApi::registerUser);
        server.add("/Accounts/FindPasswordV2", AccountsApi::findPassword);
        server.add("/Accounts/ResetPasswordV2", AccountsApi::resetPassword);
        server.add("/Accounts/LoginJuneyao", AccountsApi::loginPartnerMember);
        server.add("/Accounts/LoginThirdPartyV2", AccountsApi::loginThirdParty);
        server.add("/Accounts/BindThirdPartyAndLoginV2", AccountsApi::bindThirdPartyAndLogin);
        server.add("/Accounts/BindThirdPartyAccountV2", AccountsApi::bindThirdPartyAccount);
        server.add("/Accounts/UnbindThirdPartyAccountV2", AccountsApi::unbindThirdPartyAccount);
        server.add("/Accounts/ModifyUserInfoV2", AccountsApi::modifyUserInfo);
        server.add("/Accounts/CheckSMSCaptcha", AccountsApi::checkSmsCaptcha);
        server.add("/Accounts/ModifyUserMobileV2", AccountsApi::modifyUserMobile);
        server.add("/Accounts/LogoutV2", AccountsApi::logout);
        server.add("/Accounts/Logoff", AccountsApi::logoff);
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
        if (!Store.passwordMatches(user, password)) throw new BackendServer.ApiException(WRONG_PASSWORD, "手机号或密码错误");
        return session(call.store, user, false);
    }

    /** LoginResp: the user's info, a fresh CookieToken and whether the account was just made. */
    static JsonObject session(Store store, Store.User user, boolean isNewUser) {
        JsonObject data = userInfo(store, user);
        data.addProperty("CookieToken", store.newToken(user));
        data.addProperty("IsNewUser", isNewUser);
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
        call.store.expireOrders(user, call.now);
        int unpaid = 0;
        int unperfect = 0;
        long lastUnpaid = 0;
        for (Store.Order order : user.orders) {
            if (order.waitingForPayment()) {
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
            if (c.stillUsable(now)) count++;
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

    // ---------------------------------------------------------------- SMS codes

    /** SendSMSCaptchaReq {Mobile}: a new code for the mobile, "sent" to the server's log. */
    static JsonElement sendSmsCaptcha(Call call) throws BackendServer.ApiException {
        String mobile = mobile(call.body, "Mobile");
        String code = call.store.newSmsCode(mobile, call.now);
        if (code == null) throw new BackendServer.ApiException(SMS_TOO_OFTEN, "验证码发送太频繁，请1分钟后再试");
        String text = SMS_PREFIX + code + "，5分钟内有效，请勿泄露。";
        call.store.smsSent.computeIfAbsent(mobile, m -> new ArrayList<>()).add(text);
        System.out.println("SMS to " + mobile + ": " + text);
        return new JsonObject();
    }

    /** CheckSMSCaptchaReq {Mobile, ValidateCode}: the code is right (and is used up). */
    static JsonElement checkSmsCaptcha(Call call) throws BackendServer.ApiException {
        useCode(call, mobile(call.body, "Mobile"), "ValidateCode");
        return new JsonObject();
    }

    /** The mobile in the body, which must be an 11-digit number starting with 1. */
    private static String mobile(JsonObject body, String key) throws BackendServer.ApiException {
        String mobile = Json.str(body, key);
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "手机号格式不正确");
        }
        return mobile.trim();
    }

    /** Checks the mobile's code in the body's field and uses it up; a wrong or stale one fails. */
    private static void useCode(Call call, String mobile, String key) throws BackendServer.ApiException {
        if (!call.store.smsCodeValid(mobile, Json.str(call.body, key), call.now)) {
            throw new BackendServer.ApiException(WRONG_CODE, "验证码错误或已过期");
        }
        call.store.useSmsCode(mobile);
    }

    private static String password(JsonObject body, String key) throws BackendServer.ApiException {
        String password = Json.str(body, key);
        if (password == null || password.isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请输入密码");
        return password;
    }

    // ---------------------------------------------------------------- log in, register, passwords

    /** LoginWithCaptchaReq {Mobile, ValidateCode} → LoginResp; an unknown mobile gets a new account. */
    static JsonElement loginSmsCaptcha(Call call) throws BackendServer.ApiException {
        String mobile = mobile(call.body, "Mobile");
        useCode(call, mobile, "ValidateCode");
        Store.User user = call.store.userByMobile(mobile);
        boolean isNew = user == null;
        if (isNew) user = call.store.addUser(mobile);
        return session(call.store, user, isNew);
    }

    /** RegisterReq {Mobile, Password, ValidateCode} → LoginResp of the new account. */
    static JsonElement registerUser(Call call) throws BackendServer.ApiException {
        String mobile = mobile(call.body, "Mobile");
        String password = password(call.body, "Password");
        if (call.store.userByMobile(mobile) != null) throw new BackendServer.ApiException(MOBILE_REGISTERED, "该手机号已注册，请直接登录");
        useCode(call, mobile, "ValidateCode");
        Store.User user = call.store.addUser(mobile);
        user.passwordHash = call.store.hashPassword(password);
        return session(call.store, user, true);
    }

    /** FindPasswordReq {Mobile, ValidateCode, NewPassword}: a new password for a registered mobile. */
    static JsonElement findPassword(Call call) throws BackendServer.ApiException {
        String mobile = mobile(call.body, "Mobile");
        String password = password(call.body, "NewPassword");
        Store.User user = call.store.userByMobile(mobile);
        if (user == null) throw new BackendServer.ApiException(NOT_REGISTERED, "该手机号尚未注册");
        useCode(call, mobile, "ValidateCode");
        user.passwordHash = call.store.hashPassword(password);
        return new JsonObject();
    }

    /** ResetPasswordReq {OldPassword, NewPassword}: the caller's password, given the current one. */
    static JsonElement resetPassword(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        String password = password(call.body, "NewPassword");
        if (!Store.passwordMatches(user, Json.str(call.body, "OldPassword"))) {
            throw new BackendServer.ApiException(WRONG_OLD_PASSWORD, "当前密码不正确");
        }
        user.passwordHash = call.store.hashPassword(password);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- partner members and WeChat/QQ

    /**
     * LoginJuneYaoReq {Username, Password}: a seed partner-airline member, by card number, mobile or
     * email. A member bound to an account logs in (IsBinding); otherwise the answer names the member
     * (ThirdUserId) for BindThirdPartyAndLoginV2 with ThirdType 2.
     */
    static JsonElement loginPartnerMember(Call call) throws BackendServer.ApiException {
        String userName = Json.str(call.body, "Username");
        JsonObject member = userName == null ? null : call.store.partnerMember(userName.trim());
        if (member == null) throw new BackendServer.ApiException(NOT_REGISTERED, "吉祥会员账号不存在");
        if (!String.valueOf(Json.str(member, "Password")).equals(Json.str(call.body, "Password"))) {
            throw new BackendServer.ApiException(WRONG_PASSWORD, "会员账号或密码错误");
        }
        String memberId = Json.str(member, "MemberId");
        Store.User user = call.store.thirdPartyUser(Store.THIRD_PARTNER, memberId);
        JsonObject data = user == null
                ? Json.obj("HeadImageUrl", Json.str(member, "HeadImageUrl"))
                : session(call.store, user, false);
        data.addProperty("IsBinding", user != null);
        data.addProperty("ThirdUserId", memberId);
        data.addProperty("HasJuneyaoScore", Json.bool(member, "HasScore"));
        return data;
    }

    /**
     * The identity a sign-in names: QQ's openid comes as UserAppId (the code is its access token);
     * the WeChat stand-in's code is its user's identity (there is no WeChat server to swap it).
     */
    private static String identity(Call call) throws BackendServer.ApiException {
        String identity = Json.integer(call.body, "ThirdType", -1) == Store.THIRD_QQ
                ? Json.str(call.body, "UserAppId") : Json.str(call.body, "AuthorizationCode");
        if (identity == null || identity.isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "授权失败，请重试");
        return identity;
    }

    private static int thirdType(JsonObject body) throws BackendServer.ApiException {
        int thirdType = Json.integer(body, "ThirdType", -1);
        if (thirdType < 0 || thirdType >= THIRD_PARTY_NAMES.length) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "不支持的第三方账号");
        return thirdType;
    }

    /** ThirdLoginReq {UserAppId, AuthorizationCode, ThirdType}: a bound identity logs in (IsBinding). */
    static JsonElement loginThirdParty(Call call) throws BackendServer.ApiException {
        int thirdType = thirdType(call.body);
        String identity = identity(call);
        Store.User user = call.store.thirdPartyUser(thirdType, identity);
        JsonObject data = user == null ? Json.obj("HeadImageUrl", null) : session(call.store, user, false);
        data.addProperty("IsBinding", user != null);
        data.addProperty("ThirdUserId", identity);
        return data;
    }

    /**
     * BindThirdLoginReq {Mobile, ValidateCode, ThirdType, ThirdUserId, HeadImageUrl}: binds the
     * identity to the mobile's account (a new one when the mobile is unknown) and logs it in.
     */
    static JsonElement bindThirdPartyAndLogin(Call call) throws BackendServer.ApiException {
        String mobile = mobile(call.body, "Mobile");
        int thirdType = thirdType(call.body);
        String identity = Json.str(call.body, "ThirdUserId");
        if (identity == null || identity.isEmpty()
                || (thirdType == Store.THIRD_PARTNER && !partnerMemberId(call.store, identity))) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "第三方账号信息有误，请重新登录");
        }
        Store.User user = call.store.userByMobile(mobile);
        checkBindable(call.store, user, thirdType, identity);
        useCode(call, mobile, "ValidateCode");
        boolean isNew = user == null;
        if (isNew) {
            user = call.store.addUser(mobile);
            if (Json.str(call.body, "HeadImageUrl") != null) user.headImageUrl = Json.str(call.body, "HeadImageUrl");
        }
        call.store.bindThirdParty(user, thirdType, identity);
        return session(call.store, user, isNew);
    }

    private static boolean partnerMemberId(Store store, String memberId) {
        for (JsonObject m : Json.objects(store.seed, "PartnerMembers")) {
            if (memberId.equals(Json.str(m, "MemberId"))) return true;
        }
        return false;
    }

    /** An identity belongs to one account, and an account has one identity of each type. */
    private static void checkBindable(Store store, Store.User user, int thirdType, String identity) throws BackendServer.ApiException {
        String name = THIRD_PARTY_NAMES[thirdType];
        Store.User owner = store.thirdPartyUser(thirdType, identity);
        if (owner != null && owner != user) throw new BackendServer.ApiException(THIRD_PARTY_TAKEN, "该" + name + "已绑定其他账号");
        String bound = user == null ? null : store.boundIdentity(user, thirdType);
        if (bound != null && !bound.equals(identity)) throw new BackendServer.ApiException(THIRD_PARTY_TAKEN, "该账号已绑定其他" + name);
    }

    /** BindThirdAccountReq {ThirdType, AuthorizationCode, UserAppId}: binds the identity to the caller. */
    static JsonElement bindThirdPartyAccount(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int thirdType = thirdType(call.body);
        String identity = identity(call);
        checkBindable(call.store, user, thirdType, identity);
        call.store.bindThirdParty(user, thirdType, identity);
        return new JsonObject();
    }

    /** UnbindThirdLoginReq {ThirdType}: the caller's identity of that type is let go. */
    static JsonElement unbindThirdPartyAccount(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int thirdType = thirdType(call.body);
        if (call.store.boundIdentity(user, thirdType) == null) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "未绑定" + THIRD_PARTY_NAMES[thirdType]);
        }
        call.store.unbindThirdParty(user, thirdType);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- profile, mobile, log out, close

    /** ModifyUserInfoReq {NickName, WeChat, Email, Mobile}: the nickname and email given are saved. */
    static JsonElement modifyUserInfo(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        String nickName = Json.str(call.body, "NickName");
        String email = Json.str(call.body, "Email");
        if (nickName != null) {
            if (nickName.trim().isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "昵称不能为空");
            user.nickName = nickName.trim();
        }
        if (email != null) user.email = email.trim();
        return new JsonObject();
    }

    /**
     * ModifyMobileReq {NewMobile, Password, ValidateCode, IsNotNeedVerifyPassword}: the caller's
     * mobile becomes the new one, whose code it carries (the app sends IsNotNeedVerifyPassword and
     * no password, so none is checked). Answers ModifyMobileResp with a new token; the caller's
     * other sessions go on.
     */
    static JsonElement modifyUserMobile(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        String mobile = mobile(call.body, "NewMobile");
        Store.User owner = call.store.userByMobile(mobile);
        if (owner != null) throw new BackendServer.ApiException(MOBILE_REGISTERED, owner == user ? "新手机号与当前手机号相同" : "该手机号已注册");
        useCode(call, mobile, "ValidateCode");
        user.mobile = mobile;
        String token = call.store.newToken(user);
        return Json.obj(
                "UID", String.valueOf(user.uid),
                "NewCookieToken", token,
                "UserInfo", Json.obj("NickName", user.nickName, "Moblie", user.mobile, "UId", user.uid,
                        "UserType", 0, "LoginTime", call.now, "ExpirationTime", call.store.tokenExpiry(token)));
    }

    /** LogoutReq: the caller's token stops working. */
    static JsonElement logout(Call call) {
        if (call.user() != null) call.store.revokeToken(call.header("Token"));
        return new JsonObject();
    }

    /** AccountLogoutCaptchaReq {Mobile, Captcha}: with the code sent to its mobile, the caller's account is closed. */
    static JsonElement logoff(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        String mobile = mobile(call.body, "Mobile");
        if (!mobile.equals(user.mobile)) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "手机号与当前账号不符");
        useCode(call, mobile, "Captcha");
        call.store.closeUser(user);
        return new JsonObject();
    }
}
