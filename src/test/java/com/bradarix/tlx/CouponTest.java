package com.bradarix.tlx;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.find;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My coupons: the profile tab's coupon entry lists the usable coupons, redeems an exchange
 * code, and leads to the used and expired ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void redeemACodeAndSeeItInTheList() throws Exception {
        AppTestSupport.login();
        MainActivity main = AppTestSupport.openProfileTab().get();
        tap(main.getWindow().getDecorView(), "优惠券");
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, open).setup().visible().get();
        View screen = coupons.getWindow().getDecorView();
        idleUntil("the usable coupon", () -> texts(screen).contains("新人专享券"));
        assertTrue(texts(screen).contains("1张可用优惠券"));
        assertFalse("a used coupon is not usable", texts(screen).contains("支付立减券"));

        // An empty code is stopped before sending; an unknown one is refused by the backend.
        tap(screen, "兑换");
        idleUntil("the empty code", () -> "请输入券号".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = (EditText) coupons.findViewById(R.id.et_coupon);
        code.setText("NOSUCHCODE");
        tap(screen, "兑换");
        idleUntil("the unknown code", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("SUMMER200");
        tap(screen, "兑换");
        idleUntil("the redeemed coupon", () -> texts(screen).contains("出境游立减券"));
        assertEquals("优惠券兑换成功", ShadowToast.getTextOfLatestToast());

        // The last usable coupon leads to the used and expired ones, with their seal.
        tap(screen, "查看失效优惠券");
        CouponListActivity invalid = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().visible().get();
        View invalidScreen = invalid.getWindow().getDecorView();
        idleUntil("the used coupon", () -> texts(invalidScreen).contains("支付立减券"));
        assertFalse(texts(invalidScreen).contains("新人专享券"));
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.iv_coupon_status).getVisibility());

        // The backend keeps the redeemed coupon: the list opened anew counts two.
        CouponListActivity again = Robolectric.buildActivity(CouponListActivity.class, open).setup().visible().get();
        idleUntil("both usable coupons", () -> texts(again.getWindow().getDecorView()).contains("2张可用优惠券"));
        assertTrue(find(again.getWindow().getDecorView(), "出境游立减券") != null);
    }
}
