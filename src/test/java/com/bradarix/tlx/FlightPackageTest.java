package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.product.view.impl.FlightPackageActivity;
import com.bradarix.tlx.module.product.view.impl.FlightPackageOneWayFragment;
import com.bradarix.tlx.module.product.view.impl.FlightPackageReturnFragment;
import com.bradarix.tlx.module.product.view.impl.SelectFlightDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectFlightDateRangeActivity;
import com.bradarix.tlx.module.product.view.impl.SelectInternationalFlightActivity;
import com.bradarix.tlx.module.product.view.impl.SelectOneWayTicketActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDestinationActivity;
import com.bradarix.tlx.module.product.view.impl.V24SelectFlightPackageDepartureActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.TODAY;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.next;
import static com.bradarix.tlx.AppTestSupport.open;
import static com.bradarix.tlx.AppTestSupport.pick;
import static com.bradarix.tlx.AppTestSupport.started;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flight + hotel package: from the home entry 机+酒 through the flights of the chosen
 * days to the confirmation page, which the code opens as an H5 page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPackageTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Each test starts as a fresh install: no place found yet, so the routes start at their first. */
    @Before
    public void freshInstall() {
        AppTestSupport.freshInstall();
    }

    /** The default route out and back on the default days: a flight out, one back, the page. */
    @Test
    public void domesticRoundTripToConfirmation() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        tap(screen, "查询机票");

        Activity go = next(entrance, SelectOneWayTicketActivity.class);
        View goScreen = go.getWindow().getDecorView();
        idleUntil("the flights out", () -> texts(goScreen).contains("东航 MU5301"));
        assertTrue(texts(goScreen).contains("往返票价"));
        tap(goScreen, "东航 MU5301");

        Activity back = next(go, SelectOneWayTicketActivity.class);
        View backScreen = back.getWindow().getDecorView();
        idleUntil("the flights back", () -> texts(backScreen).contains("东航 MU5302"));
        tap(backScreen, "东航 MU5302");

        JSONArray flights = bookedFlights(back);
        assertEquals(2, flights.length());
        assertEquals(5, flights.getJSONObject(1).getInt("StartDay"));
    }

    /**
     * One way on a day picked in the route's calendar: a Tuesday, when HO1087 does not fly, so the
     * list holds the two daily flights, sorted by price and filtered by take-off time; the page
     * gets the one flight.
     */
    @Test
    public void oneWayOnCalendarDay() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        tap(screen, "单程");
        dateOf(entrance, FlightPackageOneWayFragment.class).performClick();
        Intent calendarIntent = started(entrance, SelectFlightDateActivity.class).intent;
        Activity calendar = open(SelectFlightDateActivity.class, calendarIntent);
        LocalDate tuesday = TODAY.plusDays(3);
        while (tuesday.getDayOfWeek() != DayOfWeek.TUESDAY) {
            tuesday = tuesday.plusDays(1);
        }
        CalendarTest.tap(CalendarTest.cell(calendar.findViewById(R.id.rv), tuesday));
        assertTrue(calendar.isFinishing());
        shadowOf(entrance).receiveResult(calendarIntent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        tap(screen, "查询机票");

        Activity flights = next(entrance, SelectOneWayTicketActivity.class);
        View list = flights.getWindow().getDecorView();
        idleUntil("the day's flights", () -> texts(list).contains("东航 MU5301"));
        assertTrue(texts(list).contains("南航 CZ6713"));
        assertFalse(texts(list).contains("吉祥 HO1087"));
        assertTrue(texts(list).contains("机票价"));
        // Cheapest first; the price bar turns it round; the filter keeps the evening take-offs.
        assertTrue(texts(list).indexOf("CZ6713") < texts(list).indexOf("MU5301"));
        tap(list, "价格");
        assertTrue(texts(list).indexOf("MU5301") < texts(list).indexOf("CZ6713"));
        tap(list, "筛选");
        View filter = AppTestSupport.popup();
        tap(filter, "18:00-21:00");
        tap(filter, "确定");
        assertFalse(texts(list).contains("MU5301"));
        tap(list, "南航 CZ6713");
        assertEquals(1, bookedFlights(flights).length());
    }

    /**
     * A route abroad (上海 to 东京): both days come from the range calendar, where a day before
     * the chosen start can't be the end; the pairs of flights out and back lead to the page.
     */
    @Test
    public void abroadRoundTrip() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        entrance.findViewById(R.id.ll_flight_package_arrival).performClick();
        pick(entrance, V22SelectDestinationActivity.class, "东京");
        idleUntil("the destination", () -> texts(screen).contains("东京") && texts(screen).contains("去程日期"));
        // Without its days the search asks for the day out.
        tap(screen, "查询机票");
        idleUntil("the ask for the day out", () -> "请选择去程日期".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen, "去程日期");

        Intent rangeIntent = started(entrance, SelectFlightDateRangeActivity.class).intent;
        Activity range = open(SelectFlightDateRangeActivity.class, rangeIntent);
        RecyclerView months = range.findViewById(R.id.rv);
        LocalDate out = TODAY.plusDays(4);
        while (out.getDayOfWeek() != DayOfWeek.TUESDAY) {
            out = out.plusDays(1);
        }
        LocalDate back = out.plusDays(3);
        CalendarTest.tap(CalendarTest.cell(months, out));
        TextView end = range.findViewById(R.id.tv_time_end);
        idleUntil("the start", () -> !"-".contentEquals(((TextView) range.findViewById(R.id.tv_time_start)).getText()));
        CalendarTest.tap(CalendarTest.cell(months, out.minusDays(1)));
        assertEquals("-", end.getText().toString());
        CalendarTest.tap(CalendarTest.cell(months, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(range.isFinishing());
        shadowOf(entrance).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        tap(screen, "查询机票");

        Activity flights = next(entrance, SelectInternationalFlightActivity.class);
        View list = flights.getWindow().getDecorView();
        idleUntil("the pairs", () -> texts(list).contains("4660"));
        tap(list, "4660");
        assertEquals(1, bookedFlights(flights).length());
    }

    /**
     * A route whose flights are sold out (杭州 to 三亚), picked with the departure and destination
     * pickers: its calendars offer no day, and the flight list shows its empty state.
     */
    @Test
    public void routeWithoutFlights() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        entrance.findViewById(R.id.ll_flight_package_departure).performClick();
        pick(entrance, V24SelectFlightPackageDepartureActivity.class, "杭州");
        idleUntil("the departure", () -> texts(screen).contains("杭州") && texts(screen).contains("请选择"));
        entrance.findViewById(R.id.ll_flight_package_arrival).performClick();
        pick(entrance, V22SelectDestinationActivity.class, "三亚");
        idleUntil("the destination", () -> texts(screen).contains("三亚"));

        // Neither calendar has a day to offer: a tap on a day chooses nothing.
        dateOf(entrance, FlightPackageReturnFragment.class).performClick();
        assertNothingToChoose(next(entrance, SelectFlightDateRangeActivity.class));
        tap(screen, "单程");
        dateOf(entrance, FlightPackageOneWayFragment.class).performClick();
        assertNothingToChoose(next(entrance, SelectFlightDateActivity.class));

        tap(screen, "查询机票");
        Activity flights = next(entrance, SelectOneWayTicketActivity.class);
        View list = flights.getWindow().getDecorView();
        idleUntil("the empty list", () -> texts(list).contains("没有符合条件的航班，换个日期或目的地试试"));
        assertTrue(texts(list).contains("杭州"));
    }

    /** The departure date of the entrance's tab of this type. */
    private static View dateOf(Activity entrance, Class<? extends Fragment> tab) {
        for (Fragment fragment : ((FragmentActivity) entrance).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.tv_select_departure_date);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The calendar shows its months, and a tap on a day a week away does not choose it. */
    private static void assertNothingToChoose(Activity calendar) throws Exception {
        RecyclerView months = calendar.findViewById(R.id.rv);
        idleUntil("the calendar's months", () -> months.getAdapter().getItemCount() > 0);
        CalendarTest.tap(CalendarTest.cell(months, TODAY.plusDays(7)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(calendar.isFinishing());
        calendar.finish();
    }


    /**
     * The flights of the booking that the list screen hands to the confirmation page, which it
     * opens as an H5 page.
     */
    private static JSONArray bookedFlights(Activity list) throws Exception {
        Intent page = started(list, V15WebViewActivity.class).intent;
        assertEquals(BradarixApplication.mobileHost + "/app/ticketconfirm", page.getStringExtra("url"));
        JSONArray items = new JSONObject(new JSONObject(page.getStringExtra("data")).getString("data")).getJSONArray("Items");
        return items.getJSONObject(items.length() - 1).getJSONArray("SelectedResources");
    }

    /** The package's entrance opened by the home entry 机+酒, once it shows its first route (上海 to 三亚) and extra. */
    private static Activity openEntrance() throws Exception {
        Activity main = AppTestSupport.launchMain();
        View home = main.getWindow().getDecorView();
        idleUntil("the home entries", () -> texts(home).contains("机+酒"));
        tap(home, "机+酒");
        Activity entrance = next(main, FlightPackageActivity.class);
        View screen = entrance.getWindow().getDecorView();
        idleUntil("the first route and its extra", () -> texts(screen).contains("上海") && texts(screen).contains("三亚蜈支洲岛一日游"));
        return entrance;
    }

}
