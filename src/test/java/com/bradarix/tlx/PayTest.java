/*
 * Pays an order placed through AppTestSupport.placeOrder, starting from its detail screen, against
 * a backend started once for the class. Each pay route's answer reaches the pay screen in its own
 * way: Alipay's by a local broadcast, WeChat Pay's by building WXPayEntryActivity, UnionPay's by
 * an activity result handed back by hand. The tests then check the toast, whether the pay screen
 * stays open, which PayResultActivity is started, and the PayStatus the backend holds. The
 * countdown test moves the main looper's clock forward until the time runs out.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bradarix.stub.backend.BackendServer;
import com.bradarix.stub.backend.BackendState;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.order.view.impl.PayResultActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.wxapi.WXPayEntryActivity;
import com.unionpay.StandInPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.bradarix.tlx.AppTestSupport.TODAY;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order from its detail: each pay service's stand-in answers unpaid and the order
 * stays unpaid; then the pay result's branches (paid, cancelled, pending, failed) and the payment
 * countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String DEMO = "13800138000";
    /**
     * Kept so a test can read the PayStatus of the order it placed.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void everyPayServiceAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        AppTestSupport.login();
        // 日本随身WiFi租赁, one copy for one day: 19.
        String orderNo = AppTestSupport.placeOrder(1010, 10101, 3, TODAY.plusDays(3), 1);
        Activity pay = payScreen(orderNo);
        View screen = pay.getWindow().getDecorView();
        // tv_extra shows the order's amount, one copy for one day at 19.
        assertEquals("19.00", ((TextView) pay.findViewById(R.id.tv_extra)).getText().toString());

        tap(screen, "支付宝支付");
        // Alipay's answer arrives asynchronously, so the test waits for the toast.
        idleUntil("Alipay's answer", () -> "支付未成功，请重新支付".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the next check sees only the next answer's message.
        ShadowToast.reset();

        tap(screen, "微信支付");
        Intent wechat = AppTestSupport.started(pay, WXPayEntryActivity.class).intent;
        // Building the entry activity delivers WeChat Pay's answer to the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未成功，请重新支付", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        tap(screen, "银联支付");
        ShadowActivity.IntentForResult union = AppTestSupport.started(pay, StandInPayActivity.class);
        Activity plugin = Robolectric.buildActivity(StandInPayActivity.class, union.intent).setup().get();
        // The plugin activity's result code and intent are handed back by hand, and the toast
        // shows with no idle needed.
        shadowOf(pay).receiveResult(union.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("支付未成功，请重新支付", ShadowToast.getTextOfLatestToast());

        // Cancelled every time: the screen waits for another try and the order is unpaid.
        assertFalse(pay.isFinishing());
        // After three unpaid answers, the order's PayStatus stays at 1.
        assertEquals(1, BackendState.orders(backend, DEMO).get(0).get("PayStatus").getAsInt());
    }

    @Test
    public void payResultShowsPaidAndFailedAndWaitsOnPendingOrCancelled() throws Exception {
        AppTestSupport.login();
        String orderNo = AppTestSupport.placeOrder(1010, 10101, 3, TODAY.plusDays(3), 1);
        Activity pay = payScreen(orderNo);

        // WeChat Pay cancelled: a message, no result page.
        tap(pay.getWindow().getDecorView(), "微信支付");
        Intent wechat = AppTestSupport.started(pay, WXPayEntryActivity.class).intent;
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // Alipay's answer still being confirmed: a message, no result page.
        alipayAnswers(pay, "8000");
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Alipay failed: the result page's failure.
        alipayAnswers(pay, "4000");
        Activity failed = AppTestSupport.next(pay, PayResultActivity.class);
        assertTrue(texts(failed.getWindow().getDecorView()).contains("支付失败！\n哎呀失败了，请重新支付\n查看订单\n订单编号：" + orderNo));

        // WeChat Pay answering paid (its answer made here, as the stand-in never pays): success,
        // then the order's detail.
        Activity again = payScreen(orderNo);
        tap(again.getWindow().getDecorView(), "微信支付");
        Intent paid = AppTestSupport.started(again, WXPayEntryActivity.class).intent;
        // An error code of 0 makes the entry activity answer paid.
        paid.putExtra("stub_wx_err_code", 0);
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        Activity result = AppTestSupport.next(again, PayResultActivity.class);
        View screen = result.getWindow().getDecorView();
        // A successful payment finishes the pay screen once the result page is started.
        assertTrue(again.isFinishing());
        assertTrue(texts(screen).contains("支付成功！\n您已成功预订，请耐心等待出票\n查看订单\n订单编号：" + orderNo));
        tap(screen, "查看订单");
        // The detail is started with the order number under the extra orderno.
        assertEquals(orderNo, AppTestSupport.started(result, OrderDetailActivity.class).intent.getStringExtra("orderno"));
    }

    @Test
    public void payTimeRunsDownToTheFailedResult() throws Exception {
        AppTestSupport.login();
        String orderNo = AppTestSupport.placeOrder(1010, 10101, 3, TODAY.plusDays(3), 1);
        Activity pay = payScreen(orderNo);
        TextView time = (TextView) pay.findViewById(R.id.tv_time);
        // Thirty minutes, counted on the server's clock (its Date header has whole seconds).
        assertTrue(time.getText().toString(), time.getText().toString().matches("29:5\\d|30:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten minutes later it reads between 19:50 and 20:00, and the screen stays open.
        assertTrue(time.getText().toString(), time.getText().toString().matches("19:5\\d|20:00"));
        assertFalse(pay.isFinishing());

        // The remaining twenty minutes run the countdown to zero, and the pay screen starts the
        // failed result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        Intent result = AppTestSupport.started(pay, PayResultActivity.class).intent;
        // getIntExtra defaults to 0 here, so -1 shows that the flag was set.
        assertEquals(-1, result.getIntExtra("flag", 0));
        assertEquals("哎呀失败了，请重新支付", result.getStringExtra("reason"));
    }

    /** The pay screen as the order's detail opens it (去支付), once its pay order is there. */
    private static Activity payScreen(String orderNo) throws Exception {
        Activity detail = AppTestSupport.open(OrderDetailActivity.class, OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderNo));
        View screen = detail.getWindow().getDecorView();
        // The 去支付 button shows only once the order has loaded from the backend.
        idleUntil("the order", () -> texts(screen).contains("去支付"));
        tap(screen, "去支付");
        Activity pay = AppTestSupport.next(detail, SelectPayTypeActivity.class);
        // The test waits for the pay types, so a caller can tap them at once.
        idleUntil("the pay types", () -> texts(pay.getWindow().getDecorView()).contains("支付宝支付"));
        return pay;
    }

    /** Alipay's answer with the status, as the app's pay helper hands it on. */
    private static void alipayAnswers(Activity pay, String status) {
        // The action must match the one the pay screen's receiver listens on, and the result
        // string is in the key={value} form its parser reads.
        Intent answer = new Intent("com.bradarix.tlx.alipay");
        answer.putExtra("result", "resultStatus={" + status + "};memo={};result={}");
        LocalBroadcastManager.getInstance(pay).sendBroadcast(answer);
        // The idle delivers the broadcast and runs its handler before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
