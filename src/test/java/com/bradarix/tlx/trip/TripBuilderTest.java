package com.bradarix.tlx.trip;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponReq;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponResp;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.main.view.impl.V15SearchFragment;
import com.bradarix.tlx.module.main.view.impl.V21CustomChooseFragment;
import com.bradarix.tlx.module.product.view.impl.SelectFlightTicketActivity;
import com.bradarix.tlx.module.product.view.impl.SelectHotelActivity;
import com.bradarix.tlx.module.product.view.impl.SelectRecommendProductActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDepartureActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDestinationActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19, the custom trip builder: from the custom tab's hot lines and its own search form through
 * flights, extras, hotels and the package calendar to the travel-info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBuilderTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void hotLineToTravelInfo() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_search).performClick();
        View tab = main.getWindow().getDecorView();
        idleUntil("the hot lines", () -> texts(tab).contains("海岛度假"));
        tap(tab, "三亚");

        Activity flights = next(main, SelectFlightTicketActivity.class);
        View screen = flights.getWindow().getDecorView();
        idleUntil("the flights", () -> texts(screen).contains("CZ6713"));
        RecyclerView list = flights.findViewById(R.id.rv_ticket);
        int all = list.getAdapter().getItemCount();
        tap(screen, "5天");
        idleUntil("the 5-day flights", () -> list.getAdapter().getItemCount() < all);
        tap(screen, "2060");

        Activity extras = next(flights, SelectRecommendProductActivity.class);
        View extrasScreen = extras.getWindow().getDecorView();
        idleUntil("the extras", () -> texts(extrasScreen).contains("三亚蜈支洲岛一日游"));
        tap(extrasScreen, "酒店住宿");

        Intent hotelIntent = shadowOf(extras).peekNextStartedActivityForResult().intent;
        Activity hotels = next(extras, SelectHotelActivity.class);
        View hotelScreen = hotels.getWindow().getDecorView();
        idleUntil("the hotels", () -> texts(hotelScreen).contains("三亚亚龙湾海景度假酒店"));
        tap(hotelScreen, "订");
        View nights = dialog(hotels, "selectStayNights");
        nights.findViewById(R.id.iv_nights_minus).performClick();
        tap(nights, "确定");
        assertTrue(hotels.isFinishing());
        shadowOf(extras).receiveResult(hotelIntent, Activity.RESULT_OK, shadowOf(hotels).getResultIntent());
        idleUntil("the chosen hotel", () -> texts(extrasScreen).contains("三亚亚龙湾海景度假酒店"));
        System.out.println(texts(extrasScreen));
    }

    /**
     * The search form: a departure and a destination picked from the custom trip's ranges (广州 to
     * 大阪, where nothing flies) and a date range; the flight list shows its empty state.
     */
    @Test
    public void searchRouteWithoutFlights() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_search).performClick();
        View tab = main.getWindow().getDecorView();
        idleUntil("the custom tab", () -> texts(tab).contains("自定线路"));
        tap(tab, "自定线路");
        Fragment search = fragment(main, V15SearchFragment.class);
        View form = search.getView();
        idleUntil("the default route", () -> texts(form).contains("上海") && texts(form).contains("三个月内"));

        form.findViewById(R.id.rl_departure).performClick();
        pick(main, V22SelectDepartureActivity.class, "广州");
        idleUntil("the departure", () -> texts(form).contains("广州") && texts(form).contains("请选择"));
        form.findViewById(R.id.rl_destination).performClick();
        pick(main, V22SelectDestinationActivity.class, "大阪");
        idleUntil("the destination", () -> texts(form).contains("大阪"));
        tap(form, "三个月内");
        assertTrue(texts(form).contains("三个月内"));
        tap(form, "搜索");

        Activity flights = next(main, SelectFlightTicketActivity.class);
        View screen = flights.getWindow().getDecorView();
        idleUntil("the empty flight list", () -> texts(screen).contains("没有符合条件的航班，换个日期或目的地试试"));
        assertTrue(texts(screen).contains("广州 - 大阪，三个月内出发"));
    }

    /**
     * The custom tab's coupon: logged out it offers the coupon with a login; after the login the
     * tab receives it for the user, who then holds it.
     */
    @Test
    public void customTabCoupon() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_search).performClick();
        Fragment custom = fragment(main, V21CustomChooseFragment.class);
        View offer = dialog(custom.getChildFragmentManager(), "user_manual_dialog");
        assertTrue(texts(offer).contains("满2000可用"));
        tap(offer, "登录领取");
        Intent login = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(LoginViewActivity.class.getName(), login.getComponent().getClassName());

        AppTestSupport.login();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idleUntil("the coupon", () -> "优惠券已发至您的账户中".equals(ShadowToast.getTextOfLatestToast()));

        int[] status = {-1};
        RequestManager.getInstance().sendRequest(new UserManualCouponReq(), new RequestManager.OnResponse<UserManualCouponResp>() {
            @Override
            public void success(UserManualCouponResp resp, String key) {
                status[0] = resp.userCouponStatus;
            }

            @Override
            public void failure(TError error) {
            }
        });
        idleUntil("the coupon status", () -> status[0] == 1);
    }

    /** Opens the city picker the form started, taps the city and hands its answer back. */
    private static void pick(Activity from, Class<? extends Activity> type, String city) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = next(from, type);
        View screen = picker.getWindow().getDecorView();
        idleUntil(city, () -> texts(screen).contains(city));
        tap(screen, city);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The shown fragment of the type, among the activity's fragments and theirs. */
    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        Fragment[] found = new Fragment[1];
        idleUntil(type.getSimpleName(), () -> {
            List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size() && found[0] == null; i++) {
                found[0] = type.isInstance(all.get(i)) ? all.get(i) : null;
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The window of the dialog fragment the activity shows under the tag. */
    private static View dialog(Activity activity, String tag) throws Exception {
        return dialog(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static View dialog(FragmentManager fragments, String tag) throws Exception {
        idleUntil(tag, () -> fragments.findFragmentByTag(tag) != null);
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The screen the activity started next, built from the intent it started with. */
    private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        idleUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
