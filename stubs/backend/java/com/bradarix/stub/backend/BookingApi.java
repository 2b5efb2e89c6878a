// Stand-in for the app's backend server: booking a catalog item (its resources on a date, the
// realtime price, the order) and presale orders with their coupons.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A catalog item is booked as one resource (ResourceId the item id, ResourceType its product's
 * MinType) in price types: 0 copies for a rental or a visa, else 1 adults and 2 children (Adult and
 * Child on the start day, each with the weekend extra). A rental's copy costs Adult a day for each
 * day it is used, and every one of those days must be on sale with stock for all the copies.
 */
final class BookingApi {

    static final int SOLD_OUT = 100000002;
    static final int PRICE_CHANGED = 100000003;
    static final int COUPON_UNUSABLE = 560000005;
    static final int NO_SUCH_PRESALE = 570000001;

    static final int COPIES = 0;
    static final int ADULT = 1;
    static final int CHILD = 2;

    private BookingApi() {
    }

    static void register(BackendServer server) {
        server.add("/Shopping/ResourceConfirmDetailV2", BookingApi::resourceConfirmDetail);
        server.add("/Booking/RealtimeCalculatePriceV2", BookingApi::realtimePrice);
        server.add("/Booking/CreateOrderV2", BookingApi::createOrder);
        server.add("/Booking/CreatePresaleOrderV2", BookingApi::createPresaleOrder);
        server.add("/Presale/UserPresaleListV2", BookingApi::presaleList);
    }

    static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Rentals and visas are sold by the copy, everything else by the traveller. */
    static boolean byCopies(int minType) {
        return minType == 3 || minType == 8;
    }

    /** A rental (WiFi) is priced by the day. */
    static boolean byDays(Store store, int itemId) {
        return Json.integer(store.detailsOfItem(itemId), "MinType", 0) == 3;
    }

    /**
     * The day an item sold without a date (its product's ChooseDateType 203, a visa) is booked
     * for: its first day on sale with stock; null for other items.
     */
    static LocalDate undated(Store store, int itemId, long now) {
        JsonObject details = store.detailsOfItem(itemId);
        if (Json.integer(details, "ChooseDateType", 0) != 203) return null;
        for (Store.DayPrice d : store.calendar(itemId, now)) {
            if (d.stock > 0) return d.date;
        }
        return null;
    }

    /** The fewest left of the item over the days, or SOLD_OUT when a day is not on sale. */
    private static int stock(Store store, int itemId, LocalDate start, LocalDate end, long now) throws BackendServer.ApiException {
        int stock = Integer.MAX_VALUE;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            Store.DayPrice day = store.dayPrice(itemId, d, now);
            if (day == null || day.stock == 0) throw new BackendServer.ApiException(SOLD_OUT, "所选日期已售完");
            stock = Math.min(stock, day.stock);
        }
        return stock;
    }

    /** The price of one of the type: a copy (for all the days), or an adult or child, on the start day. */
    private static double unitPrice(Store store, JsonObject item, int type, LocalDate start, LocalDate end, long now) {
        int itemId = Json.integer(item, "ItemId", 0);
        if (type == COPIES) {
            double sum = 0;
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) sum += store.dayPrice(itemId, d, now).adult;
            return sum;
        }
        double adult = store.dayPrice(itemId, start, now).adult;
        return type == ADULT ? adult : adult - Json.number(item, "Adult", 0) + Json.number(item, "Child", 0);
    }

    private static String typeName(int type) {
        return type == COPIES ? "份" : type == ADULT ? "成人" : "儿童";
    }

    /**
     * V13ResourceConfirmDetailReq {ProductId, ProductItemId, DepartureDate, EndDate} → the item as
     * one resource with its price types on those days (a rental also with its pick-up and
     * give-back places), the ID types it takes and the booking notice.
     */
    static JsonElement resourceConfirmDetail(Call call) throws BackendServer.ApiException {
        Store store = call.store;
        int itemId = Json.integer(call.body, "ProductItemId", 0);
        JsonObject item = store.item(itemId);
        JsonObject product = store.productOfItem(itemId);
        if (item == null || Json.integer(product, "Id", 0) != Json.integer(call.body, "ProductId", 0)) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "产品规格不存在");
        }
        LocalDate start = Store.date(call.body, "DepartureDate", undated(store, itemId, call.now));
        if (start == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择出发日期");
        LocalDate end = byDays(store, itemId) ? Store.date(call.body, "EndDate", start) : start;
        int stock = stock(store, itemId, start, end, call.now);
        int minType = Json.integer(store.detailsOfItem(itemId), "MinType", 0);
        List<JsonObject> types = new ArrayList<>();
        for (int type : byCopies(minType) ? new int[]{COPIES} : new int[]{ADULT, CHILD}) {
            double price = cents(unitPrice(store, item, type, start, end, call.now));
            types.add(Json.obj("PriceId", type, "ParentPriceId", 0, "PriceTypeName", typeName(type), "PriceType", type,
                    "UnitPrice", price, "Copies", 0, "MinQuantity", type == CHILD ? 0 : 1, "MaxQuantity", stock, "MarketPrice", price));
        }
        JsonObject resource = Json.obj("ResourceId", itemId, "ResourceType", minType, "ResourceName", Json.str(item, "Name"),
                "ResourceSalePrice", types.get(0).get("UnitPrice"), "AvailableInventory", stock, "PeopleCount", 1, "Copies", 0,
                "StartDay", 1, "EndDay", (int) (end.toEpochDay() - start.toEpochDay()) + 1, "DateSelectMode", 0,
                "IsNeedEmail", false, "IsNeedDelivery", minType == 8, "PriceTypes", types,
                "StartDate", Store.millis(start), "EndDate", Store.millis(end));
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject a : Json.objects(store.seed, "RentAddresses")) {
            if (Json.integer(a, "ItemId", 0) != itemId) continue;
            places.add(Json.obj("GiveBackAddressID", Json.integer(a, "Id", 0), "GiveBackType", Json.integer(a, "Type", 0),
                    "CityID", Json.integer(a, "CityID", 0), "CityName", Json.str(a, "CityName"), "AirPortCode", Json.str(a, "AirPortCode"),
                    "AirPortName", Json.str(a, "AirPortName"), "Terminal", Json.str(a, "Terminal"), "Address", Json.str(a, "Address"),
                    "ServiceDate", Json.str(a, "ServiceDate")));
        }
        if (!places.isEmpty()) resource.add("WifiInfo", Json.obj("Forgift", 0, "UseMax", stock, "Description", Json.str(item, "Name"), "GiveBackAddress", places));
        JsonObject detail = Json.obj(
                "SelectedResource", Json.obj("ResourceId", itemId, "ResourceType", minType),
                "ResourceGroup", Json.obj("GroupMark", Json.str(product, "Name"), "IsResourceRandom", false, "Resources", Arrays.asList(resource)),
                "RealType", byCopies(minType) ? 1 : 2,
                "PriceTypes", types);
        List<JsonObject> mainTypes = new ArrayList<>();
        for (JsonObject t : types) mainTypes.add(Json.obj("PriceType", t.get("PriceType"), "MinQuantity", t.get("MinQuantity"), "MaxQuantity", stock));
        return Json.obj("ProductItemId", itemId, "PriceModel", 1, "Details", Arrays.asList(detail), "IdTypes", Arrays.asList(0, 1),
                "MainPriceTypes", mainTypes, "BookingNotice", Json.object(store.seed, "OrderNotice"));
    }

    /** A price worked out: its lines, the coupon it uses and what that takes off. */
    static final class Priced {
        final List<JsonObject> lines = new ArrayList<>();
        double original;
        double discount;
        Store.HeldCoupon coupon;

        double payable() {
            return cents(original - discount);
        }

        JsonObject json() {
            List<JsonObject> discounts = new ArrayList<>();
            if (coupon != null) discounts.add(Json.obj("DiscountType", 1, "DiscountAmount", discount));
            return Json.obj("OriginalAmount", cents(original), "PayableAmount", payable(), "DiscountDetails", discounts, "PriceDetails", lines);
        }
    }

    /**
     * Prices the chosen products (V13SelectedProductsEntity) from the seed: a custom package as
     * PackageApi prices it, a catalog item by each resource's copies of each price type on its
     * days; then the coupon named in couponInfo, which must be the user's, usable and reached by
     * the amount.
     */
    static Priced price(Call call, List<JsonObject> products, JsonObject couponInfo, Store.User user) throws BackendServer.ApiException {
        Store store = call.store;
        Priced priced = new Priced();
        if (products.isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择产品");
        for (JsonObject product : products) {
            if (Json.integer(product, "ProductItemId", 0) == PackageApi.PACKAGE_ITEM) {
                int before = priced.lines.size();
                PackageApi.packageLines(store, product, priced.lines, call.now);
                for (JsonObject l : priced.lines.subList(before, priced.lines.size())) {
                    priced.original += Json.integer(l, "Copies", 0) * Json.number(l, "UnitPrice", 0);
                }
                continue;
            }
            JsonObject item = store.item(Json.integer(product, "ProductItemId", 0));
            if (item == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "产品规格不存在");
            int itemId = Json.integer(item, "ItemId", 0);
            String name = Json.str(store.productOfItem(itemId), "Name");
            for (JsonObject resource : Json.objects(product, "SelectedResources")) {
                LocalDate start = Store.date(resource, "StartDate", Store.date(product, "StartDate", undated(store, itemId, call.now)));
                if (start == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择出发日期");
                LocalDate end = byDays(store, itemId) ? Store.date(resource, "EndDate", Store.date(product, "EndDate", start)) : start;
                int stock = stock(store, itemId, start, end, call.now);
                int copies = 0;
                for (JsonObject t : Json.objects(resource, "ResourcePriceTypes")) {
                    int n = Json.integer(t, "Copies", 0);
                    if (n <= 0) continue;
                    int type = Json.integer(t, "PriceType", -1);
                    if (type != COPIES && type != ADULT && type != CHILD) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "价格类型不存在");
                    double unit = cents(unitPrice(store, item, type, start, end, call.now));
                    priced.lines.add(Json.obj("PriceName", name, "PriceSubName", typeName(type), "Copies", n, "IsShowCopies", true, "UnitPrice", unit));
                    priced.original += n * unit;
                    copies += n;
                }
                if (copies > stock) throw new BackendServer.ApiException(SOLD_OUT, "库存不足，仅剩" + stock + "份");
            }
        }
        String code = Json.str(couponInfo, "CouponCode");
        if (code != null && !code.isEmpty()) {
            if (user == null) throw new BackendServer.ApiException(BackendServer.NEED_LOGIN, "请重新登录");
            for (Store.HeldCoupon c : user.coupons) {
                if (c.code.equals(code) && c.status(call.now) == Store.COUPON_USABLE) priced.coupon = c;
            }
            priced.discount = priced.coupon == null ? 0 : CouponApi.orderDiscount(store.couponStrategy(priced.coupon.strategyId), priced.original);
            if (priced.discount <= 0) throw new BackendServer.ApiException(COUPON_UNUSABLE, "该优惠券不适用本次购买");
        }
        return priced;
    }

    /** V13RealtimeCalculatePriceReq {SelectedProducts, CouponInfo} → the price of the choice. */
    static JsonElement realtimePrice(Call call) throws BackendServer.ApiException {
        return price(call, Json.objects(call.body, "SelectedProducts"), Json.object(call.body, "CouponInfo"), call.user()).json();
    }

    private static void requireLinker(JsonObject base) throws BackendServer.ApiException {
        String linker = Json.str(base, "Linker");
        String mobile = Json.str(base, "LinkerMobile");
        if (linker == null || linker.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请填写联系人信息");
        }
    }

    /**
     * V13CreateOrderReq {OrderBaseInfo, OrderProductInfos, OrderCouponInfo, OrderPassengerInfos,
     * OrderDeliveryInfo} → a new order waiting for payment, priced again here: the amount the
     * screen showed must still be the price. Its coupon is used up.
     */
    static JsonElement createOrder(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        JsonObject base = Json.object(call.body, "OrderBaseInfo");
        requireLinker(base);
        Priced priced = price(call, Json.objects(call.body, "OrderProductInfos"), Json.object(call.body, "OrderCouponInfo"), user);
        if (Math.abs(Json.number(base, "PayableAmount", -1) - priced.payable()) > 0.005) {
            throw new BackendServer.ApiException(PRICE_CHANGED, "价格已变化，请重新确认");
        }
        Store.Order order = call.store.addOrder(user, call.now);
        order.request = call.body.deepCopy();
        order.price = priced.json();
        order.coupon = priced.coupon;
        if (priced.coupon != null) priced.coupon.used = true;
        return Json.obj("IsPay", priced.payable() > 0, "OrderNo", order.orderNo, "PayableAmount", priced.payable(),
                "PaymentTimeLimit", order.timeLimit);
    }

    /** The seed's presale activity that holds the rule, or null. */
    static JsonObject presaleActivity(Store store, int ruleId) {
        for (JsonObject a : Json.objects(store.seed, "PresaleActivities")) {
            if (presaleRule(a, ruleId) != null) return a;
        }
        return null;
    }

    static JsonObject presaleRule(JsonObject activity, int ruleId) {
        for (JsonObject r : Json.objects(activity, "Rules")) {
            if (Json.integer(r, "RuleId", 0) == ruleId) return r;
        }
        return null;
    }

    /**
     * CreatePreSaleOrderReq {PresaleRuleId, TotalAmount, Copies, Linker, LinkerMobile, LinkerMail}
     * → an order of the rule's deposit, waiting for payment, and the presale coupon it buys.
     */
    static JsonElement createPresaleOrder(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int ruleId = Json.integer(call.body, "PresaleRuleId", 0);
        JsonObject activity = presaleActivity(call.store, ruleId);
        if (activity == null) throw new BackendServer.ApiException(NO_SUCH_PRESALE, "预售活动不存在");
        JsonObject rule = presaleRule(activity, ruleId);
        requireLinker(call.body);
        int copies = Math.max(1, Json.integer(call.body, "Copies", 1));
        double deposit = Json.number(rule, "Deposit", 0);
        if (Math.abs(Json.number(call.body, "TotalAmount", -1) - deposit * copies) > 0.005) {
            throw new BackendServer.ApiException(PRICE_CHANGED, "价格已变化，请重新确认");
        }
        Store.Order order = call.store.addOrder(user, call.now);
        order.request = call.body.deepCopy();
        order.presaleRule = rule;
        order.price = Json.obj("OriginalAmount", deposit * copies, "PayableAmount", deposit * copies, "DiscountDetails", new ArrayList<>(),
                "PriceDetails", Arrays.asList(Json.obj("PriceName", Json.str(rule, "Name"), "PriceSubName", "定金", "Copies", copies,
                        "IsShowCopies", true, "UnitPrice", deposit)));
        Store.PresaleCoupon coupon = new Store.PresaleCoupon();
        coupon.code = "PS" + order.orderNo.substring(2);
        coupon.strategyId = ruleId;
        coupon.received = call.now;
        coupon.start = Store.startOfDay(call.now);
        coupon.expire = coupon.start + Json.integer(rule, "ValidDays", 0) * Store.DAY - 1;
        coupon.order = order;
        coupon.activityId = Json.integer(activity, "ActivityId", 0);
        user.presaleCoupons.add(coupon);
        return Json.obj("OrderNO", order.orderNo, "PaymentLimit", order.timeLimit);
    }

    /**
     * UserPreSaleListReqV2 {PresaleCouponStatus (0 = all), PageIndex, PageSize} → the user's presale
     * coupons, newest first, and the activities on sale. A coupon is unused (1), used (2) or
     * expired (3); what the user can do with it (OperateType): view it (0), reserve with it once
     * its subscription opens (1), pay for it (2), or buy again after its order was cancelled (3).
     */
    static JsonElement presaleList(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        call.store.expireOrders(user, call.now);
        int wanted = Json.integer(call.body, "PresaleCouponStatus", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (int i = user.presaleCoupons.size() - 1; i >= 0; i--) {
            Store.PresaleCoupon c = (Store.PresaleCoupon) user.presaleCoupons.get(i);
            int held = c.status(call.now);
            int status = held == Store.COUPON_USED ? 2 : held == Store.COUPON_EXPIRED ? 3 : 1;
            if (wanted != 0 && wanted != status) continue;
            JsonObject rule = c.order.presaleRule;
            long subscribe = Store.startOfDay(c.received) + Json.integer(rule, "SubscribeStart", 0) * Store.DAY;
            boolean paid = c.order.payStatus == Store.PAY_PAID;
            int operate = c.order.status == Store.ORDER_CANCELLED ? 3 : !paid ? 2 : call.now < subscribe ? 0 : 1;
            matching.add(Json.obj("PresaleCouponId", i + 1, "PresaleCouponCode", c.code, "PresaleRuleId", c.strategyId,
                    "PresaleRuleName", Json.str(rule, "Name"), "TimeLimit", c.order.timeLimit, "PresaleOrderNo", c.order.orderNo,
                    "PresaleCouponStatus", status, "OperateType", operate, "IsPaid", paid, "ActivityId", c.activityId,
                    "PresaleStatus", Json.str(rule, "Description"), "Amount", Json.number(rule, "Amount", 0),
                    "SubscribeStartDateTime", subscribe));
        }
        List<JsonObject> activities = new ArrayList<>();
        for (JsonObject a : Json.objects(call.store.seed, "PresaleActivities")) {
            activities.add(Json.obj("ActivityId", a.get("ActivityId"), "ActivityName", a.get("ActivityName"),
                    "ActivityImageUrl", a.get("ActivityImageUrl"), "ActivitySkipUrl", a.get("ActivitySkipUrl")));
        }
        return Json.obj("TotalCount", matching.size(), "PresaleCoupons", call.page(matching),
                "PresaleActivitys", activities);
    }
}
