package com.bradarix.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in backend keeps, for the tests to check (its state is package-private). */
public final class BackendState {
    private BackendState() {
    }

    /** The submitted feedback, oldest first: UID, Suggestion, Contact, Pictures, Time. */
    public static List<JsonObject> suggestions(BackendServer server) {
        synchronized (server.store()) {
            return server.store().suggestions;
        }
    }

    /**
     * The user's orders, oldest first: OrderNo, OrderStatus, PayStatus, PayableAmount, the coupon
     * it used (CouponCode, with Used) and the passengers' names.
     */
    public static List<JsonObject> orders(BackendServer server, String mobile) {
        synchronized (server.store()) {
            List<JsonObject> orders = new ArrayList<>();
            for (Store.Order o : server.store().userByMobile(mobile).orders) {
                List<String> names = new ArrayList<>();
                for (JsonObject p : Json.objects(o.request, "OrderPassengerInfos")) names.add(Json.str(p, "PassengerName"));
                orders.add(Json.obj("OrderNo", o.orderNo, "OrderStatus", o.status, "PayStatus", o.payStatus,
                        "PayableAmount", Json.number(o.price, "PayableAmount", 0),
                        "CouponCode", o.coupon == null ? null : o.coupon.code, "Used", o.coupon != null && o.coupon.used,
                        "Passengers", names));
            }
            return orders;
        }
    }

    /** What a payment service would tell the backend (none reaches it here): the order is paid. */
    public static void paid(BackendServer server, String mobile, String orderNo) {
        synchronized (server.store()) {
            Store.Order order = server.store().order(server.store().userByMobile(mobile), orderNo, System.currentTimeMillis());
            order.payStatus = Store.PAY_PAID;
            order.status = 3;
        }
    }
}
