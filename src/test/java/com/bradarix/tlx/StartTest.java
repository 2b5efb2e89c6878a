package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher intent opens SplashActivity, which hands over to MainActivity, whose
 * home tab fills from the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void launcherShowsMainWithHomeFromBackend() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradarix.tlx");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        AppTestSupport.idleUntil("the home tab's content", () -> {
            return AppTestSupport.texts(main.getWindow().getDecorView()).contains("精选线路");
        });
    }
}
