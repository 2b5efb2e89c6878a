// Stand-in for the app's backend server: the user's orders (/WirelessServer/Order/*) and paying them.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Lists, shows, cancels and deletes the orders BookingApi made, and prepares their payment: a pay
 * order (a token and the ways to pay) and the parameters its pay service takes, signed. No
 * payment service reaches this server, so nothing here marks an order paid.
 */
final class OrderApi {

    static final int NO_SUCH_ORDER = 590000001;
    static final int ORDER_CLOSED = 590000002;
    static final int ORDER_NOT_FINISHED = 590000003;
    static final int PAY_EXPIRED = 590000004;

    /** The pay types (Enum.PayType): Alipay, WeChat Pay, UnionPay. */
    static final List<Integer> PAY_TYPES = Arrays.asList(1, 2, 3);

    private OrderApi() {
    }

    static void register(BackendServer server) {
        server.add("/Order/OrderListV2", OrderApi::orderList);
        server.add("/Order/OrderDetailV2", OrderApi::orderDetail);
        server.add("/Order/OrderCancelV2", OrderApi::orderCancel);
        server.add("/Order/OrderDelete", OrderApi::orderDelete);
        server.add("/Order/CreatePayOrderV2", OrderApi::createPayOrder);
        server.add("/Order/CreateMobilePayInfo", OrderApi::mobilePayInfo);
        server.add("/SubjectActivity/GetActivityBanners", OrderApi::activityBanners);
    }

    private static Store.Order owned(Call call) throws BackendServer.ApiException {
        Store.Order order = call.store.order(call.requireUser(), Json.str(call.body, "OrderNo"), call.now);
        if (order == null) throw new BackendServer.ApiException(NO_SUCH_ORDER, "订单不存在");
        return order;
    }

    private static List<JsonObject> products(Store.Order order) {
        return Json.objects(order.request, "OrderProductInfos");
    }

    /** The copies of a price type the order's products take. */
    private static int copies(Store.Order order, int priceType) {
        int n = 0;
        for (JsonObject product : products(order)) {
            for (JsonObject r : Json.objects(product, "SelectedResources")) {
                for (JsonObject t : Json.objects(r, "ResourcePriceTypes")) {
                    if (Json.integer(t, "PriceType", -1) == priceType) n += Json.integer(t, "Copies", 0);
                }
            }
        }
        return n;
    }

    private static LocalDate lastDay(JsonObject product) {
        LocalDate start = Store.date(product, "StartDate", null);
        return Store.date(product, "EndDate", start);
    }

    /** A finished trip, a cancelled or refunded order can be deleted. */
    private static boolean finished(Store.Order order) {
        return order.status >= 5;
    }

    /** One OrderSummary: the first product's names, picture, dates and destination. */
    private static JsonObject summary(Store store, Store.Order order) {
        List<JsonObject> products = products(order);
        JsonObject first = products.isEmpty() ? null : products.get(0);
        boolean trip = isPackage(first);
        JsonObject item = first == null ? null : store.item(Json.integer(first, "ProductItemId", 0));
        JsonObject product = item == null ? null : store.productOfItem(Json.integer(item, "ItemId", 0));
        JsonObject city = product == null ? null : store.city(Json.str(product, "Destination"));
        LocalDate start = first == null ? null : Store.date(first, "StartDate", null);
        double payable = Json.number(order.price, "PayableAmount", 0);
        return Json.obj(
                "OrderNo", order.orderNo, "OrderStatus", order.status, "PayStatus", order.payStatus,
                "TotalDiscount", Json.number(order.price, "OriginalAmount", 0) - payable,
                "TotalAmount", Json.number(order.price, "OriginalAmount", 0),
                "PaidAmount", order.payStatus == Store.PAY_PAID ? payable : 0, "PaymentAmount", payable,
                "CreateTime", order.createTime, "TimeLimit", order.timeLimit,
                "OrderTag", order.presaleRule != null ? "预售" : "",
                "ProductImageUrl", Json.str(product, "Image"), "IsNeedPerfect", order.needPerfect,
                "DestinationName", Json.str(city, "Name"), "IsUserManual", products.size() > 1,
                "ProductID", trip ? PackageApi.PACKAGE_ITEM : Json.integer(product, "Id", 0),
                "ProductName", order.presaleRule != null ? Json.str(order.presaleRule, "Name") : trip ? PACKAGE_NAME : Json.str(product, "Name"),
                "ProductItemName", trip ? route(store, first, order.createTime) : Json.str(item, "Name"), "OrderType", 3,
                "ProductMinType", Json.integer(first, "ProductMinType", 0),
                "DepDate", start == null ? null : Store.millis(start),
                "EndDate", start == null ? null : Store.millis(lastDay(first)));
    }

    /**
     * QueryOrderListReq {TravelStatus, PageIndex (from 1), PageSize} → the user's orders, newest
     * first: all of them (TravelStatus 0), or those still to travel (1: not cancelled or over, the
     * trip not begun).
     */
    static JsonElement orderList(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        call.store.expireOrders(user, call.now);
        boolean toTravel = Json.integer(call.body, "TravelStatus", 0) == 1;
        LocalDate today = Store.day(call.now);
        List<JsonObject> matching = new ArrayList<>();
        int waiting = 0;
        for (int i = user.orders.size() - 1; i >= 0; i--) {
            Store.Order order = user.orders.get(i);
            if (order.waitingForPayment()) waiting++;
            if (toTravel) {
                List<JsonObject> products = products(order);
                LocalDate start = products.isEmpty() ? null : Store.date(products.get(0), "StartDate", null);
                if (finished(order) || start == null || start.isBefore(today)) continue;
            }
            matching.add(summary(call.store, order));
        }
        return Json.obj("Total", matching.size(), "CountWaitPay", waiting, "OrderSummarys", call.page(matching));
    }

    static final String PACKAGE_NAME = "机票+酒店";

    private static boolean isPackage(JsonObject product) {
        return Json.integer(product, "ProductItemId", 0) == PackageApi.PACKAGE_ITEM;
    }

    /** A custom package's route, "上海-三亚", from its flight's first leg. */
    private static String route(Store store, JsonObject product, long now) {
        for (JsonObject r : Json.objects(product, "SelectedResources")) {
            List<Trips.Fare> legs = Json.integer(r, "ResourceType", 0) != PackageApi.TYPE_FLIGHT ? null
                    : Trips.legs(store, Json.integer(r, "ResourceId", 0), Store.date(product, "StartDate", null), now);
            if (legs != null) {
                JsonObject leg = legs.get(0).flight;
                return Json.str(store.city(Json.str(leg, "From")), "Name") + "-" + Json.str(store.city(Json.str(leg, "To")), "Name");
            }
        }
        return "";
    }

    /**
     * A custom package as an ItemDetail of OrderProductType 1 (ProductType 16): its flight's legs
     * (FlightResource.FlightInfos) and its room (HotelResource, from the first night to the
     * morning after the last).
     */
    private static JsonObject packageDetail(Store store, JsonObject product, long now) {
        LocalDate start = Store.date(product, "StartDate", null);
        List<JsonObject> resources = new ArrayList<>();
        for (JsonObject r : Json.objects(product, "SelectedResources")) {
            int id = Json.integer(r, "ResourceId", 0);
            LocalDate date = Store.date(r, "StartDate", start);
            if (Json.integer(r, "ResourceType", 0) == PackageApi.TYPE_FLIGHT) {
                List<Trips.Fare> legs = Trips.legs(store, id, date, now);
                if (legs == null) continue;
                List<JsonObject> infos = new ArrayList<>();
                for (Trips.Fare f : legs) {
                    JsonObject leg = Trips.leg(store, f, infos.size() + 1);
                    infos.add(Json.obj("DirectionType", f.direction, "FlightNo", leg.get("FlightNo"), "AirlineCode", leg.get("Airline"),
                            "AirlineName", leg.get("AirlineName"), "AirlineShortName", leg.get("AirlineShortName"),
                            "DepartCityName", leg.get("DepCityName"), "DepartAirport", leg.get("DepAirportName"), "DepartTerminal", leg.get("DepTerm"),
                            "DepartDay", Store.millis(f.date), "DepartTime", leg.get("DepTime"),
                            "ArriveCityName", leg.get("ArrCityName"), "ArriveAirport", leg.get("ArrAirportName"), "ArriveTerminal", leg.get("ArrTerm"),
                            "ArriveTime", leg.get("ArrTime"), "DateDiff", leg.get("DateDiff"), "FreeBaggage", "20kg", "CabinClass", 2,
                            "StopCityName", leg.get("OverCityName1"), "Index", infos.size() + 1, "TicketNumbers", new ArrayList<>()));
                }
                resources.add(Json.obj("ResourceType", PackageApi.TYPE_FLIGHT, "ResourceId", id, "ResourceName", route(store, product, now),
                        "FlightResource", Json.obj("ResourceId", id, "RouteType", legs.size() > 1 ? 1 : 0, "FlightInfos", infos),
                        "UseStartDate", Store.millis(legs.get(0).date), "UseEndDate", Store.millis(legs.get(legs.size() - 1).date),
                        "TicketNumbers", new ArrayList<>()));
            } else {
                JsonObject hotel = Trips.hotelOfRoom(store, id);
                JsonObject stay = Json.object(r, "SelectedHotelResource");
                int startDay = Json.integer(stay, "StartDay", 1);
                int rooms = 0;
                for (JsonObject t : Json.objects(r, "ResourcePriceTypes")) rooms += Json.integer(t, "Copies", 0);
                resources.add(Json.obj("ResourceType", PackageApi.TYPE_HOTEL, "ResourceId", id, "ResourceName", Json.str(hotel, "Name"),
                        "HotelResource", Json.obj("HotelName", Json.str(hotel, "Name"), "HotelRoomName", Json.str(Trips.room(hotel, id), "Name"),
                                "HotelAddress", Json.str(hotel, "Address")),
                        "Amount", rooms, "UseStartDate", Store.millis(date.plusDays(startDay - 1)),
                        "UseEndDate", Store.millis(date.plusDays(Json.integer(stay, "EndDay", startDay))), "TicketNumbers", new ArrayList<>()));
            }
        }
        return Json.obj("OrderProductType", 1, "ProductType", 16, "ProductID", PackageApi.PACKAGE_ITEM, "ProductItemID", PackageApi.PACKAGE_ITEM,
                "ProductName", PACKAGE_NAME, "SubName", route(store, product, now), "ProductItemName", "",
                "DepDate", start == null ? null : Store.millis(start), "ItemResourceInfos", resources);
    }

    /**
     * One ItemDetail of a catalog item with its one resource: a package tour (OrderProductType 1)
     * or a single product (4); an extra of a custom trip is optional (2).
     */
    private static JsonObject itemDetail(Store store, JsonObject product, boolean extra, long now) {
        JsonObject item = store.item(Json.integer(product, "ProductItemId", 0));
        int itemId = Json.integer(item, "ItemId", 0);
        JsonObject seedProduct = store.productOfItem(itemId);
        int minType = Json.integer(store.detailsOfItem(itemId), "MinType", 0);
        List<JsonObject> resources = new ArrayList<>();
        for (JsonObject r : Json.objects(product, "SelectedResources")) {
            LocalDate start = Store.date(r, "StartDate", Store.date(product, "StartDate", BookingApi.undated(store, itemId, now)));
            LocalDate end = Store.date(r, "EndDate", Store.date(product, "EndDate", start));
            List<JsonObject> types = new ArrayList<>();
            int amount = 0;
            for (JsonObject t : Json.objects(r, "ResourcePriceTypes")) {
                int n = Json.integer(t, "Copies", 0);
                if (n <= 0) continue;
                types.add(Json.obj("PriceType", t.get("PriceType"), "PriceTypeName", t.get("PriceTypeName"), "Amount", n));
                amount += n;
            }
            JsonObject resource = Json.obj("ResourceType", minType, "UseDayMode", 1, "ResourceName", Json.str(item, "Name"),
                    "ResourceId", itemId, "ResourcePriceTypes", types, "Amount", amount, "TicketNumbers", new ArrayList<>(),
                    "UseStartDate", Store.millis(start), "UseEndDate", Store.millis(end));
            if (minType == 3) {
                resource.add("WifiResource", Json.obj("RentAddressList", Json.array(r, "SelectedGiveBackAddresses").deepCopy()));
            }
            if (Json.object(r, "ResourcePickupLocation") != null) resource.add("ResourcePickupLocation", r.get("ResourcePickupLocation").deepCopy());
            resources.add(resource);
        }
        LocalDate start = Store.date(product, "StartDate", null);
        return Json.obj("OrderProductType", extra ? 2 : minType == 16 ? 1 : 4, "ProductType", minType,
                "ProductID", Json.integer(seedProduct, "Id", 0), "ProductItemID", itemId,
                "ProductName", Json.str(seedProduct, "Name"), "SubName", Json.str(seedProduct, "SubName"),
                "ProductItemName", Json.str(item, "Name"), "DepDate", start == null ? null : Store.millis(start),
                "Days", start == null ? 0 : (int) (lastDay(product).toEpochDay() - start.toEpochDay()) + 1,
                "ItemResourceInfos", resources);
    }

    /** QueryOrderDetailReq {OrderNo} → V15QueryOrderDetailResp: base info, prices, items, passengers. */
    static JsonElement orderDetail(Call call) throws BackendServer.ApiException {
        Store.Order order = owned(call);
        Store store = call.store;
        JsonObject summary = summary(store, order);
        JsonObject base = Json.object(order.request, "OrderBaseInfo");
        if (base == null) base = order.request;
        JsonObject product = store.product(Json.integer(summary, "ProductID", 0));
        List<JsonObject> items = new ArrayList<>();
        boolean trip = isPackage(products(order).isEmpty() ? null : products(order).get(0));
        for (JsonObject p : products(order)) items.add(isPackage(p) ? packageDetail(store, p, call.now) : itemDetail(store, p, trip, order.createTime));
        JsonObject notice = Json.object(store.seed, "OrderNotice");
        JsonObject delivery = Json.object(order.request, "OrderDeliveryInfo");
        return Json.obj(
                "BaseInfo", Json.obj("Remark", Json.str(base, "Remark"), "OrderNo", order.orderNo, "OrderType", 3,
                        "CreateTime", order.createTime, "OrderStatus", order.status, "PayStatus", order.payStatus,
                        "AdultCount", copies(order, BookingApi.ADULT), "ChildCount", copies(order, BookingApi.CHILD), "InfCount", 0,
                        "Linker", Json.str(base, "Linker"), "LinkerMobile", Json.str(base, "LinkerMobile"), "LinkerMail", Json.str(base, "LinkerMail"),
                        "TotalAmount", summary.get("TotalAmount"), "TotalDiscount", summary.get("TotalDiscount"),
                        "TimeLimit", order.timeLimit, "ProductMinType", summary.get("ProductMinType"),
                        "DestinationID", Json.integer(product, "Destination", 0), "DestinationType", 16,
                        "ServiceTel", Json.str(Json.object(Json.object(Json.object(store.seed, "SystemConfigs"), "CustomerService"), "CustomerService"), "ServiceTel"),
                        "VendorName", Json.str(notice, "VendorName"), "IsNeedPerfect", order.needPerfect,
                        "PaymentAmount", summary.get("PaymentAmount")),
                "PriceDetails", Json.array(order.price, "PriceDetails").deepCopy(),
                "DiscountInfos", Json.array(order.price, "DiscountDetails").deepCopy(),
                "PassengerInfos", Json.array(order.request, "OrderPassengerInfos").deepCopy(),
                "DeliveryInfo", delivery == null ? null : delivery.deepCopy(),
                "BookingNotice", notice,
                "ItemDetails", items);
    }

    /** OrderCancelReq {OrderNo, OrderStatus, CancelReason}: an order still waiting for payment is cancelled. */
    static JsonElement orderCancel(Call call) throws BackendServer.ApiException {
        Store.Order order = owned(call);
        if (!order.waitingForPayment()) {
            throw new BackendServer.ApiException(ORDER_CLOSED, "订单状态已变化，不能取消");
        }
        call.store.cancelOrder(order);
        return new JsonObject();
    }

    /** OrderRemoveReq {OrderNo}: a finished or cancelled order leaves the user's list. */
    static JsonElement orderDelete(Call call) throws BackendServer.ApiException {
        Store.Order order = owned(call);
        if (!finished(order)) throw new BackendServer.ApiException(ORDER_NOT_FINISHED, "订单未完成，不能删除");
        call.requireUser().orders.remove(order);
        return new JsonObject();
    }

    /**
     * PayOrderReq {OrderNo} → a pay order for an order waiting for payment: a new token and the pay
     * types; CreatePayOrderCode 1 says the order is paid already.
     */
    static JsonElement createPayOrder(Call call) throws BackendServer.ApiException {
        Store.Order order = owned(call);
        if (order.payStatus == Store.PAY_PAID) {
            return Json.obj("OrderNo", order.orderNo, "Token", null, "CreatePayOrderCode", 1, "PayTypes", PAY_TYPES);
        }
        if (!order.waitingForPayment()) throw new BackendServer.ApiException(PAY_EXPIRED, "订单已取消，不能支付");
        order.payToken = UUID.randomUUID().toString().replace("-", "");
        return Json.obj("OrderNo", order.orderNo, "Token", order.payToken, "CreatePayOrderCode", 0, "PayTypes", PAY_TYPES);
    }

    private static String md5(String text) {
        return Store.md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * PayInfoReq {OrderNo, Token, PayType (AliPay, WeChatPay, UnionPay)} → SdkParam, what the pay
     * service's SDK takes for this order's amount, signed with the pay order's token: Alipay's order
     * string, WeChat Pay's request as JSON, or UnionPay's transaction number.
     */
    static JsonElement mobilePayInfo(Call call) throws BackendServer.ApiException {
        Store.Order order = owned(call);
        if (order.payToken == null || !order.payToken.equals(Json.str(call.body, "Token"))) {
            throw new BackendServer.ApiException(PAY_EXPIRED, "支付信息已失效，请重新支付");
        }
        if (!order.waitingForPayment()) {
            throw new BackendServer.ApiException(PAY_EXPIRED, "订单已取消，不能支付");
        }
        String amount = String.format("%.2f", Json.number(order.price, "PayableAmount", 0));
        String type = String.valueOf(Json.str(call.body, "PayType"));
        String param;
        if (type.equals("AliPay")) {
            String content = "out_trade_no=\"" + order.orderNo + "\"&subject=\"" + Json.str(summary(call.store, order), "ProductName")
                    + "\"&total_fee=\"" + amount + "\"&it_b_pay=\"30m\"";
            param = content + "&sign=\"" + md5(content + order.payToken) + "\"&sign_type=\"MD5\"";
        } else if (type.equals("WeChatPay")) {
            String timestamp = String.valueOf(call.now / 1000);
            // In this stub the prepay id is derived from the order number and the pay token,
            // whereas WeChat Pay issues a prepay id from its own server when an order is placed
            // with it.
            String prepay = "wx" + md5(order.orderNo + order.payToken).substring(0, 24);
            String nonce = md5(timestamp + order.payToken).substring(0, 16);
            // The app id and partner id are fixed values in this stub, and the sign is an
            // uppercase MD5 of the values run together with the pay token. WeChat Pay instead
            // signs the sorted key=value pairs with the merchant's API key.
            param = Json.obj("appid", "wxstandin", "partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp,
                    "sign", md5(prepay + nonce + timestamp + amount + order.payToken).toUpperCase()).toString();
        } else if (type.equals("UnionPay")) {
            // The transaction number is the current time in milliseconds followed by the order
            // number's last four characters, whereas a UnionPay transaction number is issued by
            // UnionPay's server.
            param = String.valueOf(call.now) + order.orderNo.substring(order.orderNo.length() - 4);
        } else {
            throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "不支持的支付方式");
        }
        return Json.obj("SdkParam", param);
    }

    /** GetActivityBannersReq {OrderNo} → the banners shown after paying (seed ActivityBanners). */
    static JsonElement activityBanners(Call call) {
        return Json.obj("ActivityBanners", Json.array(call.store.seed, "ActivityBanners").deepCopy());
    }
}
