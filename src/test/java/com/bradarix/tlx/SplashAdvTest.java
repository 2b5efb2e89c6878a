/*
 * Checks that a start stores the splash ads and that the next start shows one. The first start
 * only fetches and stores them, so it starts no advert. The second start launches
 * SplashAdvActivity with the stored image URL. That activity is built twice from the same intent,
 * once to tap the image and once to tap skip. The taps are checked through the intents each
 * started, or did not start.
 */
package com.bradarix.tlx;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashAdvActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash advert: a start stores the backend's splash ads; the next start shows the current
 * one with its image and countdown, and a tap on it opens its page, a tap on skip does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        // The backend is started once and kept for building the expected image URL.
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void theNextStartShowsTheStoredAdvert() throws Exception {
        // Clears what earlier tests stored, so the first start finds no stored ads.
        AppTestSupport.freshInstall();
        MainActivity first = start();
        idleUntil("the home tab", () -> texts(first.getWindow().getDecorView()).contains("东京6日自由行"));
        assertNull("nothing is stored before the first start", shadowOf(first).getNextStartedActivity());

        MainActivity next = start();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        idleUntil("the advert", () -> shadowOf(next).peekNextStartedActivity() != null);
        Intent advert = shadowOf(next).getNextStartedActivity();
        assertEquals(SplashAdvActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals(backend.url() + "/static/splash-summer.png", advert.getStringExtra("param_splash_adv_image_url"));

        SplashAdvActivity splash = Robolectric.buildActivity(SplashAdvActivity.class, advert).setup().visible().get();
        View screen = splash.getWindow().getDecorView();
        // The countdown starts at 3 s and must reach 2 s, so it is seen ticking rather than drawn
        // once.
        idleUntil("the countdown", () -> texts(screen).contains("跳过 3s"));
        idleUntil("the countdown going on", () -> texts(screen).contains("跳过 2s"));
        ImageView image = (ImageView) splash.findViewById(R.id.iv_adv_splash);
        idleUntil("its image", () -> image.getDrawable() != null);
        image.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(V15WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.travel.example/1.4/activitysubject/12", page.getStringExtra("url"));
        // Opening the advert's page also finishes the advert.
        assertTrue(splash.isFinishing());

        // Skipping closes the advert without opening its page.
        SplashAdvActivity skipped = Robolectric.buildActivity(SplashAdvActivity.class, advert).setup().visible().get();
        // A fresh advert from the same intent, waiting only until the skip label shows.
        idleUntil("the countdown", () -> texts(skipped.getWindow().getDecorView()).contains("跳过"));
        skipped.findViewById(R.id.tv_skip).performClick();
        idleUntil("the advert closed", skipped::isFinishing);
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    private static MainActivity start() {
        return AppTestSupport.startMain().get();
    }
}
