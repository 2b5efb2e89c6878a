/*
 * Runs the app once for a person to look at, printing each main tab's texts and saving its
 * screenshot. It points the API and geocoding hosts at the backend URL property. It runs
 * InitService's work by hand, then opens the launcher's activity and builds MainActivity from the
 * intent it started. For each of the four tabs it taps, idles the main looper for about three
 * seconds, prints the visible texts and draws the window into a PNG.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.tools.service.InitService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (start.sh runs it with -Dtest=StartApp; the test run leaves it out):
 * does Android's part only. It starts the app from the launcher intent against the backend at
 * -Dbackend.url, follows SplashActivity to the MainActivity it starts, taps each tab, and for each
 * prints the texts shown and writes a screenshot to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @BeforeClass
    public static void backend() {
        // Falls back to a local port when no backend.url property is given.
        BradarixApplication.routeApiHost = System.getProperty("backend.url", "http://127.0.0.1:18080");
        // Geocoding goes to the same backend, so no outside service is contacted.
        ThirdPartyConfig.GoogleGeoCode.host = BradarixApplication.routeApiHost;
    }

    @Test
    public void start() throws Exception {
        // The Application enqueued InitService (job 1); the system would run that job now.
        InitService init = Robolectric.buildService(InitService.class).create().get();
        // onHandleWork is not public, so reflection is used to call it directly with an empty
        // intent.
        Method work = InitService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(init, new Intent());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradarix.tlx");
        // The class comes from the launcher intent itself, so this follows whatever activity the
        // manifest launches.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        int[] tabs = {R.id.rb_home, R.id.rb_search, R.id.rb_find, R.id.rb_profile};
        for (int tab : tabs) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            button.performClick();
            // A fixed three-second wait per tab, with no condition, so slower content may still be
            // missing.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = main.getWindow().getDecorView();
            System.out.println("===== " + main.getClass().getSimpleName() + " / " + button.getText() + " =====");
            System.out.print(AppTestSupport.texts(root));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            // Named from the tab's resource entry, so the four files never overwrite each other.
            File png = new File(dir, "main-" + main.getResources().getResourceEntryName(tab) + ".png");
            // The bitmap takes the laid-out window's size, which the screen qualifiers above
            // decide.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}
