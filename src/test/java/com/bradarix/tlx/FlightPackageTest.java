package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.product.view.impl.FlightPackageActivity;
import com.bradarix.tlx.module.product.view.impl.SelectOneWayTicketActivity;
import com.bradarix.tlx.module.product.view.impl.V22SelectDestinationActivity;
import com.bradarix.tlx.module.product.view.impl.V24SelectFlightPackageDepartureActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20, the flight + hotel package: from its route through the flights of the chosen days to the
 * confirmation page, which the code opens as an H5 page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPackageTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** The default route out and back on the default days: a flight out, one back, the page. */
    @Test
    public void domesticRoundTripToConfirmation() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        idleUntil("the route and its extra", () -> texts(screen).contains("三亚") && texts(screen).contains("三亚蜈支洲岛一日游"));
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

        Intent page = shadowOf(back).getNextStartedActivity();
        assertEquals(V15WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BradarixApplication.mobileHost + "/app/ticketconfirm", page.getStringExtra("url"));
        JSONObject booking = new JSONObject(new JSONObject(page.getStringExtra("data")).getString("data"));
        JSONArray items = booking.getJSONArray("Items");
        JSONArray flights = items.getJSONObject(items.length() - 1).getJSONArray("SelectedResources");
        assertEquals(2, flights.length());
        assertEquals(5, flights.getJSONObject(1).getInt("StartDay"));
    }

    /**
     * A route whose flights are sold out (杭州 to 三亚), picked with the departure and destination
     * pickers: the flight list shows its empty state.
     */
    @Test
    public void routeWithoutFlights() throws Exception {
        Activity entrance = openEntrance();
        View screen = entrance.getWindow().getDecorView();
        idleUntil("the default route", () -> texts(screen).contains("三亚蜈支洲岛一日游"));
        entrance.findViewById(R.id.ll_flight_package_departure).performClick();
        pick(entrance, V24SelectFlightPackageDepartureActivity.class, "杭州");
        idleUntil("the departure", () -> texts(screen).contains("杭州") && texts(screen).contains("请选择"));
        entrance.findViewById(R.id.ll_flight_package_arrival).performClick();
        pick(entrance, V22SelectDestinationActivity.class, "三亚");
        idleUntil("the destination", () -> texts(screen).contains("三亚"));
        tap(screen, "查询机票");

        Activity flights = next(entrance, SelectOneWayTicketActivity.class);
        View list = flights.getWindow().getDecorView();
        idleUntil("the empty list", () -> texts(list).contains("没有符合条件的航班，换个日期或目的地试试"));
        assertTrue(texts(list).contains("杭州"));
    }

    /** Opens the city picker the entrance started, taps the city and hands its answer back. */
    private static void pick(Activity from, Class<? extends Activity> type, String city) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = next(from, type);
        View screen = picker.getWindow().getDecorView();
        idleUntil(city, () -> texts(screen).contains(city));
        tap(screen, city);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static Activity openEntrance() throws Exception {
        Activity main = AppTestSupport.launchMain();
        BradarixRouterManager.getInstance().startRoute(main, BradarixApplication.mobileHost + "/flightpackageentrance", null);
        return next(main, FlightPackageActivity.class);
    }

    /** The screen the activity started next, built from the intent it started with. */
    private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        idleUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
