/*
 * Drives PushMessageReceiver.onNotifyMessageOpened directly with a NotificationMessage whose
 * notificationContent holds a taolxredirect JSON string. It then reads the activity start recorded
 * on the application's shadow. The helper opened wraps that call and checks that exactly one
 * intent was started with FLAG_ACTIVITY_NEW_TASK, which a start from the application context
 * needs. The backend is started once per class. The first test also needs a launched main screen
 * and a logged-in user before any notification is opened.
 */
package com.bradarix.tlx.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.jpush.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An opened push notification opens the screen its taolxredirect names, called as JPush calls
 * the receiver (with the application's context).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void openedNotificationOpensItsScreenWithItsId() throws Exception {
        // The app is in use, on its home tab, when the notifications are opened.
        AppTestSupport.launchMain();
        // The user is logged in before any notification is opened, so every redirect below is
        // checked for a signed-in session.
        AppTestSupport.login("13800138000", "abc123456");

        // PageIdent picks the target screen, and ID is passed through as the orderno extra, kept
        // as the string T20240501001.
        Intent order = opened("{\"PageIdent\":\"notification_order_detail\",\"ID\":\"T20240501001\"}");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T20240501001", order.getStringExtra("orderno"));

        Intent coupons = opened("{\"PageIdent\":\"notification_coupon_list\"}");
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(1, coupons.getIntExtra("param_from", 0));

        // The same ID field is expected back here as the int extra productid, so the JSON string
        // "1003" becomes 1003 for this screen.
        Intent product = opened("{\"PageIdent\":\"notification_product\",\"ID\":\"1003\"}");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1003, product.getIntExtra("productid", 0));

        // For notification_activity the URL field is used instead of ID, and a trailing slash and
        // a lastReadTime query are added before it reaches the web screen.
        Intent consultation = opened("{\"PageIdent\":\"notification_activity\",\"URL\":\"https://m.travel.example/app/myConsultation\"}");
        assertEquals(V15WebViewActivity.class.getName(), consultation.getComponent().getClassName());
        // Never read before: the page is told 0 as the last read time.
        assertEquals("https://m.travel.example/app/myConsultation/?lastReadTime=0", consultation.getStringExtra("url"));

        Intent mainPage = opened("{\"PageIdent\":\"notification_news\"}");
        assertEquals(MainActivity.class.getName(), mainPage.getComponent().getClassName());
        // The new main screen shows its home tab.
        Activity main = Robolectric.buildActivity(MainActivity.class, mainPage).setup().visible().get();
        AppTestSupport.idleUntil("the home tab", () -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("东京6日自由行"));
    }

    @Test
    public void unreadableNotificationOpensMainPage() throws Exception {
        // The redirect is a string that is not JSON, so parsing it fails; the receiver still
        // starts one activity, the main screen, and does not throw.
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "{\"taolxredirect\":\"not json\"}";
        Application app = RuntimeEnvironment.getApplication();
        new PushMessageReceiver().onNotifyMessageOpened(app, message);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second read returning null shows that nothing else was queued after the fallback.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent opened(String redirect) throws Exception {
        NotificationMessage message = new NotificationMessage();
        // The redirect is a JSON string nested inside the outer JSON, so it is parsed twice;
        // JSONObject.put escapes the inner quotes.
        message.notificationContent = new JSONObject().put("taolxredirect", redirect).toString();
        Application app = RuntimeEnvironment.getApplication();
        new PushMessageReceiver().onNotifyMessageOpened(app, message);
        // getNextStartedActivity pops the recorded start, so each call to opened consumes the
        // intent it checks and leaves the queue empty for the next.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue("a push opens its screen in a new task", (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        return opened;
    }
}
