/*
 * Drives the order screens end to end under Robolectric against a backend started once for the
 * class. Each test logs in, opens a calendar screen and passes each started intent to the next
 * screen with open. Screens started for a result get their answer handed back by hand through
 * answer, so a picker must finish before its caller reads the choice. The tests check toasts, the
 * texts shown and the orders BackendState reports for the user. The row, box and wheels helpers
 * find views by their shown text or type, so they depend on the exact wording and layout.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarix.stub.backend.BackendServer;
import com.bradarix.stub.backend.BackendState;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsResourcesEntity;
import com.bradarix.tlx.library.widget.datepicker.WheelView;
import com.bradarix.tlx.module.order.view.impl.CompleteInfoActivity;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.order.view.impl.UseCouponActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.passenger.view.impl.OrderEditPassengerActivity;
import com.bradarix.tlx.module.passenger.view.impl.OrderPassengerListActivity;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateRangeActivity;
import com.bradarix.tlx.module.product.view.impl.SelectRentAddressActivity;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.bradarix.tlx.AppTestSupport.TODAY;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.open;
import static com.bradarix.tlx.AppTestSupport.scrollTo;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static com.bradarix.tlx.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Travel info and the order form, from the price calendar on: the item's resources and
 * realtime price, the rental places, the form's contact, passenger and coupon checks, and the
 * order the backend keeps; then the passenger list's rules (child age, ID types, counts).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Key under which BackendState lists the logged-in user's orders; the tests also type it as
     * the contact's phone.
     */
    private static final String DEMO = "13800138000";
    /**
     * Set once before any test runs, so a test can read the orders the backend stored.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void travelInfoTakesCopiesAndRentalPlacesOnToTheOrderForm() throws Exception {
        AppTestSupport.login();
        // 日本随身WiFi租赁, item 10101: 19 a day; days 5 to 8 make a copy of four days.
        Activity calendar = CalendarTest.openByRoute("/selectdaterange", 1010, 10101, SelectDateRangeActivity.class);
        // The range calendar's months are cells in this RecyclerView; the first tap sets the start
        // day and the second sets the end day.
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.recycle);
        CalendarTest.tap(CalendarTest.cell(months, TODAY.plusDays(5)));
        CalendarTest.tap(CalendarTest.cell(months, TODAY.plusDays(8)));
        calendar.findViewById(R.id.btn_next).performClick();
        // open builds the travel info screen from the intent the calendar started when next was
        // pressed.
        Activity info = open(V13SingleTravelInfoActivity.class, shadowOf(calendar).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) info.findViewById(R.id.rv);
        // The total is filled in only after the backend prices the range, so the looper is idled
        // until it reads 76.00 rather than asserted at once.
        idleUntil("the price", () -> "76.00".equals(total(info)));
        // texts joins a row's texts with line breaks, so the price per copy and the count of 1
        // appear as one entry.
        assertTrue(texts(rows).contains("¥76.00 /份\n1"));

        // Without a pick-up place the screen goes no further.
        info.findViewById(R.id.btn_confirm).performClick();
        // The missing place is reported by toast, and no screen is started.
        assertEquals("请选择取件地点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // A second copy, priced again by the backend a second later.
        row(rows, "¥76.00 /份").findViewById(R.id.iv_add).performClick();
        // Repricing after a tap on add is delayed, so the clock moves on a second before the wait:
        // 2 copies x 76.00 gives 152.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the new price", () -> "152.00".equals(total(info)));

        // A place for pick-up and give-back fills both rows.
        scrollTo(rows, "取件地点");
        // The row is scrolled to first because the RecyclerView only creates views for visible
        // rows. The tap then starts the place picker for a result.
        tap(rows, "取件地点");
        // The request is kept so answer can deliver the picker's result for this same request.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Activity places = open(SelectRentAddressActivity.class, pick.intent);
        tap(places.getWindow().getDecorView(), "上海浦东国际机场T2国际出发3号门旁");
        answer(info, pick, places);
        scrollTo(rows, "归还地点");
        // One place fills both rows, and only the pick-up row shows the opening hours.
        assertTrue(texts(rows).contains("取件地点\n上海浦东国际机场T2国际出发3号门旁\n07:00-23:00\n归还地点\n上海浦东国际机场T2国际出发3号门旁"));

        info.findViewById(R.id.btn_confirm).performClick();
        Intent form = shadowOf(info).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), form.getComponent().getClassName());
        // The choices reach the form as a parcelable list, and both the copies and the addresses
        // are carried on the first resource of the first product.
        List<V13SelectedProductsEntity> products = form.getParcelableArrayListExtra("selected_products");
        V13SelectedProductsResourcesEntity resource = products.get(0).selectedResources.get(0);
        assertEquals(2, resource.resourcePriceTypes.get(0).copies);
        assertEquals(2, resource.selectedGiveBackAddresses.size());
        // The two addresses are stored with giveBackType 2 and then 1, and the test fixes that
        // order.
        assertEquals(2, resource.selectedGiveBackAddresses.get(0).giveBackType);
        assertEquals(1, resource.selectedGiveBackAddresses.get(1).giveBackType);
    }

    @Test
    public void orderFormChecksContactAndPassengersAndOrdersWithTheChosenCoupon() throws Exception {
        AppTestSupport.login();
        // 厦门鼓浪屿4日游 for one adult: 1999 (2199 at weekends) reaches 新人专享券's 1000, not SUMMER200's 3000.
        LocalDate day = TODAY.plusDays(9);
        // The day's weekday depends on TODAY, so the expected price is computed from the weekday
        // base 1999 and the weekend extra 200 instead of being fixed.
        int price = CalendarTest.price(day, 1999, 200);
        CompleteInfoActivity form = orderForm(day);
        View screen = form.getWindow().getDecorView();
        // The coupon count shows only once the backend answers; before a coupon is chosen the
        // total equals the day's price.
        idleUntil("the order's coupons", () -> texts(screen).contains("1张可用"));
        assertEquals(price + ".00", total(form));

        // The form fills in the contact given last time: here the user leaves it empty.
        type(form, R.id.cesi_linker_name, "");
        // With the name cleared, submitting stops at the first missing field.
        tap(screen, "提交订单");
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.cesi_linker_name, "王小明");
        type(form, R.id.cesi_linker_phone, DEMO);
        tap(screen, "提交订单");
        // Once the contact is complete, the next check is the passengers. The backend still has no
        // order, because nothing was sent.
        assertEquals("请完善旅客信息", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendState.orders(backend, DEMO).isEmpty());

        // The saved passenger for the adult.
        chooseSavedPassenger(form);
        // The chosen passenger shows with the name in pinyin and the ID number.
        assertTrue(texts(screen).contains("张伟 ZHANG WEI\n身份证 110101198809090017"));

        // The exchange code's coupon is kept but does not fit; 新人专享券 takes 100 off.
        tap(screen, "优惠券");
        ShadowActivity.IntentForResult use = shadowOf(form).getNextStartedActivityForResult();
        UseCouponActivity coupons = open(UseCouponActivity.class, use.intent);
        View couponScreen = coupons.getWindow().getDecorView();
        idleUntil("the coupons", () -> texts(couponScreen).contains("新人专享券"));
        ((EditText) coupons.findViewById(R.id.et_coupon)).setText("SUMMER200");
        tap(couponScreen, "兑换");
        idleUntil("the exchange", () -> "该优惠券已加入你的优惠券列表，但不适用本次购买".equals(ShadowToast.getTextOfLatestToast()));
        // The exchanged coupon is listed under the unusable count rather than being chosen.
        assertTrue(texts(couponScreen).contains("1张不可用优惠券"));
        tap(couponScreen, "新人专享券");
        answer(form, use, coupons);
        // 100 comes off the total: a weekday 1999 becomes 1899.00.
        idleUntil("the price with the coupon", () -> ((price - 100) + ".00").equals(total(form)));
        assertTrue(texts(screen).contains("—¥100.00"));
        // The price's detail: the line, what is paid and what the coupon took off.
        form.findViewById(R.id.rl_detail).performClick();
        assertTrue(texts(AppTestSupport.lastDialog()).contains("厦门鼓浪屿4日游\n成人\n¥ " + price + ".00 x 1\n价格明细\n "
                + (price - 100) + ".00\n优惠券优惠 ¥100.00"));

        tap(screen, "提交订单");
        // started returns the request that started the pay screen, and its intent carries the
        // order number and the amount.
        Intent pay = AppTestSupport.started(form, SelectPayTypeActivity.class).intent;
        List<JsonObject> orders = BackendState.orders(backend, DEMO);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(order.get("OrderNo").getAsString(), pay.getStringExtra("order_no"));
        // The stored payable amount equals the price less the coupon.
        assertEquals(price - 100, order.get("PayableAmount").getAsDouble(), 0.001);
        // payment_price is a double turned into a string, so 1899 arrives as "1899.0".
        assertEquals((price - 100.0) + "", pay.getStringExtra("payment_price"));
        // The coupon is recorded as used, and the only passenger sent is the saved one.
        assertTrue(order.get("Used").getAsBoolean());
        assertEquals("[\"张伟\"]", order.get("Passengers").toString());
        assertEquals(1, order.get("OrderStatus").getAsInt());
    }

    @Test
    public void visaIsPostedToTheAddressPickedFromTheBundledDistricts() throws Exception {
        AppTestSupport.login();
        // As on a fresh install whose district data has not been synced yet: the form's picker
        // reads the bundled district.cfg.
        ConfigStore.setDistricts("");
        // 日本单次旅游签 (ChooseDateType 203): no day to choose; its passports are posted.
        Activity page = open(ProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productid", 1011));
        // Hands the page the item as JSON through onBuySingleProduct. ChooseDateType 203 skips the
        // calendar and goes straight to travel info.
        AppTestSupport.pageCall(page, "onBuySingleProduct", "{\"ProductId\":1011,\"ProductItemId\":10111,\"ChooseDateType\":203,\"ProductMinType\":8}", "buy");
        Activity info = AppTestSupport.next(page, V13SingleTravelInfoActivity.class);
        idleUntil("the price", () -> "299.00".equals(total(info)));
        info.findViewById(R.id.btn_confirm).performClick();
        CompleteInfoActivity form = open(CompleteInfoActivity.class, shadowOf(info).getNextStartedActivity());
        View screen = form.getWindow().getDecorView();
        // The form's total matches the travel info total, 299.00, once it has loaded.
        idleUntil("the form", () -> "299.00".equals(total(form)));
        type(form, R.id.cesi_linker_name, "王小明");
        type(form, R.id.cesi_linker_phone, DEMO);
        // The detail address is cleared so that submitting reports the missing mailing address.
        type(form, R.id.cesi_detail_address, "");
        tap(screen, "提交订单");
        assertEquals("请填写邮寄地址", ShadowToast.getTextOfLatestToast());

        // 广东省, then its second city: 深圳市 南山区.
        tap(screen, "所在地区");
        View picker = AppTestSupport.lastDialog();
        // wheels collects WheelViews depth first, so they come in layout order: province, then
        // city, then district.
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker, wheels);
        // Indices are zero-based: 2 is the third province and 1 the second city, and the district
        // wheel keeps its first entry.
        wheels.get(0).setCurrentItem(2);
        wheels.get(1).setCurrentItem(1);
        tap(picker, "确定");
        assertTrue(texts(screen).contains("所在地区\n广东省深圳市南山区"));
        type(form, R.id.cesi_detail_address, "科技园1号");
        chooseSavedPassenger(form);
        tap(screen, "提交订单");
        // The order number from the pay screen's intent is enough to open the order's detail.
        String orderNo = AppTestSupport.started(form, SelectPayTypeActivity.class).intent.getStringExtra("order_no");

        // The detail shows the mailing address the backend stored with the order, region line
        // first and street second.
        Activity detail = open(OrderDetailActivity.class, OrderDetailActivity.createIntent(form, orderNo));
        RecyclerView sections = (RecyclerView) detail.findViewById(R.id.recycle);
        scrollTo(sections, "邮寄地址");
        assertTrue(texts(sections).contains("邮寄地址\n广东省深圳市南山区\n科技园1号"));
    }

    @Test
    public void passengerListKeepsChildrenUnderTwelveAndAsksForCompleteDocuments() throws Exception {
        // The contact that the demo user leaves on the form stays his: another account starts empty.
        AppTestSupport.login();
        // The form has one adult and one child, so it shows a passenger block for each.
        CompleteInfoActivity first = orderForm(TODAY.plusDays(10), true);
        type(first, R.id.cesi_linker_name, "王小明");
        // The form is left by pressing back, without submitting.
        first.onBackPressed();
        // After sign-up the new account is the one logged in, and its form opens with an empty
        // contact name.
        AppTestSupport.signUp("13700137001", "abc123456");
        CompleteInfoActivity form = orderForm(TODAY.plusDays(10), true);
        assertEquals("", ((CommonEditSettingItem) form.findViewById(R.id.cesi_linker_name)).getEditText().getText().toString());
        View screen = form.getWindow().getDecorView();
        // Both passenger blocks appear only after the form has built its rows, so the test waits
        // for the child's.
        idleUntil("the child's row", () -> texts(screen).contains("旅客信息 儿童"));

        // The child's row: an adult cannot be chosen, a child added here can.
        tap(row(form, "旅客信息 儿童"), "旅客");
        OrderPassengerListActivity children = open(OrderPassengerListActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        View childScreen = children.getWindow().getDecorView();
        // Each passenger is added through the editor. The birth dates in the ID numbers make the
        // first an adult from 1992 and the second a child born in 2019.
        addPassenger(children, "王大明", "310104199203150020");
        addPassenger(children, "王小宝", "110101201905010026");
        idleUntil("both passengers", () -> texts(childScreen).contains("王小宝"));
        Button confirm = (Button) children.findViewById(R.id.btn_confirm);
        // With nothing checked, the confirm button asks for a choice.
        assertEquals("请选择常旅客", confirm.getText().toString());
        // Checking the adult in the child's list is refused by toast and the box is unchecked
        // again.
        box(children, "王大明").setChecked(true);
        assertEquals("该旅客已满12周岁，无法购买儿童票", ShadowToast.getTextOfLatestToast());
        assertFalse(box(children, "王大明").isChecked());
        box(children, "王小宝").setChecked(true);
        assertTrue(confirm.isEnabled());
        assertEquals("选好了", confirm.getText().toString());

        // The adult's row: a passenger without names in pinyin and a birthday must be completed first.
        tap(row(form, "旅客信息 成人"), "旅客");
        OrderPassengerListActivity adults = open(OrderPassengerListActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        // The same account's list now holds both passengers added above.
        idleUntil("the passengers", () -> texts(adults.getWindow().getDecorView()).contains("王大明"));
        // A passenger saved with only a name and an ID is not selectable for the adult. The list
        // asks for completion and opens the editor for a result.
        box(adults, "王大明").setChecked(true);
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderEditPassengerActivity.class.getName(),
                shadowOf(adults).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static String total(Activity screen) {
        // Travel info and the order form both show their total in tv_total, so one helper reads
        // either.
        return ((TextView) screen.findViewById(R.id.tv_total)).getText().toString();
    }


    /**
     * Recurses through every ViewGroup and stops at a WheelView without looking inside it. The
     * list is filled in pre-order.
     */
    private static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                wheels(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Chooses the demo user's saved passenger 张伟 for the form, through its passenger list. */
    private static void chooseSavedPassenger(Activity form) throws Exception {
        tap(form.getWindow().getDecorView(), "旅客");
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        OrderPassengerListActivity list = open(OrderPassengerListActivity.class, choose.intent);
        // The list loads the saved passengers from the backend, so the box is looked up only once
        // they show.
        idleUntil("the saved passengers", () -> texts(list.getWindow().getDecorView()).contains("张伟"));
        box(list, "张伟 ZHANG WEI").setChecked(true);
        tap(list.getWindow().getDecorView(), "选好了");
        answer(form, choose, list);
    }

    /** Hands the screen's answer to the request back to the screen that started it. */
    private static void answer(Activity from, ShadowActivity.IntentForResult request, Activity screen) {
        // Delivers the screen's result code and intent to the caller's onActivityResult. The idle
        // then runs any work that result posts, such as repricing.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row or block of the screen that shows the text (whole, or else as its start). */
    private static View row(View list, String text) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // string, ignoring case. It is used only when AppTestSupport.find has no match.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // If neither search matches, found.get(0) throws, and the test fails there.
        View view = AppTestSupport.find(list, text) != null ? AppTestSupport.find(list, text) : found.get(0);
        // Climbs from the matched text view to the item that sits directly in a RecyclerView or in
        // the given container, so callers can find sibling views such as iv_add or cb_select.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() == list)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View row(Activity screen, String title) {
        // Searches only the form's passenger section, so a title matches there and not elsewhere
        // on the form.
        return row(screen.findViewById(R.id.ll_passenger), title);
    }

    private static CompoundButton box(Activity list, String name) {
        // cb_select is looked up inside the row, so each passenger's own checkbox is returned.
        return (CompoundButton) row(list.findViewById(R.id.recycle), name).findViewById(R.id.cb_select);
    }

    /** Adds a passenger with an ID card from the list's 添加, as its editor does. */
    private static void addPassenger(OrderPassengerListActivity list, String name, String idCard) throws Exception {
        tap(list.getWindow().getDecorView(), "添加");
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity edit = open(OrderEditPassengerActivity.class, add.intent);
        type(edit, R.id.cesi_china_name, name);
        type(edit, R.id.cesi_passport, idCard);
        tap(edit.getWindow().getDecorView(), "保存");
        // The editor finishes only after a save succeeds, so waiting for isFinishing waits out the
        // save.
        idleUntil("the new passenger", () -> edit.isFinishing());
        answer(list, add, edit);
        // The list reloads after the result, so the helper returns once the new name shows.
        idleUntil("the list again", () -> texts(list.getWindow().getDecorView()).contains(name));
    }

    private static CompleteInfoActivity orderForm(LocalDate day) throws Exception {
        // Without the flag the form has only one adult.
        return orderForm(day, false);
    }

    /**
     * The order form as the travel info opens it for 厦门鼓浪屿4日游 on the day, for one adult (and
     * a child).
     */
    private static CompleteInfoActivity orderForm(LocalDate day, boolean child) throws Exception {
        // Opens the single-day calendar at item 10021 of product 1002 through its route.
        Activity calendar = CalendarTest.openByRoute("/selectdate", 1002, 10021, SelectDateActivity.class);
        CalendarTest.tap(CalendarTest.cell((RecyclerView) calendar.findViewById(R.id.rv), day));
        calendar.findViewById(R.id.btn_next).performClick();
        Activity info = open(V13SingleTravelInfoActivity.class, shadowOf(calendar).getNextStartedActivity());
        // The price depends on the day, so the wait only checks that some total has been shown.
        idleUntil("the price", () -> total(info).endsWith(".00"));
        if (child) {
            row((RecyclerView) info.findViewById(R.id.rv), "儿童").findViewById(R.id.iv_add).performClick();
            // A tap on add reprices after a delay, so the clock moves on a second before the form
            // is opened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil("the price", () -> total(info).endsWith(".00"));
        }
        info.findViewById(R.id.btn_confirm).performClick();
        return open(CompleteInfoActivity.class, shadowOf(info).getNextStartedActivity());
    }
}
