/*
 * Exercises BradarixRouterManager: how it maps URLs to activities, which schemes and hosts it
 * accepts, and its login gate. It also covers the manifest path by which browsable VIEW intents
 * reach SplashActivity. Route checks call startRoute with the application context and pop the
 * started intent from the application's shadow. The splashOpens helper instead resolves the intent
 * through the package manager, builds SplashActivity with it and pops the intent the splash
 * started. Each assertion consumes one started intent, so a route that started two activities
 * would leave one behind for the next check.
 */
package com.bradarix.tlx.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;
import com.bradarix.tlx.module.order.view.impl.CompleteInfoActivity;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;
import com.bradarix.tlx.module.order.view.impl.OrderActivity;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.order.view.impl.UseCouponActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.passenger.view.impl.OrderEditPassengerActivity;
import com.bradarix.tlx.module.passenger.view.impl.PassengerListActivity;
import com.bradarix.tlx.module.presale.view.impl.PreSaleListActivity;
import com.bradarix.tlx.module.presale.view.impl.V13PreSaleDetailActivity;
import com.bradarix.tlx.module.product.view.impl.DestinationListActivity;
import com.bradarix.tlx.module.product.view.impl.FlightPackageActivity;
import com.bradarix.tlx.module.product.view.impl.HotelMapActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateRangeActivity;
import com.bradarix.tlx.module.product.view.impl.V24SelectProductPackageActivity;
import com.bradarix.tlx.module.product.view.impl.WishListActivity;
import com.bradarix.tlx.module.setting.view.impl.FeedbackActivity;
import com.bradarix.tlx.module.setting.view.impl.FullScreenPicViewActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Router and deep links: each route's screen from a link on the app's mobile host, the host
 * check, the login redirect, and links handed to SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void everyRouteOpensItsScreen() {
        // Each row pairs a path with the activity it must open; notification_product and
        // productdetails both map to ProductDetailActivity, so the table checks class names, not a
        // one-to-one mapping.
        Object[][] routes = {
                {"/notification_product", ProductDetailActivity.class},
                {"/notification_activity", V15WebViewActivity.class},
                {"/mainpage", MainActivity.class},
                {"/activitysubject", V13PreSaleDetailActivity.class},
                {"/productlist", ProductListActivity.class},
                {"/productdetails", ProductDetailActivity.class},
                {"/destinationentrance", DestinationListActivity.class},
                {"/login", LoginViewActivity.class},
                {"/accountlogin", AccountLoginActivity.class},
                {"/modifyuserinfo", UserInfoActivity.class},
                {"/passengerlist", PassengerListActivity.class},
                {"/wishlist", WishListActivity.class},
                {"/orderlist", OrderActivity.class},
                {"/presalelist", PreSaleListActivity.class},
                {"/couponlist", CouponListActivity.class},
                {"/orderdetail", OrderDetailActivity.class},
                {"/completeinfo", CompleteInfoActivity.class},
                {"/selectdate", SelectDateActivity.class},
                {"/selectdaterange", SelectDateRangeActivity.class},
                {"/singletravelinfo", V13SingleTravelInfoActivity.class},
                {"/feedback", FeedbackActivity.class},
                {"/hotelmap", HotelMapActivity.class},
                {"/flightpackageentrance", FlightPackageActivity.class},
                {"/viewpics", FullScreenPicViewActivity.class},
                {"/payorder", SelectPayTypeActivity.class},
                {"/ordereditpassenger", OrderEditPassengerActivity.class},
                {"/selectcoupon", UseCouponActivity.class},
                {"/selectpackage", V24SelectProductPackageActivity.class},
        };
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] route : routes) {
            // Links are built on BradarixApplication.mobileHost, so the table follows that field
            // rather than a literal host.
            String link = BradarixApplication.mobileHost + route[0];
            Bundle page = new Bundle();
            // Only /payorder is given page data; every other route starts with an empty Bundle, so
            // those screens must start from the link alone.
            if (route[0].equals("/payorder")) {
                // The pay screen is opened by the order page, which hands over the order.
                page.putString("data", "{\"data\":{\"time_limit\":1800,\"order_no\":\"T1001\",\"payment_price\":\"3599\","
                        + "\"is_new_order\":\"true\",\"is_need_complete\":\"false\",\"product_min_type\":1}}");
            }
            // startRoute must return true and record a start; the link is the assertion message,
            // so a failing row names itself.
            assertTrue(link, BradarixRouterManager.getInstance().startRoute(app, link, page));
            assertEquals(link, ((Class<?>) route[1]).getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Query parameters become the screen's extras, converted by the screen.
        BradarixRouterManager.getInstance().startRoute(app, "https://m.travel.example/activitysubject?ActivitySubjectId=12");
        assertEquals(12, shadowOf(app).getNextStartedActivity().getIntExtra("activitysubjectid", 0));
    }

    @Test
    public void onlyKnownPathsOnRouterHostsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // A known host with a path that has no route returns false.
        assertFalse(BradarixRouterManager.getInstance().startRoute(app, "https://m.travel.example/app/visa/"));
        // A route path on a foreign host is refused even though /orderlist is a known route.
        assertFalse(BradarixRouterManager.getInstance().startRoute(app, "https://evil.example/orderlist"));
        // The custom bradarix scheme is refused by startRoute even on the right host; such links
        // reach their screens through SplashActivity instead, as
        // deepLinksOpenTheirScreenAfterTheSplash shows.
        assertFalse(BradarixRouterManager.getInstance().startRoute(app, "bradarix://m.travel.example/orderlist"));
        // One null check covers all three refusals, since any start would still be queued here.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The shop host routes too, over http as well.
        assertTrue(BradarixRouterManager.getInstance().startRoute(app, "http://m.shop.example/orderlist"));
        assertEquals(OrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openWithLoginSendsLoggedOutUserToLoginFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String orders = BradarixApplication.mobileHost + "/orderlist";
        // Logged out, openWithLogin still returns true but starts the login screen, carrying the
        // original link in bradarix_redirect_url.
        assertTrue(BradarixRouterManager.getInstance().openWithLogin(app, orders, null));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(orders, login.getStringExtra("bradarix_redirect_url"));

        // After login the same call opens the target directly and adds no redirect extra.
        AppTestSupport.login("13800138000", "abc123456");
        assertTrue(BradarixRouterManager.getInstance().openWithLogin(app, orders, null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("bradarix_redirect_url"));
    }

    @Test
    public void deepLinksOpenTheirScreenAfterTheSplash() throws Exception {
        // The custom scheme on the own host reaches ProductDetailActivity by way of the splash.
        assertEquals(ProductDetailActivity.class.getName(),
                splashOpens("bradarix://m.travel.example/productdetails?productid=1003").getComponent().getClassName());
        // The share link carries the real target percent-encoded in its target parameter; the
        // splash decodes and routes it, and traceid arrives as the string "7", unlike
        // activitysubjectid above, which the screen reads as an int.
        Intent coupons = splashOpens("https://m.travel.example/share?target="
                + Uri.encode("https://m.travel.example/couponlist?tracechannel=weixin&traceid=7"));
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("7", coupons.getStringExtra("traceid"));
        // A share link without its target opens the main screen.
        assertEquals(MainActivity.class.getName(), splashOpens("https://m.travel.example/share").getComponent().getClassName());
        // A page link of the site is no share link: the app takes it on neither scheme.
        for (String scheme : new String[] {"https", "http"}) {
            // Built like the intent in splashOpens but queried for every handler; the empty result
            // shows the manifest claims the share path without claiming every path on the host.
            Intent article = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://m.travel.example/app/article/2"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(article, 0).isEmpty());
        }
        // A link no route knows opens as a page.
        Intent page = splashOpens("bradarix://m.travel.example/app/visa/");
        // The url extra carries https even though the link used the bradarix scheme, so the scheme
        // is rewritten before the page loads.
        assertEquals(V15WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.travel.example/app/visa/", page.getStringExtra("url"));
        // A link to another site opens no page in the app, only the main screen.
        assertEquals(MainActivity.class.getName(), splashOpens("bradarix://pages.elsewhere.example/app/visa/").getComponent().getClassName());
        // A link to an order of the user opens its detail.
        AppTestSupport.login("13800138000", "abc123456");
        // The order number returned here is what both the link and the detail screen's text must
        // agree on.
        String orderNo = AppTestSupport.placeOrder(1010, 10101, 3, AppTestSupport.TODAY.plusDays(3), 1);
        Intent order = splashOpens("bradarix://m.travel.example/orderdetail?orderno=" + orderNo);
        // Opening the detail with the routed intent shows that its orderno extra is enough for the
        // screen to load and show that order.
        View detail = AppTestSupport.open(OrderDetailActivity.class, order).getWindow().getDecorView();
        AppTestSupport.idleUntil("the order", () -> AppTestSupport.texts(detail).contains("订单编号：" + orderNo));
    }

    /**
     * Returns the intent SplashActivity started for a link, after checking that the package
     * manager resolves the link to SplashActivity and that the splash finishes itself.
     */
    private static Intent splashOpens(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest hands the link to the launcher screen.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        // resolveActivity only reports the handler; setting the component explicitly gives the
        // built activity the intent as it would be delivered.
        intent.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash must finish after forwarding, so it does not stay on the back stack under the
        // target.
        assertTrue(splash.isFinishing());
        // Starts made by the splash are recorded on its own shadow, not the application's, so they
        // are read from the activity.
        return shadowOf(splash).getNextStartedActivity();
    }
}
