package com.bradarix.tlx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponReq;
import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.AddPassengerResp;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.bean.api.coupon.UserManualCouponResp;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.main.view.impl.V15SearchFragment;
import com.bradarix.tlx.module.main.view.impl.V21CustomChooseFragment;
import com.bradarix.tlx.module.order.view.impl.CompleteInfoActivity;
import com.bradarix.tlx.module.order.view.impl.CustomChooseTravelInfoActivity;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.passenger.view.impl.OrderPassengerListActivity;
import com.bradarix.tlx.module.product.view.impl.HotelMapActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectFlightTicketActivity;
import com.bradarix.tlx.module.product.view.impl.SelectHotelActivity;
import com.bradarix.tlx.module.product.view.impl.SelectRecommendProductActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDepartureActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDestinationActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;

import java.time.Duration;
import java.time.LocalDate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.dialog;
import static com.bradarix.tlx.AppTestSupport.fragment;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.next;
import static com.bradarix.tlx.AppTestSupport.open;
import static com.bradarix.tlx.AppTestSupport.pick;
import static com.bradarix.tlx.AppTestSupport.started;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom trip builder: from the custom tab's hot lines and its own search form through
 * flights, extras, hotels and the package calendar to the travel-info screen, and on to the order
 * form and the order it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBuilderTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * Each test starts as a fresh install: no place found yet, so the routes start at their first;
     * and leaves none behind (the hotel map finds one) for the tests after it.
     */
    @Before
    @After
    public void freshInstall() {
        AppTestSupport.freshInstall();
    }

    @Test
    public void hotLineToTravelInfo() throws Exception {
        Activity flights = fiveDayFlights("三亚", "CZ6713");
        tap(flights.getWindow().getDecorView(), "2060");

        Activity extras = next(flights, SelectRecommendProductActivity.class);
        View extrasScreen = extras.getWindow().getDecorView();
        idleUntil("the extras", () -> texts(extrasScreen).contains("三亚蜈支洲岛一日游"));
        tap(extrasScreen, "酒店住宿");

        Intent hotelIntent = started(extras, SelectHotelActivity.class).intent;
        SelectHotelActivity hotels = open(SelectHotelActivity.class, hotelIntent);
        View hotelScreen = hotels.getWindow().getDecorView();
        idleUntil("the hotels", () -> texts(hotelScreen).contains("三亚亚龙湾海景度假酒店"));
        tap(hotelScreen, "三亚亚龙湾海景度假酒店");
        Activity page = next(hotels, V15WebViewActivity.class);
        assertEquals(BradarixApplication.mobileHost + "/app/hoteldetail/?ResourceID=700101", page.getIntent().getStringExtra("url"));
        hotelMap(page);
        tap(hotelScreen, "订");
        View nights = dialog(hotels.getSupportFragmentManager(), "selectStayNights");
        nights.findViewById(R.id.iv_nights_minus).performClick();
        tap(nights, "确定");
        assertTrue(hotels.isFinishing());
        shadowOf(extras).receiveResult(hotelIntent, Activity.RESULT_OK, shadowOf(hotels).getResultIntent());
        idleUntil("the chosen hotel", () -> texts(extrasScreen).contains("三亚亚龙湾海景度假酒店"));
        assertTrue(texts(extrasScreen).contains("上海 - 三亚，3个月内出发，5天3晚"));
        tap(extrasScreen, "下一步");

        Activity calendar = next(extras, SelectDateActivity.class);
        View next = calendar.findViewById(R.id.btn_next);
        idleUntil("the package's days", () -> next.isEnabled());
        next.performClick();
        // The cheapest day goes on; the calendar priced it as the flights (2060) plus half the
        // room's three nights (980 each) plus the tour (368).
        Intent infoIntent = started(calendar, CustomChooseTravelInfoActivity.class).intent;
        DateTime start = ((DateTime) infoIntent.getSerializableExtra("startDate")).withZone(DateTimeZone.forOffsetHours(8));
        CalendarTest.Cell day = CalendarTest.cell(calendar.findViewById(R.id.rv),
                LocalDate.of(start.getYear(), start.getMonthOfYear(), start.getDayOfMonth()));
        assertEquals("¥3898", day.price);
        Activity info = open(CustomChooseTravelInfoActivity.class, infoIntent);
        View infoScreen = info.getWindow().getDecorView();
        idleUntil("the travel info's price", () -> texts(infoScreen).contains("7796.00"));
        RecyclerView rows = info.findViewById(R.id.rv);
        String shown = listTexts(rows);
        assertTrue(shown, shown.contains("南航 CZ6713") && shown.contains("吉祥 HO1088"));
        assertTrue(shown, shown.contains("三亚亚龙湾海景度假酒店 Yalong Bay Seaview Resort") && shown.contains("三亚蜈支洲岛一日游"));

        // A third adult needs a second room: 3 × 2060 for the flights, 2 × 2940 for three nights, 2 × 368.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View adults = AppTestSupport.find(rows, "成人");
        while (adults.getId() != R.id.item_wrapper) {
            adults = (View) adults.getParent();
        }
        adults.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the price for three", () -> texts(infoScreen).contains("12796.00"));
        assertTrue(texts(infoScreen).contains("房间\n每间最多住2人\n2\n"));
        // Three adults may take a room each, and no more.
        View rooms = AppTestSupport.find(rows, "房间");
        while (rooms.getId() != R.id.item_wrapper) {
            rooms = (View) rooms.getParent();
        }
        rooms.findViewById(R.id.iv_add).performClick();
        rooms.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the price with a third room", () -> texts(infoScreen).contains("15736.00"));
        assertTrue(texts(infoScreen).contains("房间\n每间最多住2人\n3\n"));

        tap(infoScreen, "下一步");
        Intent login = started(info, LoginViewActivity.class).intent;
        assertEquals(BradarixApplication.mobileHost + "/completeinfo", login.getStringExtra("bradarix_redirect_url"));
        // Logged in, the trip goes to the order form, and its order holds the flights and hotel.
        AppTestSupport.login();
        addPassenger("李娜", "LI", "310104199203150020", null);
        addPassenger("王芳", "WANG", "110101199001010023", null);
        Activity detail = orderDetail(info, "15736.00", "王小明", "13800138000", 3);
        View detailScreen = detail.getWindow().getDecorView();
        idleUntil("the order", () -> texts(detailScreen).contains("预订数量：3成人 3房间"));
        String order = listTexts(detail.findViewById(R.id.recycle));
        assertTrue(order, order.contains("机票+酒店(上海-三亚) \n去程") && order.contains("回程") && order.contains("CZ6713")
                && order.contains("三亚亚龙湾海景度假酒店") && order.contains("三亚蜈支洲岛一日游"));
    }

    /**
     * A trip to 东京 with its WiFi extra, whose rental has no pick-up place, and the hotel picked
     * after the star filter has moved it: the order's detail shows the WiFi.
     */
    @Test
    public void tripWithWifiOrderDetail() throws Exception {
        AppTestSupport.signUp("13700137004", "abc123456");
        addPassenger("赵敏", "ZHAO", "110101199003070046", "E12345678");
        addPassenger("张无忌", "ZHANG", "110101198805050034", "E87654321");
        Activity flights = fiveDayFlights("东京", "MU523");
        tap(flights.getWindow().getDecorView(), "东航 MU523");
        Activity extras = next(flights, SelectRecommendProductActivity.class);
        View extrasScreen = extras.getWindow().getDecorView();
        idleUntil("the extras", () -> texts(extrasScreen).contains("日本随身WiFi租赁"));
        tap(extrasScreen, "日本随身WiFi租赁");
        AppTestSupport.scrollTo(extras.findViewById(R.id.rv), "酒店住宿");
        tap(extrasScreen, "酒店住宿");
        Intent hotelIntent = started(extras, SelectHotelActivity.class).intent;
        SelectHotelActivity hotels = open(SelectHotelActivity.class, hotelIntent);
        View hotelScreen = hotels.getWindow().getDecorView();
        idleUntil("the hotels", () -> texts(hotelScreen).contains("订"));
        AppTestSupport.scrollTo(hotels.findViewById(R.id.rv_hotel), "东京帝国酒店");
        // The star filter moves 东京帝国酒店 up to the top, and its room is the one booked.
        tap(hotelScreen, "五星");
        idleUntil("the five-star hotels", () -> !texts(hotelScreen).contains("东京新宿华盛顿酒店"));
        tap(hotelScreen, "订");
        tap(dialog(hotels.getSupportFragmentManager(), "selectStayNights"), "确定");
        shadowOf(extras).receiveResult(hotelIntent, Activity.RESULT_OK, shadowOf(hotels).getResultIntent());
        idleUntil("the chosen hotel", () -> texts(extrasScreen).contains("东京帝国酒店"));
        tap(extrasScreen, "下一步");
        Activity calendar = next(extras, SelectDateActivity.class);
        View next = calendar.findViewById(R.id.btn_next);
        idleUntil("the package's days", () -> next.isEnabled());
        // The WiFi has none on day 4, so the five days start on day 5; their price follows the weekdays.
        CalendarTest.tap(CalendarTest.cell(calendar.findViewById(R.id.rv), AppTestSupport.TODAY.plusDays(5)));
        next.performClick();
        Activity info = open(CustomChooseTravelInfoActivity.class, started(calendar, CustomChooseTravelInfoActivity.class).intent);
        TextView price = info.findViewById(R.id.tv_total);
        idleUntil("the travel info's price", () -> price.getText().toString().matches("\\d+\\.00"));
        Activity detail = orderDetail(info, price.getText().toString(), "赵敏", "13700137004", 2);
        View detailScreen = detail.getWindow().getDecorView();
        idleUntil("the order", () -> texts(detailScreen).contains("日本随身WiFi租赁"));
        assertTrue(texts(detailScreen).contains("日本随身WiFi租赁\n租赁日期"));
    }

    /**
     * The travel info's 下一步 to the order form at its price, the contact and the user's saved
     * passengers chosen there, the order submitted, and its detail page.
     */
    private static Activity orderDetail(Activity info, String price, String linker, String mobile, int passengers) throws Exception {
        tap(info.getWindow().getDecorView(), "下一步");
        CompleteInfoActivity form = next(info, CompleteInfoActivity.class);
        View formScreen = form.getWindow().getDecorView();
        idleUntil("the order form's price", () -> texts(formScreen).contains(price));
        AppTestSupport.type(form, R.id.cesi_linker_name, linker);
        AppTestSupport.type(form, R.id.cesi_linker_phone, mobile);
        tap(formScreen, "旅客");
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        Activity list = open(OrderPassengerListActivity.class, choose.intent);
        RecyclerView rows = list.findViewById(R.id.recycle);
        idleUntil("the passengers", () -> rows.getChildCount() == passengers + 1);
        for (int i = 1; i <= passengers; i++) {
            ((CompoundButton) rows.getChildAt(i).findViewById(R.id.cb_select)).setChecked(true);
        }
        tap(list.getWindow().getDecorView(), "选好了");
        shadowOf(form).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        tap(formScreen, "提交订单");
        String orderNo = started(form, SelectPayTypeActivity.class).intent.getStringExtra("order_no");
        return open(OrderDetailActivity.class, OrderDetailActivity.createIntent(info, orderNo));
    }

    /**
     * A complete saved passenger of the user (names, birthday, ID card, and a passport unless
     * null), added as the passenger screens add one.
     */
    private static void addPassenger(String name, String surName, String idCard, String passport) throws Exception {
        AddPassengerReq passenger = Parser.fromJson("{\"CnName\":\"" + name + "\",\"SurName\":\"" + surName + "\",\"GivenName\":\"A\","
                + "\"Gender\":\"F\",\"Mobile\":\"\",\"Email\":\"\",\"IdTypes\":[{\"TypeID\":0,\"IDNumber\":\"" + idCard + "\"}"
                + (passport == null ? "" : ",{\"TypeID\":1,\"IDNumber\":\"" + passport + "\"}") + "]}", AddPassengerReq.class);
        AppTestSupport.send(passenger, AddPassengerResp.class);
    }

    /**
     * The hotel page's map link opens the map on the hotel; a fix near it (the traveller in 三亚)
     * is mapped to its city, shows the way back to the traveller, and navigation goes to the
     * hotel's place.
     */
    private static void hotelMap(Activity page) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BradarixRouterManager.getInstance().startRoute(page, BradarixApplication.mobileHost + "/hotelmap?lat=18.2312&lng=109.6358"
                + "&hotelname=" + Uri.encode("三亚亚龙湾海景度假酒店") + "&hoteladdress=" + Uri.encode("三亚市亚龙湾国家旅游度假区"));
        Activity map = next(page, HotelMapActivity.class);
        assertTrue(texts(map.getWindow().getDecorView()).contains("三亚亚龙湾海景度假酒店"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.25);
        fix.setLongitude(109.51);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        idleUntil("the way back to the traveller", () -> map.findViewById(R.id.iv_me).getVisibility() == View.VISIBLE);
        assertEquals("7", BradarixApplication.getInstance().getLocalStore().getString("location_id"));
        map.findViewById(R.id.iv_navigation).performClick();
        Intent navigation = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals("geo:18.2312,109.6358?q=三亚市亚龙湾国家旅游度假区", navigation.getData().toString());
    }

    /**
     * The flight list's own rules, on 上海 to 东京: the take-off filter keeps the flights out in its
     * slot, and the sort puts the latest flight back first.
     */
    @Test
    public void flightListFiltersAndSorts() throws Exception {
        Activity flights = fiveDayFlights("东京", "MU523");
        View screen = flights.getWindow().getDecorView();

        tap(screen, "筛选");
        View filter = AppTestSupport.popup();
        tap(filter, "12:00-15:00");
        tap(filter, "确定");
        idleUntil("the flights out after noon", () -> !texts(screen).contains("东航 MU523") && texts(screen).contains("全日空 NH920"));

        tap(screen, "价格");
        View sort = AppTestSupport.popup();
        tap(sort, "回程起飞时间从晚到早");
        idleUntil("the latest flight back first", () -> texts(screen).contains("NH919")
                && texts(screen).indexOf("MU524") < texts(screen).indexOf("NH919"));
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
        Intent login = started(main, LoginViewActivity.class).intent;

        AppTestSupport.login();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idleUntil("the coupon", () -> "优惠券已发至您的账户中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, manualCouponStatus());
    }

    /**
     * A logged-in user (one of its own: customTabCoupon gives the demo user the coupon) is offered
     * the custom tab's coupon with its order button, which receives it.
     */
    @Test
    public void couponReceiveDialogPutsTheCouponIntoTheUsersCoupons() throws Exception {
        AppTestSupport.signUp("13700137003", "abc123456");
        assertEquals("before receiving", 2, manualCouponStatus());
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_search).performClick();
        Fragment custom = fragment(main, V21CustomChooseFragment.class);
        View receive = dialog(custom.getChildFragmentManager(), "user_manual_dialog");
        String texts = texts(receive);
        assertTrue(texts, texts.contains("¥150") && texts.contains("满2000可用") && texts.contains("起 可使用"));

        tap(receive, "去下单");
        idleUntil("the coupon in the user's coupons", () -> manualCouponStatus() == 1);
    }

    /** The custom-trip coupon's status for the current user, as the backend answers it. */
    private static int manualCouponStatus() throws Exception {
        return AppTestSupport.send(new UserManualCouponReq(), UserManualCouponResp.class).userCouponStatus;
    }

    /**
     * From the program's start, the custom tab's hot line to the city: its flight list (once it
     * shows the flight), with the trips of five days chosen.
     */
    private static Activity fiveDayFlights(String city, String flight) throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_search).performClick();
        View tab = main.getWindow().getDecorView();
        idleUntil("the hot lines", () -> texts(tab).contains(city));
        tap(tab, city);
        Activity flights = next(main, SelectFlightTicketActivity.class);
        View screen = flights.getWindow().getDecorView();
        idleUntil("the flights", () -> texts(screen).contains(flight));
        RecyclerView list = flights.findViewById(R.id.rv_ticket);
        int all = list.getAdapter().getItemCount();
        tap(screen, "5天");
        idleUntil("the 5-day flights", () -> list.getAdapter().getItemCount() < all);
        return flights;
    }

    /** The texts of every row of the list, scrolled through from its top as a finger would. */
    private static String listTexts(RecyclerView list) {
        StringBuilder all = new StringBuilder(texts(list));
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            all.append(texts(list));
        }
        return all.toString();
    }

}
