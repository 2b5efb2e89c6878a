/*
 * Drives the presale flow in Robolectric against a stub backend started once for the class: login,
 * the profile tab's presale coupon entry, the presale list, an activity's page and its H5 bridge
 * calls, the completion form and the payment screen. Each screen is built from the intent the one
 * before it started, so the steps only work in this order. The backend's stored orders for the
 * demo account are read twice: empty after a rejected submit, then holding the order whose number
 * and amount the payment screen receives.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bradarix.stub.backend.BackendServer;
import com.bradarix.stub.backend.BackendState;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.presale.view.impl.PreSaleCompleteInfoActivity;
import com.bradarix.tlx.module.presale.view.impl.PreSaleListActivity;
import com.bradarix.tlx.module.presale.view.impl.V13PreSaleDetailActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.pageCall;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static com.bradarix.tlx.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Presale: from the profile tab's presale coupons to an activity's page, whose buy event opens
 * the presale form; its order goes on to payment and its coupon to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PreSaleTest {
    /**
     * The account the backend files orders under; it is also typed as the contact mobile, so the
     * lookup after submitting finds the new order.
     */
    private static final String DEMO = "13800138000";
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void presaleActivityOrdersItsCouponAndGoesOnToPayment() throws Exception {
        AppTestSupport.login();
        MainActivity main = AppTestSupport.openProfileTab().get();
        tap(main.getWindow().getDecorView(), "预售券");
        // Tapping only records the started intent; route is kept so the list can be opened a
        // second time at the end.
        Intent route = shadowOf(main).getNextStartedActivity();
        Activity list = AppTestSupport.open(PreSaleListActivity.class, route);
        // The empty-coupon text followed by the hot-activities heading means the list has loaded
        // and the account has no coupon yet.
        idleUntil("the activities on sale", () -> texts(list.getWindow().getDecorView()).contains("暂无预售券\n热门预售活动"));
        ((RecyclerView) list.findViewById(R.id.rv_actions)).getChildAt(0).performClick();
        V13PreSaleDetailActivity page = AppTestSupport.open(V13PreSaleDetailActivity.class, shadowOf(list).getNextStartedActivity());

        // Once the page has loaded it is told the activity; its links open the products.
        WebView web = AppTestSupport.webView(page);
        // Nothing is really loaded, so the client's finish callback is invoked by hand; that is
        // what makes the page run the script checked next.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.travel.example/1.4/activitysubject/");
        assertTrue(AppTestSupport.pageScript(web).contains("getPresaleDetails"));
        assertTrue(AppTestSupport.pageScript(web).contains("\"ActivitySubjectId\":12"));
        pageCall(page, "openDetails", "{\"ProductID\":1001}", "");
        assertEquals(1001, AppTestSupport.started(page, ProductDetailActivity.class).intent.getIntExtra("productid", 0));

        // Buying rule 1201 (a 99 deposit) opens the form.
        pageCall(page, "onBuyPresale", "{\"Deposit\":99,\"SubscribeStartDateTime\":1800000000000,\"SaleCombinaisonRuleID\":1201}", "");
        Activity form = AppTestSupport.next(page, PreSaleCompleteInfoActivity.class);
        View screen = form.getWindow().getDecorView();
        assertTrue(texts(screen).contains("99.00"));
        // With an empty nickname the submit is refused with a toast and no order reaches the
        // backend.
        type(form, R.id.cesi_nick_name, "");
        tap(screen, "提交订单");
        assertEquals("请完善联系人信息", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendState.orders(backend, DEMO).isEmpty());

        type(form, R.id.cesi_nick_name, "王小明");
        type(form, R.id.cesi_mobile, DEMO);
        tap(screen, "提交订单");
        Intent pay = AppTestSupport.started(form, SelectPayTypeActivity.class).intent;
        JsonObject order = BackendState.orders(backend, DEMO).get(0);
        assertEquals(order.get("OrderNo").getAsString(), pay.getStringExtra("order_no"));
        // The price extra is a string formatted from a double, hence "99.0" rather than "99".
        assertEquals("99.0", pay.getStringExtra("payment_price"));
        assertEquals(99, order.get("PayableAmount").getAsDouble(), 0.001);

        // The list now holds the unpaid coupon, with its pay button.
        Activity again = AppTestSupport.open(PreSaleListActivity.class, route);
        View coupons = again.getWindow().getDecorView();
        idleUntil("the coupon", () -> texts(coupons).contains("三亚自由行预售券"));
        // texts joins the row's views with newlines in order: title, description, amount, pay
        // button.
        assertTrue(texts(coupons).contains("三亚自由行预售券\n三亚5日自由行抵扣500元\n500元\n去付款"));
    }
}
