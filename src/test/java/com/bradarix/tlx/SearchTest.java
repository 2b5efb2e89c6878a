/*
 * Covers the search flow from the home search bar through the search page. openSearch() starts the
 * main screen, taps the search bar and builds the page from the captured intent. Tests type a
 * keyword into its field and wait for backend-filled lists. Taps are checked through the intents
 * they start, read in order from the activity's shadow. The shared backend is started once for the
 * class.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;
import com.bradarix.tlx.module.product.view.impl.RecommendActivity;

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
 * Search: the home search bar opens the search page with its hot words; typing shows the
 * backend's suggestions, searching its results, and a keyword that finds nothing the recommended
 * products.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void backend() {
        // One backend serves every test in this class.
        AppTestSupport.startBackend();
    }

    @Test
    public void suggestionsAndResultsOpenTheirScreens() throws Exception {
        Activity search = openSearch();
        View screen = search.getWindow().getDecorView();
        // The hot words come from the backend; this waits for one of them before typing.
        AppTestSupport.idleUntil("the hot words", () -> AppTestSupport.find(screen, "一日游") != null);

        type(search, "三亚");
        AppTestSupport.idleUntil("the suggestions", () -> AppTestSupport.find(screen, "三亚亚特兰蒂斯4日自由行") != null);
        // Collects the suggestion list's texts, so the assertion can show all of them if it fails.
        String suggestions = AppTestSupport.texts(screen.findViewById(R.id.rv_associate));
        assertTrue(suggestions, suggestions.contains("三亚当地玩乐") && suggestions.contains("三亚蜈支洲岛一日游")
                && !suggestions.contains("东京"));

        AppTestSupport.tap(screen, "三亚当地玩乐");
        // getNextStartedActivity consumes the intent, so the next tap's intent is the one read
        // after it.
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The sub-category suggestion passes both of its ids as strings, here 7 and 7.
        assertEquals("7", list.getStringExtra("destinationid"));
        assertEquals("7", list.getStringExtra("subcategoryid"));

        AppTestSupport.tap(screen, "三亚亚特兰蒂斯4日自由行");
        // A product suggestion passes its id as an int extra; 0 would mean the extra is missing.
        assertEquals(1007, shadowOf(search).getNextStartedActivity().getIntExtra("productid", 0));

        AppTestSupport.tap(screen, "搜索");
        AppTestSupport.idleUntil("the results", () -> AppTestSupport.find(screen, "三亚5日自由行(亚龙湾海景酒店+往返机票)") != null);
        AppTestSupport.tap(screen, "三亚5日自由行(亚龙湾海景酒店+往返机票)");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("productid", 0));
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.rv_product);
        // Scrolls until the third result is in view.
        AppTestSupport.scrollTo(results, "三亚蜈支洲岛一日游(含上岛船票+海鲜午餐)");
        // All three are on the first page, so the list ends with its bottom sign.
        assertTrue(AppTestSupport.scrollToEnd(results));
        // The keyword is kept in the search history.
        assertTrue(AppTestSupport.texts(screen.findViewById(R.id.flow_history)).contains("三亚"));
    }

    @Test
    public void aKeywordThatFindsNothingShowsTheRecommendations() throws Exception {
        Activity search = openSearch();
        View screen = search.getWindow().getDecorView();
        type(search, "火星旅行");
        AppTestSupport.tap(screen, "搜索");
        AppTestSupport.idleUntil("the empty result", () -> AppTestSupport.find(screen, "没有找到相关产品，为您推荐") != null);
        View empty = screen.findViewById(R.id.rv_empty);
        AppTestSupport.scrollTo((RecyclerView) empty, "日本随身WiFi租赁(4G不限流量 机场取还)");
        // With nothing found, the product list is hidden and only the recommendations list shows.
        assertFalse(screen.findViewById(R.id.ll_product).isShown());
    }

    /** The home search bar's tap, and the search page it starts. */
    private static Activity openSearch() throws Exception {
        // The search page only opens from the home tab, so the main screen comes first.
        FragmentActivity main = AppTestSupport.launchMain();
        View home = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home placeholder", () -> AppTestSupport.find(home, "搜索目的地/产品") != null);
        home.findViewById(R.id.search_bar).performClick();
        // Robolectric records the start instead of running it, so the page is built by hand from
        // this intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecommendActivity.class, intent).setup().visible().get();
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }
}
