/*
 * Places orders in the backend for a signed-in user, then drives the profile tab's order list and
 * detail screens, checking both the screens and the backend's stored orders after each action. The
 * first test follows one unpaid tour through a refused cancel, a confirmed cancel and a delete,
 * checking OrderStatus in the backend and the list's row each time. The second marks one order
 * paid through BackendState and compares which actions each status shows. The third parses a
 * hand-built detail response with the app's Parser and checks how handleResponse maps flight
 * resources and extras. backend is static so that order() and the final count can read the
 * backend's orders.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.stub.backend.BackendServer;
import com.bradarix.stub.backend.BackendState;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.view.impl.OrderActivity;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.tools.network.constant.Enum;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.bradarix.tlx.AppTestSupport.TODAY;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.scrollTo;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's orders from the profile tab: the list, an order's detail, cancelling it and
 * deleting it, as the backend keeps them; and which status shows which actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * The account whose orders order() and the final count read; the first test relies on login()
     * signing in under this number.
     */
    private static final String DEMO = "13800138000";
    /**
     * Set once in backend() and shared by every test and by order().
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void ordersFromTheProfileTabAreCancelledAndDeleted() throws Exception {
        AppTestSupport.login();
        // Two unpaid orders are placed, so the profile's count reads two orders awaiting payment.
        AppTestSupport.placeOrder(1010, 10101, 3, TODAY.plusDays(3), 1);
        String tour = AppTestSupport.placeOrder(1002, 10021, 16, TODAY.plusDays(9), 2);
        // Expected total: two adults times that day's price from CalendarTest.price; if that
        // returns 1999, the row must show ¥3998.00.
        int price = 2 * CalendarTest.price(TODAY.plusDays(9), 1999, 200);
        MainActivity main = AppTestSupport.openProfileTab().get();
        View profile = main.getWindow().getDecorView();
        // The expected texts hold line breaks between neighbouring views, so each check also pins
        // the order of those views.
        idleUntil("the counts", () -> texts(profile).contains("我的订单\n2笔待支付订单"));

        tap(profile, "我的订单");
        OrderActivity orders = AppTestSupport.open(OrderActivity.class, shadowOf(main).getNextStartedActivity());
        View list = orders.getWindow().getDecorView();
        idleUntil("the orders", () -> texts(list).contains("日本随身WiFi租赁"));
        assertTrue(texts(list), texts(list).contains("厦门鼓浪屿4日游\n4日跟团\n出行日期    "));
        // The tour's price, status and pay button are followed directly by the next order's title,
        // so this checks the tour's row and its place before the WiFi order.
        assertTrue(texts(list).contains("¥" + price + ".00\n等待付款\n去支付\n日本随身WiFi租赁"));

        tap(list, "厦门鼓浪屿4日游");
        OrderDetailActivity detail = AppTestSupport.open(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        idleUntil("the order", () -> texts(screen).contains("订单编号：" + tour));
        assertTrue(texts(screen).contains("预订数量：2成人"));
        // Thirty minutes to pay, counted on the server's clock (its Date header has whole seconds).
        idleUntil("the countdown", () -> texts(screen).contains("还剩"));
        // (?s) lets .* cross line breaks; both 29 minutes with any seconds and exactly 30 minutes
        // 0 seconds pass, since an order made and read within the server's same whole second still
        // shows the full thirty minutes.
        assertTrue(texts(screen), texts(screen).matches("(?s).*还剩(29分\\d+|30分0)秒.*"));

        // Cancelling asks first; no keeps the order, yes cancels it in the backend.
        tap(screen, "取消订单");
        tap(lastDialog(), "取消");
        // Refusing in the dialog leaves the backend's status at 1.
        assertEquals(1, order(tour).get("OrderStatus").getAsInt());
        tap(screen, "取消订单");
        tap(lastDialog(), "确定");
        idleUntil("the cancel", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming moves the status from 1 to 6, which the screen shows as 已取消.
        assertEquals(6, order(tour).get("OrderStatus").getAsInt());
        assertTrue(texts(screen).contains("已取消"));
        // The list screen is still alive behind the detail, so its row must update without being
        // reopened.
        idleUntil("the list's row", () -> texts(list).contains("¥" + price + ".00\n已取消\n日本随身WiFi租赁"));

        // A cancelled order can be deleted: it leaves the backend and the list.
        scrollTo((RecyclerView) detail.findViewById(R.id.recycle), "删除订单");
        tap(screen, "删除订单");
        tap(lastDialog(), "确定");
        // A finished delete closes the detail, and only then is the toast read.
        idleUntil("the delete", () -> detail.isFinishing());
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        // Only the other order placed in this test is left in the backend.
        assertEquals(1, BackendState.orders(backend, DEMO).size());
        idleUntil("the list without it", () -> !texts(list).contains("厦门鼓浪屿4日游"));
    }

    @Test
    public void statusDecidesPayCancelAndDelete() throws Exception {
        AppTestSupport.signUp("13700137002", "abc123456");
        String paid = AppTestSupport.placeOrder(1008, 10081, 6008, TODAY.plusDays(5), 1);
        String unpaid = AppTestSupport.placeOrder(1009, 10091, 11001, TODAY.plusDays(5), 1);
        // The order is marked paid before its detail opens, so the screen loads the paid status.
        BackendState.paid(backend, "13700137002", paid);

        OrderDetailActivity paidDetail = detail(paid);
        View paidScreen = paidDetail.getWindow().getDecorView();
        assertTrue(texts(paidScreen).contains("支付成功"));
        // A paid order hides the bottom bar with its pay and cancel buttons.
        assertFalse(paidDetail.findViewById(R.id.order_detail_bottom).isShown());
        scrollTo((RecyclerView) paidDetail.findViewById(R.id.recycle), "联系客服");
        // After scrolling to the contact row, no delete button is present for a paid order; the
        // unpaid one below gets the same check.
        assertFalse(AppTestSupport.find(paidScreen, "删除订单") != null);

        OrderDetailActivity unpaidDetail = detail(unpaid);
        View unpaidScreen = unpaidDetail.getWindow().getDecorView();
        assertTrue(texts(unpaidScreen).contains("等待付款"));
        assertTrue(unpaidDetail.findViewById(R.id.tv_to_pay).isShown());
        assertTrue(unpaidDetail.findViewById(R.id.tv_cancel_order).isShown());
        scrollTo((RecyclerView) unpaidDetail.findViewById(R.id.recycle), "联系客服");
        assertFalse(AppTestSupport.find(unpaidScreen, "删除订单") != null);
    }

    /**
     * An order's detail as the server sends it: each flight resource gives its own legs and route
     * type, and the extras of order product type 3 come first.
     */
    @Test
    public void detailMapsEachFlightResourceAloneAndPutsExtrasFirst() {
        // Left open at DirectionType, so each use appends the direction and the closing brace;
        // flight likewise stays open inside FlightInfos.
        String leg = "{\"DepartDay\":0,\"DepartTime\":\"08:00\",\"ArriveTime\":\"10:00\",\"CabinClass\":2,\"TicketNumbers\":[],\"DirectionType\":";
        String flight = "{\"ResourceType\":1,\"FlightResource\":{\"FlightInfos\":[";
        // The first flight resource has legs with directions 1 and 2 and the second has one leg,
        // so three legs in all; the expected OW matches the second resource, which has only one
        // leg, rather than the first.
        V15QueryOrderDetailResp resp = Parser.fromJson("{\"BaseInfo\":{\"OrderType\":3},\"BookingNotice\":{},\"ItemDetails\":["
                + "{\"OrderProductType\":3,\"ItemResourceInfos\":[{\"ResourceId\":7,\"ResourceName\":\"接机\"}]},"
                + "{\"OrderProductType\":1,\"ProductType\":16,\"ItemResourceInfos\":["
                + flight + leg + "1}," + leg + "2}]}}," + flight + leg + "1}]}},"
                + "{\"ResourceType\":7,\"ResourceName\":\"保险\",\"UseStartDate\":0,\"UseEndDate\":0}]}]}", V15QueryOrderDetailResp.class);
        // bradarixOrderDetail is filled from the parsed fields here, so it must be called before
        // the entity is read.
        resp.handleResponse();
        V15BradarixOrderDetailEntity detail = resp.bradarixOrderDetail;
        assertEquals(3, detail.bradarixFlights.size());
        assertEquals(Enum.RouteType.OW, detail.flightRouteType);
        assertEquals("接机", detail.xResourceList.get(0).xResourceName);
        // The insurance comes from a resource of the type-1 item, so it follows the type-3 item's
        // pickup in the list.
        assertEquals("保险", detail.xResourceList.get(1).xResourceName);
    }

    /**
     * Opens an order's detail straight from its intent and waits until the screen shows that
     * order's number.
     */
    private static OrderDetailActivity detail(String orderNo) throws Exception {
        OrderDetailActivity detail = AppTestSupport.open(OrderDetailActivity.class, OrderDetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), orderNo));
        idleUntil("the order", () -> texts(detail.getWindow().getDecorView()).contains("订单编号：" + orderNo));
        return detail;
    }

    /**
     * Linear search over the account's orders in the backend; an order not found, such as one
     * already deleted, fails with its number.
     */
    private static JsonObject order(String orderNo) {
        List<JsonObject> orders = BackendState.orders(backend, DEMO);
        for (JsonObject o : orders) {
            if (o.get("OrderNo").getAsString().equals(orderNo)) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderNo);
    }
}
