/*
 * Exercises the product list against a stub backend started once for the class. One test reaches
 * the whole catalogue from the home strip's "more" entry, pages it to its end, and applies the
 * duration and departure filter, the category menu and the sort, checking rows after each reload.
 * The other opens the free-trip category from the home tab, makes a filter that matches nothing
 * show the empty view, and then picks a destination from two nested popups. Each step waits on
 * what the visible rows show, since every choice reloads the list from the backend.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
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
 * The product list: opened from the home tab, it pages to its end, and its filters, category
 * menu, destination menu and sort reload it with what the backend finds.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    /**
     * Product titles exactly as the rows show them; matching on them tells which products the
     * backend returned.
     */
    private static final String SANYA = "三亚5日自由行(亚龙湾海景酒店+往返机票)";
    private static final String PHUKET_DAY = "普吉岛皇帝岛一日游(快艇往返+浮潜)";
    private static final String WUZHIZHOU = "三亚蜈支洲岛一日游(含上岛船票+海鲜午餐)";
    private static final String TOKYO = "东京6日自由行(新宿酒店+往返直飞)";

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void wholeCatalogPagesToItsEndAndFiltersNarrowIt() throws Exception {
        // The home section's "more" entry, at the end of its product strip, opens the whole list.
        FragmentActivity main = AppTestSupport.launchMain();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycle);
        AppTestSupport.idleUntil("the home", () -> AppTestSupport.find(home, "东京6日自由行") != null);
        AppTestSupport.scrollTo(home, "三亚5日自由行");
        // The title text sits in a cell whose parent is the horizontal strip, so two getParent
        // calls reach the strip.
        RecyclerView strip = (RecyclerView) AppTestSupport.find(home, "三亚5日自由行").getParent().getParent();
        // The "more" entry is the strip's last item and is only laid out once scrolled into view.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil("the more entry", () -> strip.findViewById(R.id.iv_home_activity_more) != null);
        strip.findViewById(R.id.iv_home_activity_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();
        View screen = list.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        AppTestSupport.idleUntil("the first page", () -> AppTestSupport.find(rows, SANYA) != null);
        // The fifteenth product is on the second page, which the fling to the end loads.
        AppTestSupport.scrollTo(rows, PHUKET_DAY);
        // Scrolling to the end must stop after the second page, with no further page to load.
        assertTrue("the list ends after its second page", AppTestSupport.scrollToEnd(rows));

        // Five-day trips from Shanghai: 三亚5日 and 大阪京都5日, not 丽江 (from Beijing).
        AppTestSupport.tap(screen, "筛选");
        View filter = AppTestSupport.popup();
        AppTestSupport.tap(filter, "5天");
        AppTestSupport.tap(filter, "上海");
        AppTestSupport.tap(filter, "确定");
        // Waiting for both the new row and the old one's absence makes sure the reload has
        // replaced the earlier rows.
        AppTestSupport.idleUntil("the filtered list", () -> AppTestSupport.find(rows, "大阪京都5日自由行(心斋桥酒店+往返直飞)") != null
                && AppTestSupport.find(rows, PHUKET_DAY) == null);
        assertTrue(AppTestSupport.find(rows, SANYA) != null);
        // Checks every row's text, so no Lijiang trip may be on the filtered page.
        assertFalse(AppTestSupport.texts(rows).contains("丽江"));

        // The category menu picks the day tours; a new category drops the other filters.
        AppTestSupport.tap(screen, "全部商品");
        // popup returns the menu the tap above opened.
        AppTestSupport.tap(AppTestSupport.popup(), "一日游");
        AppTestSupport.idleUntil("the day tours", () -> AppTestSupport.find(rows, PHUKET_DAY) != null
                && AppTestSupport.find(rows, SANYA) == null);
        // After the category change the first row is checked before any sort is chosen.
        assertEquals(WUZHIZHOU, firstRow(rows));

        AppTestSupport.tap(screen, "排序");
        AppTestSupport.tap(AppTestSupport.popup(), "价格从高到低");
        // Once sorted by descending price the Phuket day tour comes first.
        AppTestSupport.idleUntil("the dearest first", () -> PHUKET_DAY.equals(firstRow(rows)));

        AppTestSupport.tap(rows, PHUKET_DAY);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id travels in the "productid" extra; 1015 belongs to the Phuket day tour.
        assertEquals(1015, detail.getIntExtra("productid", 0));
    }

    @Test
    public void destinationMenuNarrowsTheListAndAFilterThatFindsNothingShowsTheEmptyView() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        View home = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home", () -> AppTestSupport.find(home, "自由行") != null);
        // The home tab's free-trip entry opens the list already narrowed to that category, titled
        // as checked below.
        AppTestSupport.tap(home, "自由行");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View screen = list.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        AppTestSupport.idleUntil("the free trips", () -> AppTestSupport.find(rows, SANYA) != null);
        assertTrue(AppTestSupport.texts(screen).contains("机酒自由行"));

        // No seven-day trip leaves from Shanghai.
        AppTestSupport.tap(screen, "筛选");
        View filter = AppTestSupport.popup();
        AppTestSupport.tap(filter, "7天");
        AppTestSupport.tap(filter, "上海");
        AppTestSupport.tap(filter, "确定");
        // Seven days from Shanghai matches no product, so the list shows its empty view.
        AppTestSupport.idleUntil("the empty view", () -> list.findViewById(R.id.ll_empty_view).isShown());
        assertTrue(AppTestSupport.texts(screen).contains("暂无相关产品"));

        AppTestSupport.tap(screen, "目的地");
        View destinations = AppTestSupport.popup();
        AppTestSupport.tap(destinations, "日本");
        // Choosing the country opens a second popup listing its cities.
        AppTestSupport.tap(AppTestSupport.popup(), "东京");
        AppTestSupport.idleUntil("the Tokyo trips", () -> AppTestSupport.find(rows, TOKYO) != null);
        // The Tokyo trip lasts six days, so its showing means the seven-day filter no longer
        // applies and the empty view is hidden again.
        assertFalse(list.findViewById(R.id.ll_empty_view).isShown());
        assertEquals(TOKYO, firstRow(rows));
        // The menu's label takes the chosen city's name.
        assertEquals("东京", ((android.widget.TextView) list.findViewById(R.id.tv_destination)).getText().toString());
    }


    /** The title of the first product row. */
    private static String firstRow(RecyclerView rows) {
        // Children are walked in layout order and those without a title are skipped; null means no
        // product row is laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.tv_resource_title);
            if (title != null) {
                return ((android.widget.TextView) title).getText().toString();
            }
        }
        return null;
    }
}
