/*
 * Drives the destination screens under Robolectric against the stub backend, which is started once
 * for the class. Each screen a tap starts is captured from the launching activity's shadow and
 * built again from that intent, so the route's extras reach the next screen. One test walks the
 * hot-city tab, a domestic region and the topic tab, checking the product lists and the ids each
 * choice sends. The other points the static routeApiHost at a dead port to force the error view,
 * then restores it before tapping retry.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.product.view.impl.DestinationListActivity;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Destinations: the home tab's destination entry routes to the destination list, whose hot
 * cities, regions and topics open the product list for the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest {
    @BeforeClass
    public static void backend() {
        // Both tests load their lists from this backend; it is started once, before the first test
        // runs.
        AppTestSupport.startBackend();
    }

    @Test
    public void aHotCityOpensItsProductsAndATopicItsTrips() throws Exception {
        // openDestinations has already asserted that the home entry routes to
        // DestinationListActivity.
        Activity destinations = openDestinations();
        View screen = destinations.getWindow().getDecorView();
        // The list loads asynchronously, so the test idles until the first hot-city label is drawn
        // before reading anything.
        AppTestSupport.idleUntil("the hot cities", () -> AppTestSupport.find(screen, "普吉岛") != null);
        // Seoul is a hot city, but no product goes there.
        assertFalse(AppTestSupport.texts(screen).contains("首尔"));

        // tapTile clicks the tile's picture, found through the parent view of the name label.
        tapTile(screen, "三亚");
        Intent intent = shadowOf(destinations).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent is what carries the chosen city into the product list.
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        AppTestSupport.idleUntil("Sanya's products", () -> AppTestSupport.find(rows, "三亚5日自由行(亚龙湾海景酒店+往返机票)") != null);
        assertTrue(AppTestSupport.texts(list.getWindow().getDecorView()).contains("三亚"));
        // A RecyclerView only holds views for the rows it has bound, so the list is scrolled to
        // the end before its text is read.
        AppTestSupport.scrollToEnd(rows);
        String sanya = AppTestSupport.texts(rows);
        // The whole list text is the failure message, so a failed check shows what was listed.
        assertTrue(sanya, sanya.contains("三亚蜈支洲岛一日游(含上岛船票+海鲜午餐)") && !sanya.contains("东京"));

        AppTestSupport.tap(screen, "国内");
        AppTestSupport.tap(screen, "厦门");
        // After switching to the region tab, tapping the city's name is enough here; the city goes
        // out as the string extra "8" under "destinationid".
        assertEquals("8", shadowOf(destinations).getNextStartedActivity().getStringExtra("destinationid"));

        AppTestSupport.tap(screen, "主题推荐");
        tapTile(screen, "亲子时光");
        Intent topic = shadowOf(destinations).getNextStartedActivity();
        // A topic goes out under "topicid" instead of "destinationid", and the same
        // ProductListActivity is built from it.
        assertEquals("2", topic.getStringExtra("topicid"));
        Activity trips = Robolectric.buildActivity(ProductListActivity.class, topic).setup().visible().get();
        RecyclerView tripRows = (RecyclerView) trips.findViewById(R.id.rv);
        AppTestSupport.idleUntil("the family trips", () -> AppTestSupport.find(tripRows, "厦门鼓浪屿4日游(鼓浪屿客栈+环岛路骑行)") != null);
        // Scrolling to a later trip binds more rows, so the check that the Sanya trip is absent
        // covers more than the first screenful.
        AppTestSupport.scrollTo(tripRows, "东京迪士尼乐园门票(一日通票 电子票)");
        assertFalse(AppTestSupport.texts(tripRows).contains("三亚5日自由行"));
    }

    @Test
    public void aFailedLoadShowsTheRetryViewThatLoadsAgain() throws Exception {
        // The real host is kept so the finally block can put it back.
        String backend = BradarixApplication.routeApiHost;
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.bradarix.tlx", DestinationListActivity.class.getName());
        // Nothing listens on port 1 of this machine: the request fails as it does offline.
        BradarixApplication.routeApiHost = "http://127.0.0.1:1";
        // The activity is built only after the host is changed, so its first load is the one that
        // fails.
        Activity destinations = Robolectric.buildActivity(DestinationListActivity.class, intent).setup().visible().get();
        View screen = destinations.getWindow().getDecorView();
        try {
            AppTestSupport.idleUntil("the retry view", () -> AppTestSupport.find(screen, "网络不给力哦") != null);
        } finally {
            // Restored even when the wait fails, because the field is static and later tests, and
            // the retry below, need the backend.
            BradarixApplication.routeApiHost = backend;
        }
        // The retry view is tapped after the host is restored, so the reload reaches the backend
        // and shows the hot cities.
        AppTestSupport.tap(screen, "网络不给力哦");
        AppTestSupport.idleUntil("the hot cities", () -> AppTestSupport.find(screen, "普吉岛") != null);
    }

    /** Taps the picture above the name of a city or topic tile. */
    private static void tapTile(View screen, String name) {
        ((View) AppTestSupport.find(screen, name).getParent()).findViewById(R.id.iv_city).performClick();
    }

    /** The home tab's destination entry and the screen its route starts. */
    private static Activity openDestinations() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        View home = main.getWindow().getDecorView();
        // The home entries also arrive asynchronously; tapping before they exist would find no
        // view.
        AppTestSupport.idleUntil("the home entries", () -> AppTestSupport.find(home, "目的地") != null);
        AppTestSupport.tap(home, "目的地");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DestinationListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DestinationListActivity.class, intent).setup().visible().get();
    }
}
