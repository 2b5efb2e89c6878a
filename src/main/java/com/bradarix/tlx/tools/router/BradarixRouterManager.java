/*
 * Maps URL paths to activity classes through one lazily built router manager. The first
 * getInstance call creates the instance and registers routes for three scheme/host pairs: http and
 * https on the shop host, plus BradarixApplication.mobileHost. Each route maps a path to an
 * activity, and all launches go through BradarixRouterInvoker. openWithLogin and
 * openWithAccountLogin first check the account store. A logged-out user is sent to the login or
 * account-login route, and the original target travels along as a redirect URL.
 */
package com.bradarix.tlx.tools.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.tool.router.Router;
import com.bradarix.tlx.library.tool.router.RouterManager;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton router that maps URL paths on the shop host to activities and launches them through
 * BradarixRouterInvoker.
 */
public class BradarixRouterManager extends RouterManager {
    private static BradarixRouterManager instance;
    /**
     * Volatile flag that is set only after registerRoutes returns. A thread that sees it true
     * skips the lock and also sees the assigned instance and its routers.
     */
    private static volatile boolean routesRegistered;


    public static BradarixRouterManager getInstance() {

        // Checked twice so the lock is taken only until the singleton and its routes are ready.
        if (!routesRegistered) {
            synchronized (BradarixRouterManager.class) {
                if (instance == null) {
                    instance = new BradarixRouterManager();
                    // registerRoutes calls getInstance again on the same thread. The flag is still
                    // false, so that call re-enters the lock it already holds, finds instance set
                    // and returns it without recursing further. Other threads wait at the lock
                    // until registration finishes.
                    registerRoutes();
                    routesRegistered = true;
                }
            }
        }
        return instance;
    }

    /**
     * Each call adds another set of routers: the shop host under each scheme, and mobileHost,
     * which the app's own links (mobileHost + "/route") use.
     */
    public static void registerRoutes() {
        // Replaces the invoker on every call, so the most recent BradarixRouterInvoker is the one
        // used.
        getInstance().setInvoker(new BradarixRouterInvoker());

        List<String> hosts = new ArrayList<>();
        hosts.add("http://m.shop.example");
        hosts.add("https://m.shop.example");
        // Only the scheme and host of mobileHost are used below. Any path it carries is ignored
        // when routes are matched.
        hosts.add(BradarixApplication.mobileHost);

        for (String url : hosts) {
            Uri uri = Uri.parse(url);
            Router router = new Router(uri.getScheme(), uri.getHost());
            router.addRoute("/notification_product", ProductDetailActivity.class);
            router.addRoute("/notification_activity", V15WebViewActivity.class);
            router.addRoute("/mainpage", MainActivity.class);
            router.addRoute("/activitysubject", V13PreSaleDetailActivity.class);
            router.addRoute("/productlist", ProductListActivity.class);
            router.addRoute("/productdetails", ProductDetailActivity.class);
            router.addRoute("/destinationentrance", DestinationListActivity.class);
            router.addRoute("/login", LoginViewActivity.class);
            router.addRoute("/accountlogin", AccountLoginActivity.class);
            router.addRoute("/modifyuserinfo", UserInfoActivity.class);
            router.addRoute("/passengerlist", PassengerListActivity.class);
            router.addRoute("/wishlist", WishListActivity.class);
            router.addRoute("/orderlist", OrderActivity.class);
            router.addRoute("/presalelist", PreSaleListActivity.class);
            router.addRoute("/couponlist", CouponListActivity.class);
            router.addRoute("/orderdetail", OrderDetailActivity.class);
            router.addRoute("/completeinfo", CompleteInfoActivity.class);
            router.addRoute("/selectdaterange", SelectDateRangeActivity.class);
            router.addRoute("/selectdate", SelectDateActivity.class);
            router.addRoute("/singletravelinfo", V13SingleTravelInfoActivity.class);
            router.addRoute("/feedback", FeedbackActivity.class);
            router.addRoute("/hotelmap", HotelMapActivity.class);
            router.addRoute("/flightpackageentrance", FlightPackageActivity.class);
            router.addRoute("/viewpics", FullScreenPicViewActivity.class);
            router.addRoute("/payorder", SelectPayTypeActivity.class);
            router.addRoute("/ordereditpassenger", OrderEditPassengerActivity.class);
            router.addRoute("/payorder", SelectPayTypeActivity.class);
            router.addRoute("/selectcoupon", UseCouponActivity.class);
            router.addRoute("/selectpackage", V24SelectProductPackageActivity.class);

            // Each pass adds a new router, so three routers are added per call.
            getInstance().addRouter(router);
        }
    }

    /**
     * 打开新页面的时候判断是否需要登录
     */

    public boolean openWithLogin(Context context, String schmeAndHost, Bundle bundle) {
        // When logged out, a null bundle is replaced by a new one, and a caller's bundle is
        // modified in place. The target URL goes under "bradarix_redirect_url", and the user is
        // routed to mobileHost + "/login". The result is startRoute's boolean.
        if (!BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("bradarix_redirect_url", schmeAndHost);
            return BradarixRouterManager.instance.startRoute(context, BradarixApplication.mobileHost + "/login", bundle);
        } else {
            return BradarixRouterManager.instance.startRoute(context, schmeAndHost, bundle);
        }
    }

    /**
     * Same flow as openWithLogin, except that a logged-out user is routed to mobileHost +
     * "/accountlogin".
     */
    public boolean openWithAccountLogin(Context context, String schmeAndHost, Bundle bundle) {
        if (!BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("bradarix_redirect_url", schmeAndHost);
            return BradarixRouterManager.instance.startRoute(context, BradarixApplication.mobileHost + "/accountlogin", bundle);
        } else {
            return BradarixRouterManager.instance.startRoute(context, schmeAndHost, bundle);
        }
    }
}
