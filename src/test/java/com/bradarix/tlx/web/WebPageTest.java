/*
 * Opens H5 pages in both containers and drives their JS bridges through AppTestSupport.pageCall.
 * Its answer is the status code, a space and the body, e.g. "200 {...}", or "404 " for an unknown
 * event. The tests cover the bridge's answers and its host checks for ajax and links. They also
 * cover how the WebViewClient chooses between routing a link, handing it to WebViewActivity or
 * loading it, and the older container's own events. The open helper builds any activity from a url
 * extra and makes it visible, which is how most page tests start.
 */
package com.bradarix.tlx.web;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.module.order.view.impl.OrderActivity;
import com.bradarix.tlx.module.presale.view.impl.V13PreSaleDetailActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.module.webview.view.impl.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bradarix.tlx.AppTestSupport.pageCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H5 pages in V15WebViewActivity and the older WebViewActivity, and the page's calls through
 * the JS bridge (made as the page's script makes them, through the bridge's object in the page).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void homeEntryOpensPageWhoseBridgeCallsAreAnswered() throws Exception {
        FragmentActivity main = AppTestSupport.launchMain();
        final View home = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the visa entry", () -> AppTestSupport.texts(home).contains("签证"));
        // Tapping the visa entry is expected to start the new container with the visa page url.
        AppTestSupport.tap(home, "签证");

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V15WebViewActivity.class.getName(), opened.getComponent().getClassName());
        V15WebViewActivity page = Robolectric.buildActivity(V15WebViewActivity.class, opened).setup().visible().get();
        // getLastLoadedUrl confirms the container loaded the url it was given, not one it was
        // routed to.
        assertEquals("https://m.travel.example/app/visa/", shadowOf(AppTestSupport.webView(page)).getLastLoadedUrl());

        // ajax reaches the backend through RequestManager and hands back its Data.
        assertEquals("200 {\"TipPointUpdateTimes\":[{\"TipType\":1,\"UpdateTime\":1714525200000}]}",
                pageCall(page, "ajax", "{\"url\":\"/WirelessServer/Common/GetTipPointTime\","
                        + "\"data\":{\"Data\":{\"TipType\":1},\"Header\":{}}}", "ajax1"));
        pageCall(page, "setTitle", "{\"title\":\"签证办理\"}", "title1");
        assertTrue(AppTestSupport.texts(page.getWindow().getDecorView()).contains("签证办理"));
        assertEquals("200 {\"isLogin\":false}", pageCall(page, "isLogin", "", "login1"));
        assertEquals("200 {\"versionCode\":20401000,\"navigationBarHeight\":48}",
                pageCall(page, "getDeviceInfo", "", "device1"));
        pageCall(page, "setStorage", "{\"key\":\"visaCountry\",\"value\":\"日本\"}", "store1");
        // The stored value comes back JSON-encoded, so a string body is quoted.
        assertEquals("200 \"日本\"", pageCall(page, "getStorage", "{\"key\":\"visaCountry\"}", "store2"));

        // An own-host link opens its screen through the router.
        pageCall(page, "openUrl", "{\"url\":\"/orderlist\"}", "open1");
        assertEquals(OrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        pageCall(page, "close", "", "close1");
        assertTrue(page.isFinishing());
    }

    @Test
    public void ajaxAnswers405OnBackendErrorAnd403ForOtherHosts() throws Exception {
        V15WebViewActivity page = open(V15WebViewActivity.class, "https://m.travel.example/app/visa/");
        // Logged out, the backend refuses the user's counts with its need-login code.
        assertEquals("405 {\"message\":\"请重新登录\",\"code\":700000006,\"reason\":\"\"}",
                pageCall(page, "ajax", "{\"url\":\"/WirelessServer/Accounts/GetUserCountInfo\","
                        + "\"data\":{\"Data\":{},\"Header\":{}}}", "ajax2"));
        // An absolute url on a foreign host is refused with 403 and an empty body.
        assertEquals("403 ", pageCall(page, "ajax", "{\"url\":\"https://evil.example/WirelessServer/Common/GetTipPointTime\","
                + "\"data\":{\"Data\":{},\"Header\":{}}}", "ajax3"));
        // Event names with no handler are answered with 404 and an empty body.
        assertEquals("404 ", pageCall(page, "noSuchEvent", "", "none1"));
    }

    @Test
    public void pageLinksStayOnOwnHosts() throws Exception {
        V15WebViewActivity page = open(V15WebViewActivity.class, "https://m.travel.example/app/visa/");
        // The client is called directly, as WebView would call it on navigation; true means the
        // container handled the link and the page does not load it.
        android.webkit.WebViewClient engine = shadowOf(AppTestSupport.webView(page)).getWebViewClient();
        WebView view = AppTestSupport.webView(page);

        // A route link on an own host opens its screen instead of loading.
        assertTrue(engine.shouldOverrideUrlLoading(view, "https://m.travel.example/activitysubject?activitysubjectid=12"));
        Intent routed = shadowOf(page).getNextStartedActivity();
        assertEquals(V13PreSaleDetailActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(12, routed.getIntExtra("activitysubjectid", 0));
        // An API-like path goes to the older container.
        assertTrue(engine.shouldOverrideUrlLoading(view, "https://static.travel.example/event/spring/"));
        // The static host is not the router's host, yet the link is still taken over, by
        // WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Another host is not loaded, and nothing opens.
        assertTrue(engine.shouldOverrideUrlLoading(view, "https://evil.example/app/visa/"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // A page of another site, opened as it is, reaches no handler of the bridge.
        V15WebViewActivity other = open(V15WebViewActivity.class, "https://partner.example/app/visa/");
        // The answer of pageCall is not checked; the unchanged title is what shows that setTitle
        // was not handled.
        pageCall(other, "setTitle", "{\"title\":\"别处\"}", "");
        assertFalse(AppTestSupport.texts(other.getWindow().getDecorView()).contains("别处"));
    }

    @Test
    public void olderContainerTakesApiPathsAndAnswersItsEvents() throws Exception {
        // The new container finishes itself for this /activity/ path and forwards the same url to
        // the older container.
        V15WebViewActivity first = open(V15WebViewActivity.class, "https://m.travel.example/activity/Invite/");
        assertTrue(first.isFinishing());
        Intent older = shadowOf(first).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), older.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, older).setup().visible().get();
        assertEquals("https://m.travel.example/activity/Invite/", shadowOf(AppTestSupport.webView(page)).getLastLoadedUrl());

        // The older container wraps its answers in a data object; only the start of the header is
        // checked.
        String header = pageCall(page, "GetDeviceHeaderWithoutForceLogin", "", "header1");
        assertTrue(header, header.startsWith("200 {\"data\":{\"ClientName\":\"Android app\""));
        // saveData takes no callback id; the whole object, key included, is stored and later
        // returned by loadData with status true.
        pageCall(page, "saveData", "{\"key\":\"invite\",\"code\":\"A7\"}", "");
        assertEquals("200 {\"data\":{\"key\":\"invite\",\"code\":\"A7\"},\"status\":\"true\"}",
                pageCall(page, "loadData", "{\"key\":\"invite\"}", "load1"));
        // Its setTitle takes no callback.
        pageCall(page, "setTitle", "{\"title\":\"邀请好友\"}", "");
        assertTrue(AppTestSupport.texts(page.getWindow().getDecorView()).contains("邀请好友"));
        // A link whose percent sign decodes to nothing is loaded as it is.
        WebView view = AppTestSupport.webView(page);
        // False lets the WebView load the link itself; the trailing % that cannot be decoded makes
        // the client neither throw nor reroute.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.travel.example/activity/Invite/?rate=100%"));
    }

    /**
     * Builds the container straight from its class and a url extra, so the result may already be
     * finishing if that container forwards the url elsewhere.
     */
    private static <T extends Activity> T open(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
