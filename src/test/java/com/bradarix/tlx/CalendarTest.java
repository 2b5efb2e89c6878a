/*
 * Drives the product price calendars under Robolectric against a test backend that is started once
 * per class, opening the screens through router links or a package intent. Cells are read by
 * drawing a CalendarView onto a recording Canvas that captures each drawText call with the middle
 * of its text. The day's number, or its holiday name, is located first, and the price and stock
 * labels are then matched by fixed dp offsets from it. Taps are synthesized as touch events at the
 * day's position. The intent started by the next button is checked for the chosen dates, item id
 * and passenger limit.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.module.order.view.impl.CustomChooseTravelInfoActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateActivity;
import com.bradarix.tlx.module.product.view.impl.SelectDateRangeActivity;
import com.bradarix.tlx.module.product.view.impl.V24SelectProductPackageActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.bradarix.tlx.AppTestSupport.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price calendars: each day shows the backend's price and stock, a day without stock
 * cannot be chosen, and the chosen date or range goes on to the travel-info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Month-day keys map to the names the calendar draws in place of a day number; cellIn builds
     * the key with "%02d-%02d", so keys must be zero-padded.
     */
    private static final java.util.Map<String, String> HOLIDAYS = new java.util.HashMap<>();

    static {
        HOLIDAYS.put("01-01", "元旦");
        HOLIDAYS.put("05-01", "劳动节");
        HOLIDAYS.put("10-01", "国庆");
    }

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so every test reads the same seeded backend
        // data.
        AppTestSupport.startBackend();
    }

    @Test
    public void singleDateShowsPriceAndStockAndGoesOnWithTheChosenDay() throws Exception {
        // 厦门鼓浪屿4日游, item 10021: sold from day 3 at 1999 (2199 at weekends), 20 a day, none on day 6.
        Activity calendar = openByRoute("/selectdate", 1002, 10021, SelectDateActivity.class);
        // These offsets must match the backend seed: day 6 has no stock, day 7 is on sale and day
        // 2 is before sales start.
        LocalDate soldOut = TODAY.plusDays(6);
        LocalDate open = TODAY.plusDays(7);
        LocalDate notSold = TODAY.plusDays(2);
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.rv);

        Cell soldOutCell = cell(months, soldOut);
        assertEquals("售罄", soldOutCell.stock);
        assertEquals("¥" + price(soldOut, 1999, 200), soldOutCell.price);
        Cell openCell = cell(months, open);
        assertEquals("余20", openCell.stock);
        assertEquals("¥" + price(open, 1999, 200), openCell.price);
        // A day before sales start draws no price label, so cellIn leaves price null.
        assertNull(cell(months, notSold).price);

        View next = calendar.findViewById(R.id.btn_next);
        // Neither the sold-out day nor the unsold day may become the selection, so the next button
        // must stay disabled after both taps.
        tap(soldOutCell);
        tap(cell(months, notSold));
        assertFalse("a day without stock cannot be chosen", next.isEnabled());

        tap(openCell);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent info = shadowOf(calendar).getNextStartedActivity();
        assertEquals(V13SingleTravelInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(10021, info.getIntExtra("product_item_id", 0));
        // startDate is a Joda DateTime; localDate reads it at UTC+8 before comparing it with the
        // expected day.
        assertEquals(open.toString(), localDate((DateTime) info.getSerializableExtra("startDate")).toString());
    }

    @Test
    public void rangeTakesTwoDaysInEitherOrderAndGoesOnWithBoth() throws Exception {
        // 日本随身WiFi租赁, item 10101: 19 a day from day 1 to 60, 30 a day, none on day 4.
        Activity calendar = openByRoute("/selectdaterange", 1010, 10101, SelectDateRangeActivity.class);
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.recycle);
        // Product 1010 is opened with productMinType 3 by openByRoute, and for that type the range
        // screen labels the start as 取件日期.
        assertTrue(AppTestSupport.texts(calendar.getWindow().getDecorView()).contains("取件日期"));
        LocalDate pickUp = TODAY.plusDays(3);
        LocalDate soldOut = TODAY.plusDays(4);
        LocalDate giveBack = TODAY.plusDays(5);
        // In the range calendar a sold-out day shows 售罄 in the price position, not at the corner
        // where the single-date calendar puts it.
        assertEquals("售罄", cell(months, soldOut).price);
        assertNull(cell(months, pickUp).price);

        // The later day first: the screen still shows the earlier one as the start. The day
        // without stock between them cannot be picked.
        tap(cell(months, giveBack));
        tap(cell(months, soldOut));
        // The sold-out tap sets no end, so the end label keeps its "-" placeholder and next stays
        // disabled.
        assertEquals("-", ((TextView) calendar.findViewById(R.id.tv_time_end)).getText().toString());
        assertFalse(calendar.findViewById(R.id.btn_next).isEnabled());
        tap(cell(months, pickUp));
        // The labels use format's unpadded year.month.day form, so month 3, day 5 reads as
        // year.3.5.
        assertEquals(format(pickUp), ((TextView) calendar.findViewById(R.id.tv_time_start)).getText().toString());
        assertEquals(format(giveBack), ((TextView) calendar.findViewById(R.id.tv_time_end)).getText().toString());

        calendar.findViewById(R.id.btn_next).performClick();
        Intent info = shadowOf(calendar).getNextStartedActivity();
        assertEquals(V13SingleTravelInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(pickUp, localDate((DateTime) info.getSerializableExtra("startDate")));
        assertEquals(giveBack, localDate((DateTime) info.getSerializableExtra("endDate")));
    }

    @Test
    public void packageModeSumsItsItemsAndStartsOnTheCheapestDay() throws Exception {
        // The trip builder's items: 三亚 hotel package 10011 (3599, +300 at weekends, 9 a day, days
        // 2-60, none on 5 and 12) and the island tour 10081 (368, +30, 50 a day, days 1-30, none on 4).
        ArrayList<MultiItemsEntity> items = new ArrayList<>();
        // Each entity carries only its productItemId; the calendar is expected to find the prices
        // and stock for these ids itself.
        for (int id : new int[]{10011, 10081}) {
            MultiItemsEntity item = new MultiItemsEntity();
            item.productItemId = id;
            items.add(item);
        }
        FragmentActivity main = AppTestSupport.launchMain();
        Activity calendar = Robolectric.buildActivity(SelectDateActivity.class,
                SelectDateActivity.buildPackageIntent(main, items, 5, 1, 4, null, false)).setup().visible().get();
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.rv);

        LocalDate cheapest = TODAY.plusDays(2);
        // Finds the first day from day 2 that is a weekday (price with 0 and 1 returns 1 only at
        // weekends) and is not day 4 or 5, where the tour or the hotel has no stock. If day 2 is a
        // Saturday, day 3 is a Sunday, days 4 and 5 are skipped, and day 6 is chosen.
        while (price(cheapest, 0, 1) == 1 || cheapest.equals(TODAY.plusDays(4)) || cheapest.equals(TODAY.plusDays(5))) {
            cheapest = cheapest.plusDays(1);
        }
        Cell first = cell(months, cheapest);
        // The combined weekday price is the sum of the two items: 3599 + 368 = 3967.
        assertEquals("¥" + (3599 + 368), first.price);
        // The combined stock is the smaller of the two, 9 from the hotel versus 50 from the tour.
        assertEquals("余9", first.stock);
        // On day 4 the tour has no stock, so the combination is sold out even though the hotel has
        // rooms.
        assertEquals("售罄", cell(months, TODAY.plusDays(4)).stock);
        // Only the days both items are sold on: the tour ends on day 30.
        assertNull(cell(months, TODAY.plusDays(31)).price);
        assertTrue(AppTestSupport.texts(calendar.getWindow().getDecorView()).contains("请选择出发日期"));

        View next = calendar.findViewById(R.id.btn_next);
        assertTrue("the cheapest day is chosen", next.isEnabled());
        next.performClick();
        Intent info = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CustomChooseTravelInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(cheapest, localDate((DateTime) info.getSerializableExtra("startDate")));
        // The passenger limit passed on equals the chosen day's combined stock of 9.
        assertEquals(9, info.getIntExtra("passengerMax", 0));
    }

    @Test
    public void packagePanelChecksItsChoicesAndHandsBackTheChosenDay() throws Exception {
        // A product page's package choice for 三亚5日自由行: two packages on sale, one sold out.
        String packages = "{\\\"items\\\":["
                + "{\\\"itemId\\\":10011,\\\"name\\\":\\\"海景房双人套餐\\\",\\\"minPrice\\\":3599,\\\"originPrice\\\":4299},"
                + "{\\\"itemId\\\":10012,\\\"name\\\":\\\"豪华海景套房套餐\\\",\\\"minPrice\\\":4299,\\\"originPrice\\\":4999},"
                + "{\\\"itemId\\\":10019,\\\"name\\\":\\\"家庭套餐\\\",\\\"isSoldOut\\\":true}],"
                + "\\\"travelInfoEntity\\\":{\\\"productId\\\":1001,\\\"productMinType\\\":16,\\\"adultCount\\\":2,\\\"roomCount\\\":1}}";
        FragmentActivity main = AppTestSupport.launchMain();
        // Opened by the same kind of router link as openByRoute, but with the /selectpackage route
        // and the package payload.
        BradarixRouterManager.getInstance().startRoute(main, BradarixApplication.mobileHost + "/selectpackage?data="
                + Uri.encode("{\"data\":\"" + packages + "\"}"));
        Activity panel = Robolectric.buildActivity(V24SelectProductPackageActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View screen = panel.getWindow().getDecorView();
        // The sold-out package's name appearing shows the package list has loaded.
        AppTestSupport.idleUntil("the packages", () -> AppTestSupport.find(screen, "家庭套餐") != null);

        AppTestSupport.tap(screen, "确定");
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        // Clickability is checked on the parent of the name text, which is the package row itself.
        assertFalse("a sold-out package cannot be chosen", ((View) AppTestSupport.find(screen, "家庭套餐").getParent()).isClickable());

        AppTestSupport.tap(screen, "海景房双人套餐");
        AppTestSupport.idleUntil("the package's calendar", () -> panel.findViewById(R.id.ll_container_calendar).isShown());
        // Before a day is chosen, the total shows the package's minPrice.
        assertEquals("3599", ((TextView) panel.findViewById(R.id.tv_total)).getText().toString());
        // Day 5 has no stock; day 8 has 9.
        LocalDate soldOut = TODAY.plusDays(5);
        LocalDate chosen = TODAY.plusDays(8);
        // Tapping a sold-out day chooses nothing, so confirming asks for a travel date.
        tap(monthCell(panel, soldOut));
        AppTestSupport.tap(screen, "确定");
        assertEquals("请选择出行日期", ShadowToast.getTextOfLatestToast());

        Cell day = monthCell(panel, chosen);
        assertEquals("余9", day.stock);
        tap(day);
        AppTestSupport.idleUntil("the travellers", () -> AppTestSupport.find(screen, "房间") != null);
        // The total follows the chosen day: 3599 on a weekday, 3899 on a Saturday or Sunday.
        assertEquals(String.valueOf(price(chosen, 3599, 300)), ((TextView) panel.findViewById(R.id.tv_total)).getText().toString());
        // The chosen date is shown unpadded as year年month月day日.
        assertTrue(AppTestSupport.texts(screen).contains(chosen.getYear() + "年" + chosen.getMonthValue() + "月" + chosen.getDayOfMonth() + "日"));

        AppTestSupport.tap(screen, "确定");
        assertTrue(panel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        // The result's "data" extra is JSON whose own "data" field is a string holding the chosen
        // package.
        String result = new org.json.JSONObject(shadowOf(panel).getResultIntent().getStringExtra("data")).getString("data");
        assertTrue(result, result.contains("\"productItemId\":10011") && result.contains("\"isConfirmSelected\":true"));
    }

    /** Shows the day's month in the package panel (a tap on its title) and reads the day's cell. */
    private static Cell monthCell(Activity panel, LocalDate day) throws Exception {
        // Taps the "N月" title of the day's month in the title strip, then waits until the pager
        // has a settled page to read.
        AppTestSupport.tap(panel.findViewById(R.id.ll_container_calendar_title), day.getMonthValue() + "月");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) panel.findViewById(R.id.vp_calender);
        AppTestSupport.idleUntil("the month", () -> current(pager) != null);
        return cellIn(current(pager), day);
    }

    /**
     * Returns the CalendarView of the page whose left edge matches the pager's scroll offset and
     * that has been laid out. It returns null while no page is aligned, which is what monthCell's
     * idleUntil keeps polling for.
     */
    private static CalendarView current(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0 && page.getWidth() > 0) {
                return (CalendarView) find(page, CalendarView.class);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** A day's cell: where its number is drawn, and the labels below it and at its corner (null when none). */
    static final class Cell {
        /**
         * The month view that drew the day; tap sends its touch events there.
         */
        CalendarView view;
        /**
         * x and y are the middle of the day's number in the view's own coordinates, and they stay
         * 0 until it is found.
         */
        float x;
        float y;
        /**
         * price and stock stay null when nothing non-empty is drawn at their positions.
         */
        String price;
        String stock;
    }

    /** A text drawn by a view, with the middle of where it was drawn. */
    private static final class Drawn {
        final String text;
        final float x;
        final float y;

        Drawn(String text, float x, float y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Opens a calendar as an H5 page does: a link to the route, whose data is the JSON the page
     * passes (a "data" string holding the product's ids).
     */
    static Activity openByRoute(String route, int productId, int itemId, Class<? extends Activity> screen) throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        // productMinType is 3 for product 1010 and 16 for any other. For example, 1002 and 10021
        // give {"data":"{\"productId\":1002,\"productItemId\":10021,\"productMinType\":16}"},
        // which is then URI-encoded.
        String data = "{\"data\":\"{\\\"productId\\\":" + productId + ",\\\"productItemId\\\":" + itemId
                + ",\\\"productMinType\\\":" + (productId == 1010 ? 3 : 16) + "}\"}";
        BradarixRouterManager.getInstance().startRoute(main, BradarixApplication.mobileHost + route + "?data=" + Uri.encode(data));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the router picked a different screen, before that screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Finds the month of the day in the list, and reads the day's cell from what it draws. */
    static Cell cell(RecyclerView months, LocalDate day) throws Exception {
        String title = day.getYear() + "年" + day.getMonthValue() + "月";
        // Waits until the month list has rows, then scrolls until the month's "year年month月" title
        // is present.
        AppTestSupport.idleUntil("the calendar", () -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0);
        AppTestSupport.scrollTo(months, title);
        View row = AppTestSupport.find(months, title);
        // Climbs from the title text to the list's direct child, which is the whole month row
        // holding its CalendarView.
        while (row.getParent() != months) {
            row = (View) row.getParent();
        }
        return cellIn((CalendarView) find(row, CalendarView.class), day);
    }

    /** Reads the day's cell from what the month's calendar draws. */
    static Cell cellIn(CalendarView month, LocalDate day) {
        Cell cell = new Cell();
        cell.view = month;
        List<Drawn> drawn = draw(cell.view);
        // The price is drawn 15 dp below the day's number, and the stock is drawn 14 dp right of
        // it and 15 dp above. At density 2 these offsets are 30 px and 28 px.
        float offset = 15 * cell.view.getResources().getDisplayMetrics().density;
        float corner = 14 * cell.view.getResources().getDisplayMetrics().density;
        // A holiday of the seed shows its name in place of the day's number.
        String shown = HOLIDAYS.getOrDefault(String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()),
                String.valueOf(day.getDayOfMonth()));
        // The last drawn text equal to the day's label sets the position.
        for (Drawn d : drawn) {
            if (d.text.equals(shown)) {
                cell.x = d.x;
                cell.y = d.y;
            }
        }
        // x > 0 marks a found day, since Cell starts at 0.
        assertTrue("day " + day + " is drawn", cell.x > 0);
        for (Drawn d : drawn) {
            // A 2-pixel tolerance absorbs rounding in the measured positions; empty texts are
            // skipped so a blank label is not taken as a price or stock.
            if (Math.abs(d.x - cell.x) < 2 && Math.abs(d.y - cell.y - offset) < 2 && !d.text.isEmpty()) {
                cell.price = d.text;
            }
            if (Math.abs(d.x - cell.x - corner) < 2 && Math.abs(d.y - cell.y + offset) < 2 && !d.text.isEmpty()) {
                cell.stock = d.text;
            }
        }
        return cell;
    }

    /**
     * Depth-first search that returns the view itself, or its first descendant, of the given type,
     * or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<Drawn> draw(View view) {
        List<Drawn> drawn = new ArrayList<>();
        // The bitmap matches the view's size; Bitmap.createBitmap throws for a zero width or
        // height, so the view must already be laid out. Only the drawText(String, x, y, Paint)
        // overload is overridden. It records x plus half the measured width, and the baseline
        // raised by a third of the text size, as the text's middle.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Drawn(text, x + paint.measureText(text) / 2, y - paint.getTextSize() / 3));
            }
        };
        view.draw(canvas);
        return drawn;
    }

    /** A finger's tap on the cell. */
    static void tap(Cell cell) throws Exception {
        // Down and up happen at the same point 50 ms apart, with no movement, followed by a call
        // to AppTestSupport.idleUntil.
        long now = SystemClock.uptimeMillis();
        cell.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.x, cell.y, 0));
        cell.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.x, cell.y, 0));
        AppTestSupport.idleUntil("the tap", () -> true);
    }

    /**
     * For example, with 1999 and 200 a Saturday gives 2199 and a Tuesday gives 1999. With 0 and 1
     * it returns 1 only at weekends.
     */
    static int price(LocalDate day, int weekday, int weekendExtra) {
        boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
        return weekday + (weekend ? weekendExtra : 0);
    }

    private static LocalDate localDate(DateTime time) {
        assertNotNull(time);
        // Reads the calendar fields at a fixed UTC+8 offset, so the result does not depend on the
        // JVM's default zone.
        DateTime beijing = time.withZone(DateTimeZone.forOffsetHours(8));
        return LocalDate.of(beijing.getYear(), beijing.getMonthOfYear(), beijing.getDayOfMonth());
    }

    /**
     * Unpadded year.month.day, matching the range screen's start and end labels.
     */
    private static String format(LocalDate day) {
        return day.getYear() + "." + day.getMonthValue() + "." + day.getDayOfMonth();
    }
}
