package com.bradarix.tlx;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab: its topics and articles open their pages, "换一批" brings the next tags,
 * and the tag and destination menus filter the articles down to what the backend finds, or to none.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private static final String VISA = "日本签证新政解读";

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void articlesFilterByTagAndPlaceAndOpenTheirPages() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        main.findViewById(R.id.rb_find).performClick();
        View screen = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the discover tab", () -> main.findViewById(R.id.rv_find) != null);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rv_find);
        AppTestSupport.idleUntil("the discover feed", () -> AppTestSupport.find(feed, "玩乘生活") != null
                && AppTestSupport.find(feed, "签证") != null);

        AppTestSupport.tap(feed, "玩乘生活");
        Intent top = shadowOf(main).getNextStartedActivity();
        assertEquals(V15WebViewActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("https://m.travel.example/app/grouparticles/1", top.getStringExtra("url"));

        // The first four tags are shown; the next batch goes on round the list.
        assertFalse(AppTestSupport.texts(feed).contains("古镇"));
        AppTestSupport.tap(feed, "换一批");
        AppTestSupport.idleUntil("the next tags", () -> AppTestSupport.find(feed, "古镇") != null);

        AppTestSupport.tap(feed, "筛选");
        View tags = AppTestSupport.popup();
        AppTestSupport.tap(tags, "签证");
        AppTestSupport.tap(tags, "确定");
        AppTestSupport.idleUntil("the visa articles", () -> AppTestSupport.find(feed, VISA) != null
                && AppTestSupport.find(feed, "三亚吃海鲜不被坑指南") == null);
        AppTestSupport.scrollTo(feed, VISA);
        assertFalse(AppTestSupport.texts(feed).contains("首尔购物退税攻略"));
        AppTestSupport.tap(feed, VISA);
        assertEquals("https://m.travel.example/app/article/3", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // No visa article is about Bangkok: the list keeps its filter bar and ends at once.
        AppTestSupport.tap(screen, "目的地");
        View places = AppTestSupport.popup();
        AppTestSupport.tap(places, "泰国");
        AppTestSupport.tap(places, "曼谷");
        AppTestSupport.idleUntil("no articles", () -> AppTestSupport.find(feed, VISA) == null);
        assertTrue(AppTestSupport.scrollToEnd(feed));
        assertFalse(AppTestSupport.texts(feed).contains("曼谷夜市美食地图"));
    }
}
