/*
 * Tests the H5 product page, opened by tapping a home-tab product, against a stub backend started
 * once for the class. One test adds the favourite item to the bar, taps it logged out, checks the
 * login request, then logs in and delivers the result so the wish is added; it confirms the wish
 * in the list and its removal after a second tap. The other feeds buy events through the bridge
 * and checks which screen each ChooseDateType and BookingDayLimits combination starts, then opens
 * the package panel from a route. Helpers open the page, find the favourite button, buy and open
 * the wish list.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateRangeActivity;
import com.bradarix.tlx.module.product.view.impl.V24SelectProductPackageActivity;
import com.bradarix.tlx.module.product.view.impl.WishListActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.pageCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page (an H5 page in the V15 container): its favourite button, which sends a
 * logged-out user to log in first and whose wish then shows in the wish list, and the page's
 * bridge events: the product summary, buying by the product's ChooseDateType, and the package
 * route.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * The full product title as the wish list row shows it.
     */
    private static final String SANYA = "三亚5日自由行(亚龙湾海景酒店+往返机票)";

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void favouriteAsksALoggedOutUserToLogInAndItsWishShowsInTheWishList() throws Exception {
        Activity page = openFromHome("三亚5日自由行", 1001);
        View favourite = favouriteButton(page);

        favourite.performClick();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginViewActivity.class.getName(), login.intent.getComponent().getClassName());
        // The page's login request must carry this code for the result delivered below to reach
        // it.
        assertEquals(9998, login.requestCode);

        // Back from logging in, the page looks the wish up and adds it.
        AppTestSupport.login("13800138000", "abc123456");
        // Delivers RESULT_OK for the login request, as if the login screen had finished.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil("the wish added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity wishes = openWishList(page);
        RecyclerView rows = (RecyclerView) wishes.findViewById(R.id.recycle);
        AppTestSupport.idleUntil("the wish in the list", () -> AppTestSupport.find(rows, SANYA) != null);

        // A second tap takes it off again.
        favourite.performClick();
        // The button becoming clickable again is taken as the sign that the removal has finished.
        AppTestSupport.idleUntil("the wish removed", () -> favourite.isClickable());
        Activity after = openWishList(page);
        View list = after.getWindow().getDecorView();
        // Either the empty-list hint or any row title means the list has finished loading, so the
        // absence check below is not made too early.
        AppTestSupport.idleUntil("the wish list", () -> AppTestSupport.find(list, "加入收藏，挑选更方便") != null
                || list.findViewById(R.id.tv_resource_title) != null);
        assertTrue(AppTestSupport.find(list, SANYA) == null);
    }

    @Test
    public void buyingOpensTheScreenTheProductsDateTypeAsksFor() throws Exception {
        Activity page = openFromHome("三亚5日自由行", 1001);
        // A bridge reply is the status followed by a space and the body; here the body is empty.
        assertEquals("200 ", pageCall(page, "sendProductDetail", "{\"productMinType\":16}", "summary"));

        // 203: no date to choose, straight to the travel info.
        Intent next = buy(page, "{\"ProductId\":1011,\"ProductItemId\":10111,\"ChooseDateType\":203,\"ProductMinType\":8}");
        assertEquals(V13SingleTravelInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10111, next.getIntExtra("product_item_id", 0));
        // 201 whose stays have a choice of lengths: a range of dates.
        next = buy(page, "{\"ProductId\":1001,\"ProductItemId\":10011,\"ChooseDateType\":201,\"ProductMinType\":16,"
                + "\"BookingDayLimits\":[{\"BookingMinDays\":3,\"BookingMaxDays\":5}]}");
        assertEquals(SelectDateRangeActivity.class.getName(), next.getComponent().getClassName());
        // 201 whose stays have one length: a single start date for a range product.
        next = buy(page, "{\"ProductId\":1001,\"ProductItemId\":10011,\"ChooseDateType\":201,\"ProductMinType\":16,"
                + "\"BookingDayLimits\":[{\"BookingMinDays\":5,\"BookingMaxDays\":5}]}");
        assertEquals(SelectDateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSelectRangeSingle", false));
        // 202 without limits: a range; 200: a single day.
        next = buy(page, "{\"ProductId\":1010,\"ProductItemId\":10101,\"ChooseDateType\":202,\"ProductMinType\":3}");
        assertEquals(SelectDateRangeActivity.class.getName(), next.getComponent().getClassName());
        next = buy(page, "{\"ProductId\":1002,\"ProductItemId\":10021,\"ChooseDateType\":200,\"ProductMinType\":16}");
        assertEquals(SelectDateActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isSelectRangeSingle", true));
        // The day screen the page asked for shows that item's calendar.
        Activity calendar = Robolectric.buildActivity(SelectDateActivity.class, next).setup().visible().get();
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.rv);
        // The cell seven days after TODAY must show the backend's remaining stock of 20.
        assertEquals("余20", CalendarTest.cell(months, AppTestSupport.TODAY.plusDays(7)).stock);

        // A package product's page opens the package panel through its route.
        String data = "{\"data\":\"{\\\"items\\\":[{\\\"itemId\\\":10011,\\\"name\\\":\\\"海景房双人套餐\\\",\\\"minPrice\\\":3599}],"
                + "\\\"travelInfoEntity\\\":{\\\"productId\\\":1001,\\\"productMinType\\\":16,\\\"adultCount\\\":2,\\\"roomCount\\\":1}}\"}";
        // An openUrl with the /selectpackage path is handled as an in-app route rather than loaded
        // as a web page.
        pageCall(page, "openUrl", "{\"url\":\"/selectpackage?data=" + Uri.encode(data) + "\"}", "package");
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(V24SelectProductPackageActivity.class.getName(), panel.getComponent().getClassName());
        Activity packages = Robolectric.buildActivity(V24SelectProductPackageActivity.class, panel).setup().visible().get();
        // The panel loads its items itself, so the package name shows only after idling.
        AppTestSupport.idleUntil("the package", () -> AppTestSupport.find(packages.getWindow().getDecorView(), "海景房双人套餐") != null);
    }

    /** The home tab's product, tapped, and the product page it opens. */
    private static Activity openFromHome(String name, int productId) throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle);
        // A known home product appearing means the home feed has loaded before scrolling and
        // tapping.
        AppTestSupport.idleUntil("the home", () -> AppTestSupport.find(home, "东京6日自由行") != null);
        AppTestSupport.scrollTo(home, name);
        AppTestSupport.tap(home, name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().visible().get();
        // The page must load the mobile host's product URL with the tapped product's id.
        assertEquals(BradarixApplication.mobileHost + "/app/productdetails/?ProductId=" + productId,
                shadowOf(AppTestSupport.webView(page)).getLastLoadedUrl());
        return page;
    }

    /** The page puts the favourite item on the right of its bar, and the button it becomes. */
    private static View favouriteButton(Activity page) throws Exception {
        // Location 1 places the item on the bar's right; the reply carries the index it was given.
        assertEquals("200 {\"index\":0}", pageCall(page, "addNavigationBarItem", "{\"location\":1,\"item\":{\"itemIndex\":2}}", "fav"));
        ViewGroup right = (ViewGroup) ((com.bradarix.tlx.library.framework.mvp.view.impl.BaseActivity<?>) page).getLoadingView().findViewById(R.id.ll_right);
        // The new item is appended, so it is the last child of the right-hand container.
        return right.getChildAt(right.getChildCount() - 1);
    }

    private static Intent buy(Activity page, String product) throws Exception {
        assertEquals("200 ", pageCall(page, "onBuySingleProduct", product, "buy"));
        // Returns the intent the buy event started, for the caller to check the screen and extras.
        return shadowOf(page).getNextStartedActivity();
    }

    private static Activity openWishList(Activity from) {
        // Opens the wish list through the router with a mobile-host URL, as a page link would.
        BradarixRouterManager.getInstance().startRoute(from, BradarixApplication.mobileHost + "/wishlist");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WishListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WishListActivity.class, intent).setup().visible().get();
    }
}
