/*
 * Opens a product page, loads share data through its JS bridge, shows the share sheet and taps a
 * channel in the sheet's dialog. It then checks the result on the device side (started entry
 * activity, clipboard, toast) and the callback script the page receives. productPage goes through
 * V15WebViewActivity only to be routed to ProductDetailActivity, a V15WebViewActivity subclass
 * whose page does the sharing. Each share takes a fresh callback id from the static counter calls.
 * assertPageTold waits until the page's script holds the onShareSuccess dispatch with the expected
 * platform type.
 */
package com.bradarix.tlx.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.R;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.module.webview.view.impl.dialogfragment.ShareFragment;
import com.bradarix.tlx.tools.share.SinaEntryActivity;
import com.bradarix.tlx.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.pageCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet an H5 page opens (setShareData, then showShareView), and each channel's
 * answer told back to the page (onShareSuccess with its platform type).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The tests make variants of this payload by string replace, so the substrings
     * productdetails/1003 and the title pair with its comma must stay exactly as written.
     */
    private static final String SHARE = "{\"title\":\"东京6日自由行\",\"message\":\"樱花季热门\","
            + "\"url\":\"https://m.travel.example/app/productdetails/1003\","
            + "\"thumbnail\":\"https://static.travel.example/images/product/1003.jpg\"}";

    /**
     * Static, so the count carries across test instances and each setShareData call gets a
     * distinct id: share1, share2 and so on.
     */
    private static int calls;

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void sheetSharesToWeChatAndCopiesTheLink() throws Exception {
        V15WebViewActivity page = productPage();
        share(page, SHARE, R.id.ll_share_wechat);
        // The WeChat channel leaves its result to WXEntryActivity; building that activity with the
        // started intent plays the answer back, after which the page hears platform type 1.
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity wechat = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(wechat.isFinishing());
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertPageTold(page, 1);

        share(page, SHARE, R.id.ll_share_copy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link keeps the share url's path and gains the trace parameters, with
        // tracechannel=copylink among them.
        assertTrue(link, link.startsWith("https://m.travel.example/app/productdetails/1003"));
        assertTrue(link, link.contains("tracechannel=copylink"));
        assertPageTold(page, 3);
        // A link with a query keeps it, and the trace parameters follow it.
        share(page, SHARE.replace("productdetails/1003", "productdetails?id=1003"), R.id.ll_share_copy);
        link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // With an existing query, the trace parameters are joined with & after id=1003 rather than
        // opening a second ?.
        assertTrue(link, link.startsWith("https://m.travel.example/app/productdetails?id=1003&"));
    }

    @Test
    public void weiboSharesThroughItsClientOnceInstalled() throws Exception {
        V15WebViewActivity page = productPage();
        share(page, SHARE, R.id.ll_share_weibo);
        // This one intent is replayed twice below, first without and then with the client
        // installed.
        Intent weiboShare = shadowOf(page).getNextStartedActivity();

        // Without the Weibo client the user is asked to install it.
        Activity missing = Robolectric.buildActivity(SinaEntryActivity.class, weiboShare).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals("请先安装微博", ShadowToast.getTextOfLatestToast());

        // Registering a package under this name is what makes the share screen treat the client as
        // installed.
        PackageInfo client = new PackageInfo();
        client.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        ActivityController<SinaEntryActivity> weibo = Robolectric.buildActivity(SinaEntryActivity.class, weiboShare).setup();
        // The client answers by starting the share screen again with its result.
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        assertTrue(weibo.get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertPageTold(page, 2);
    }

    @Test
    public void qqSharesALinkWithATitleOnly() throws Exception {
        V15WebViewActivity page = productPage();
        share(page, SHARE, R.id.ll_share_qq);
        // The QQ share reports success at once, with no entry activity to play back.
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertPageTold(page, 4);

        // Dropping the title pair with its trailing comma keeps the JSON valid, so the failure
        // toast comes from the missing title alone.
        share(page, SHARE.replace("\"title\":\"东京6日自由行\",", ""), R.id.ll_share_qq);
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    private static V15WebViewActivity productPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V15WebViewActivity.class)
                .putExtra("url", "https://m.travel.example/app/productdetails/1003");
        V15WebViewActivity link = Robolectric.buildActivity(V15WebViewActivity.class, intent).setup().get();
        // The link is routed to the product's own screen, whose page is the one that shares.
        Intent routed = shadowOf(link).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailActivity.class, routed).setup().visible().get();
    }

    /** The page sets what to share and opens the share sheet; the user taps a channel. */
    private static void share(V15WebViewActivity page, String shareData, int channel) throws Exception {
        // The callback id names this call for the page; pre-incrementing gives share1 on the first
        // call.
        pageCall(page, "setShareData", shareData, "share" + (++calls));
        pageCall(page, "showShareView", "", "");
        // The sheet is looked up by the fragment tag showShareView adds it under.
        ShareFragment sheet = (ShareFragment) page.getSupportFragmentManager().findFragmentByTag("shareBanner");
        // The channel views live in the sheet's dialog window, not the activity's layout, so the
        // click goes through getDialog.
        sheet.getDialog().findViewById(channel).performClick();
    }

    private static void assertPageTold(V15WebViewActivity page, int platformType) throws Exception {
        // Only the start of the dispatch call is matched, so the check holds whatever follows the
        // payload.
        final String told = "_dispatch('onShareSuccess','{\"platformType\":" + platformType + "}'";
        AppTestSupport.idleUntil("the page told of the share",
                () -> AppTestSupport.pageScript(AppTestSupport.webView(page)).contains(told));
    }
}
