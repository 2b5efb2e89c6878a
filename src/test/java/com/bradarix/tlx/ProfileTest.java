package com.bradarix.tlx;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;
import com.bradarix.tlx.module.order.view.impl.OrderActivity;
import com.bradarix.tlx.module.passenger.view.impl.PassengerListActivity;
import com.bradarix.tlx.module.presale.view.impl.PreSaleListActivity;
import com.bradarix.tlx.module.product.view.impl.WishListActivity;
import com.bradarix.tlx.module.setting.view.impl.FAQActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile hub: the logged-in user's name, level and counts, the coupon red dot, and where
 * each entry leads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String HOST = BradarixApplication.mobileHost;

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void showsTheUserAndOpensEachEntry() throws Exception {
        AppTestSupport.login();
        ActivityController<MainActivity> controller = AppTestSupport.openProfileTab();
        MainActivity main = controller.get();
        View screen = main.getWindow().getDecorView();
        idleUntil("the user's counts", () -> texts(screen).contains("1张\n优惠券\n0张\n预售券\n320分\n积分\n2项\n会员特权"));
        assertTrue(texts(screen).contains("旅行家小明\n普通会员\n再获得180成长值即可升级为白银会员"));

        // A coupon got after the coupon list was last opened shows the red dot and counts.
        tap(screen, "优惠券");
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().visible().get();
        idleUntil("the coupon list", () -> texts(coupons.getWindow().getDecorView()).contains("新人专享券"));
        ((EditText) coupons.findViewById(R.id.et_coupon)).setText("PAY20");
        tap(coupons.getWindow().getDecorView(), "兑换");
        idleUntil("the redeemed coupon", () -> texts(coupons.getWindow().getDecorView()).contains("支付立减券"));
        assertEquals(View.GONE, main.findViewById(R.id.red_dot_coupon).getVisibility());
        // MainActivity refreshes at most every 1.5 s of server time, which the app keeps to the
        // second of the server's Date header: a later answer can set it back by up to a second.
        Thread.sleep(2600);
        controller.pause().resume();
        idleUntil("the red dot", () -> main.findViewById(R.id.red_dot_coupon).getVisibility() == View.VISIBLE);
        idleUntil("the new count", () -> texts(screen).contains("2张\n优惠券"));

        assertOpens(main, "我的订单", OrderActivity.class, null);
        assertOpens(main, "预售券", PreSaleListActivity.class, null);
        assertOpens(main, "常用旅客", PassengerListActivity.class, null);
        assertOpens(main, "心愿单", WishListActivity.class, null);
        assertOpens(main, "个人信息", UserInfoActivity.class, null);
        assertOpens(main, "设置", SettingActivity.class, null);
        assertOpens(main, "帮助与反馈", FAQActivity.class, HOST + "/app/qa/");
        assertOpens(main, "积分", V15WebViewActivity.class, HOST + "/app/myIntegral/");
        assertOpens(main, "会员特权", V15WebViewActivity.class, HOST + "/app/membercenter/?level=1");
        assertOpens(main, "联系客服", V15WebViewActivity.class, HOST + "/app/myConsultation?lastReadTime=0");
        assertOpens(main, "邀请好友", V15WebViewActivity.class, HOST + "/activity/Invite/");
    }

    private static void assertOpens(MainActivity main, String entry, Class<?> screen, String url) throws InterruptedException {
        // The page takes no second tap within 500 ms of server time, which a late answer can set
        // back by part of a second.
        Thread.sleep(1000);
        tap(main.getWindow().getDecorView(), entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(entry, screen.getName(), next.getComponent().getClassName());
        if (url != null) {
            assertEquals(entry, url, next.getStringExtra("url"));
        }
    }
}
