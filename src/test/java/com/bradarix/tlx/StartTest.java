/*
 * Follows the real start path from the launcher intent to a filled home tab. The launcher must
 * name SplashActivity, which finishes itself and starts MainActivity. The main screen is built
 * from that intent and checked to hold exactly one HomeFragment. Each tab is then tapped in turn,
 * waiting for text only that tab shows. Recreating the activity keeps the profile tab shown.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bradarix.tlx.module.main.view.impl.HomeFragment;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // One backend serves the whole class.
        AppTestSupport.startBackend();
    }

    @Test
    public void launcherShowsMainWithHomeFromBackend() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradarix.tlx");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash finishes during setup and has already asked for MainActivity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        final FragmentActivity main = controller.get();
        final View screen = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home tab's daily special", () -> AppTestSupport.texts(screen).contains("东京6日自由行"));
        // Counts HomeFragment instances among the added fragments; more than one would mean the
        // home tab was added twice.
        long homeTabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).count();
        assertEquals("home tab fragments", 1, homeTabs);

        // Each tab opens on a tap and shows its own content: the custom-trip tab its hot lines,
        // the discover tab its topics, the profile tab its login entry.
        tapTabAndWait(main, R.id.rb_search, "海岛度假");
        tapTabAndWait(main, R.id.rb_find, "美食");
        tapTabAndWait(main, R.id.rb_profile, "登录/注册");
        tapTabAndWait(main, R.id.rb_home, "东京6日自由行");

        // A screen made anew (say, turned) shows the tab it showed.
        tapTabAndWait(main, R.id.rb_profile, "登录/注册");
        // Recreation rebuilds the activity, so the fragment is looked up again on the new
        // instance.
        controller.recreate();
        // Tab fragments are tagged with their button's id as a string.
        Fragment profile = controller.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_profile));
        assertFalse(profile.isHidden());
    }

    /**
     * Taps a tab button and waits until the given text shows anywhere in the window.
     */
    private static void tapTabAndWait(FragmentActivity main, int tab, final String text) throws Exception {
        main.findViewById(tab).performClick();
        final View screen = main.getWindow().getDecorView();
        AppTestSupport.idleUntil(text, () -> AppTestSupport.texts(screen).contains(text));
    }
}
