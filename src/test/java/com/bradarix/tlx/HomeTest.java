/*
 * Drives the home tab with the backend's home data and checks where its entries lead, reading each
 * intent that Robolectric records instead of launching it. The first test taps entries by their
 * text and checks each target class and its extras, scrolling the feed first where a row lies
 * below the screen. The second fires a raw touch on the red pocket, lets the main looper run, then
 * finds the newbie bonus dialog among the home fragment's child fragments by tag, checks its
 * coupon texts, and checks that its login button asks for the login screen for a result. Each
 * tap's intent is taken from the shadow's queue before the next tap.
 */
package com.bradarix.tlx;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.main.view.impl.HomeFragment;
import com.bradarix.tlx.module.product.view.impl.DestinationListActivity;
import com.bradarix.tlx.module.product.view.impl.FlightPackageActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: its entries open what they name, and the newbie bonus shows the home coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Starts the backend once for the class; the home entries, headline and products come from it.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void entriesOpenWhatTheyName() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        View screen = main.getWindow().getDecorView();
        // A product name from the backend shows that the home feed has rendered, so taps by text
        // below can find their views.
        AppTestSupport.idleUntil("the home entries", () -> AppTestSupport.texts(screen).contains("东京6日自由行"));
        // The shadow queues started intents in order; each getNextStartedActivity below takes the
        // one the tap just before it started, so taps and reads must stay paired.
        ShadowActivity shadow = shadowOf(main);

        AppTestSupport.tap(screen, "自由行");
        Intent list = shadow.getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen gets its category and subcategory as string extras, so they are read
        // with getStringExtra and compared as strings.
        assertEquals("1", list.getStringExtra("categorytype"));
        assertEquals("101", list.getStringExtra("subcategoryid"));

        AppTestSupport.tap(screen, "机+酒");
        assertEquals(FlightPackageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.tap(screen, "目的地");
        assertEquals(DestinationListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A headline's article has no screen of its own and opens in the web view.
        AppTestSupport.tap(screen, "暑期出游攻略：这些海岛人少景美");
        Intent article = shadow.getNextStartedActivity();
        assertEquals(V15WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://m.travel.example/app/article/2", article.getStringExtra("url"));

        // The daily special's link names its product; the router turns it into the detail page.
        screen.findViewById(R.id.ll_home_daily_special).performClick();
        Intent special = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), special.getComponent().getClassName());
        // The default of 0 makes a missing productid fail the check instead of matching.
        assertEquals(1003, special.getIntExtra("productid", 0));

        // A RecyclerView only holds views for rows in view, so the feed is scrolled until the
        // product's row is bound before it is tapped by text.
        AppTestSupport.scrollTo((RecyclerView) screen.findViewById(R.id.recycle), "三亚5日自由行");
        AppTestSupport.tap(screen, "三亚5日自由行");
        Intent product = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1001, product.getIntExtra("productid", 0));

    }

    @Test
    public void redPocketShowsTheHomeCouponsAndLogsIn() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        View screen = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home entries", () -> AppTestSupport.texts(screen).contains("东京6日自由行"));
        // The bonus dialog lives in this fragment's child fragment manager, so the fragment is
        // needed to find it.
        HomeFragment home = AppTestSupport.fragment(main, HomeFragment.class);

        View pocket = screen.findViewById(R.id.view_red_pocket);
        assertEquals(View.VISIBLE, pocket.getVisibility());
        // The pocket gets a down and an up at the same point, 50 ms apart, sharing one down time
        // so they read as a single tap gesture.
        long down = SystemClock.uptimeMillis();
        pocket.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pocket.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets 500 ms of posted main-thread work run, so the dialog is shown and the pocket hidden
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View bonus = AppTestSupport.dialog(home.getChildFragmentManager(), "NewbieBonusDialog");
        String texts = AppTestSupport.texts(bonus);
        // The dialog's whole text is the failure message, so a miss shows what the dialog held.
        assertTrue(texts, texts.contains("新人专享券") && texts.contains("出境游立减券") && texts.contains("领取30天内有效"));
        // Opening the bonus hides the pocket, so it can't be tapped again while the dialog is up.
        assertEquals(View.GONE, pocket.getVisibility());

        AppTestSupport.tap(bonus, "登录领取");
        // The login screen is started for a result, so it is read from the for-result queue rather
        // than the plain one.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginViewActivity.class.getName(), login.intent.getComponent().getClassName());
    }
}
