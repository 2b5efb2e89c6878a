/*
 * Fills the app's caches through a normal start, then clears them from the settings screen. The
 * start must first leave a cached splash image, stored splash ads and a cached home-entrance
 * answer. A cookie for the mobile host is added by hand. The settings screen is built from the
 * intent the profile tab's tap started. Three helpers probe each cache directly, through the image
 * loader's disk cache, the response store and a cache-first request. The probes are used before
 * and after the clear.
 */
package com.bradarix.tlx;

import android.view.View;
import android.webkit.CookieManager;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.bean.api.shopping.HomeEntranceQueryReq;
import com.bradarix.tlx.bean.api.shopping.HomeEntranceQueryResp;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ApiResponseStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the version label, the update check, about us, and clearing the caches that the
 * start filled (image, request, stored responses, web data).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Kept so the test can build the splash image's URL from the backend's address.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void clearsTheCachesTheStartFilled() throws Exception {
        MainActivity main = AppTestSupport.openProfileTab().get();
        String splashImage = backend.url() + "/static/splash-summer.png";
        idleUntil("the splash image cached", () -> cachedImage(splashImage));
        // Comparing to Boolean.TRUE by reference turns a null answer into false instead of
        // throwing on unboxing.
        idleUntil("the splash ads stored", () -> storedSplashes() == Boolean.TRUE);
        assertTrue("the home entrance comes from the request cache", answeredFromCache());
        // Adds a cookie so the clear can be seen to remove web data too.
        CookieManager.getInstance().setCookie(BradarixApplication.mobileHost, "seen=1");

        tap(main.getWindow().getDecorView(), "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View screen = settings.getWindow().getDecorView();
        assertTrue(texts(screen).contains("当前版本 2.4.1"));

        tap(screen, "检查更新");
        idleUntil("the update check", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen, "关于我们");
        assertEquals(V15WebViewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Cancelling keeps everything; confirming clears every cache.
        tap(screen, "清除缓存");
        // Cancelling first shows the dialog keeps the caches when declined.
        tap(lastDialog(), "取消");
        assertTrue(answeredFromCache());
        tap(screen, "清除缓存");
        tap(lastDialog(), "确定");
        idleUntil("the caches cleared", () -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cachedImage(splashImage));
        // The store answers asynchronously, so this polls until it reports the splash ads missing.
        idleUntil("the splash ads gone", () -> storedSplashes() == Boolean.FALSE);
        assertFalse(answeredFromCache());
        assertNull(CookieManager.getInstance().getCookie(BradarixApplication.mobileHost));
    }

    private static boolean cachedImage(String url) {
        // The disk cache's file for the URL, which must also still exist on disk to count.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists();
    }

    /** Whether the stored splash answer is there; null until the store has answered. */
    private static Boolean storedSplashes() {
        // Holds the store's answer; it stays null until either callback runs.
        Boolean[] stored = {null};
        ApiResponseStore.fetch("key_req_splashes", new ApiResponseStore.OnResponse<Object>() {
            @Override
            public void onSuccess(Object response, String source) {
                stored[0] = true;
            }

            @Override
            public void onFailure() {
                stored[0] = false;
            }
        });
        // Up to 100 rounds of idling the main looper and sleeping 20 ms, about two seconds plus
        // idling. Without an answer by then the method returns null.
        for (int i = 0; i < 100 && stored[0] == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return stored[0];
    }

    /** A cache-first request for the home entrance: answered at once only from the request cache. */
    private static boolean answeredFromCache() {
        boolean[] answered = {false};
        // Cache-first with a maximum age of 3600000 ms, one hour.
        Object call = RequestManager.getInstance().sendRequestWithCacheAge(new HomeEntranceQueryReq(), true, 3600000,
                new RequestManager.OnResponse<HomeEntranceQueryResp>() {
                    @Override
                    public void success(HomeEntranceQueryResp data, String responseJson) {
                        answered[0] = true;
                    }

                    @Override
                    public void failure(TError error) {
                    }
                });
        // Both must hold: no call object came back, and success ran before the method returned.
        return call == null && answered[0];
    }
}
