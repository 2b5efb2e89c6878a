/*
 * Drives the app's upgrade flow under Robolectric against a stub backend that is started once for
 * the class. Each test fakes the installed version code through the shadow package manager,
 * triggers a version check from some screen, and waits until an UpgradeFragmentDialog is attached
 * to that activity's fragment manager. Waiting uses idleUntil from the support class, or runUntil,
 * which advances the main looper one task at a time under a wall-clock limit. The third test
 * starts a second backend from an edited copy of the seed file and points the application's API
 * host at it, then restores the shared server in a finally block so later tests still reach it.
 */
package com.bradarix.tlx;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;
import com.bradarix.tlx.module.setting.view.impl.FeedbackActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.widget.dialog.UpgradeFragmentDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upgrade: the home tab's check offers a newer version to an older install, downloads the
 * package and hands the install intent to the system; an install older than the minimum gets the
 * forced dialog; a server that answers -13579 makes the shown screen check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Kept so the third test can route the API host back to this server after swapping in its own.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void homeTabOffersTheNewVersionAndInstallsItsPackage() throws Exception {
        // 20300000 is older than what the stub backend publishes, so the check has a newer version
        // to offer.
        installedVersion(20300000);
        // Makes the shadow package manager report that this app may request package installs, so
        // the flow can go on to hand over the install intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppTestSupport.freshInstall();
        MainActivity main = AppTestSupport.startMain().get();
        // The home tab's check answers asynchronously, so the test waits for the dialog fragment
        // instead of asserting right after start.
        idleUntil("the upgrade offer", () -> upgradeDialog(main) != null);
        View offer = lastDialog();
        assertTrue(texts(offer).contains("1.优化首页体验\n2.修复已知问题\n以后再说\n立即升级"));

        tap(offer, "立即升级");
        // Waits for either outcome of the tap; peek leaves the started intent queued so the next
        // line can take it.
        idleUntil("the install intent", () -> main.isFinishing() || shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is expected under external storage, named after the version, and its bytes
        // must equal the stub's static file, so a truncated or altered download fails the last
        // assertion.
        File apk = new File(Environment.getExternalStorageDirectory(), "taolx/apk/travel-2.4.1.apk");
        assertTrue(install.getData().toString().endsWith("/travel-2.4.1.apk"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/static/travel-2.4.1.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anInstallBelowTheMinimumGetsTheForcedDialog() throws Exception {
        // Here the check is started by the settings screen's button rather than by the home tab.
        installedVersion(19000000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        tap(settings.getWindow().getDecorView(), "检查更新");
        idleUntil("the forced upgrade", () -> upgradeDialog(settings) != null);
        assertFalse("a forced upgrade cannot be put off", upgradeDialog(settings).isCancelable());
        // A forced dialog shows a single button: the two-button row is gone and the one-button
        // view is visible.
        assertEquals(View.GONE, lastDialog().findViewById(R.id.ll_two_btn).getVisibility());
        assertEquals(View.VISIBLE, lastDialog().findViewById(R.id.tv_one_btn).getVisibility());
    }

    @Test
    public void aServerThatDemandsAnUpgradeMakesTheShownScreenCheck() throws Exception {
        // The server has published 2.5.0 and no longer serves 2.4.1.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = seed.getAsJsonObject("AppVersion");
        version.addProperty("VersionCode", 20500000);
        version.addProperty("VersionName", "2.5.0");
        // With MinVersionCode equal to the new VersionCode, any installed version older than 2.5.0
        // falls below the minimum.
        version.addProperty("MinVersionCode", 20500000);
        // A release note longer than the dialog's cap.
        version.addProperty("UpdateContent", String.join("\n", Collections.nCopies(40, "修复已知问题")));
        // The edited seed goes to a temporary file so the shared seed file is left unchanged for
        // other tests.
        Path seedFile = Files.createTempFile("seed", ".json");
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        BackendServer newer = BackendServer.start(0, seedFile);
        // From here on every API call goes to the new server until the finally block restores the
        // host.
        BradarixApplication.routeApiHost = newer.url();
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bradarix://m.travel.example/feedback"));
            // Robolectric records started activities without launching them, so the intent the
            // splash forwards is taken from its shadow and built by hand.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().visible().get();
            ((EditText) feedback.findViewById(R.id.et_suggestion)).setText("希望增加更多海岛线路");
            tap(feedback.getWindow().getDecorView(), "提交");
            // The upgrade is reached through the server's answer to the feedback submit, not
            // through a check button.
            runUntil("the forced upgrade", () -> upgradeDialog(feedback) != null);
            assertFalse(upgradeDialog(feedback).isCancelable());
            // The note is cut to the cap and scrolls, and the layout settles there.
            runUntil("the layout to settle", shadowOf(Looper.getMainLooper())::isIdle);
            // canScrollVertically(1) is true only when content reaches below the visible area, so
            // the capped note must overflow the text view.
            assertTrue(lastDialog().findViewById(R.id.tv_content).canScrollVertically(1));
        } finally {
            // The host is restored before stopping the server and deleting the file, so a failure
            // in either still leaves later tests on the shared backend.
            BradarixApplication.routeApiHost = backend.url();
            newer.stop();
            Files.delete(seedFile);
        }
    }

    /**
     * Like idleUntil, but one task at a time, so a main thread that never goes idle also fails
     * after ten seconds.
     */
    private static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline is wall-clock time, because the looper is driven by hand here and its own
        // clock does not advance on its own.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // With nothing queued the loop sleeps briefly so other threads can post work;
            // otherwise it runs exactly one task and checks the condition again.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
    }

    /** The version of this app that the device has installed. */
    private static void installedVersion(int versionCode) {
        // The shadow hands back its stored PackageInfo for this app, so changing it changes what
        // the app reads for its own version.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Both the int field and the long version code are set, so code reading either sees the
        // same value.
        info.versionCode = versionCode;
        info.setLongVersionCode(versionCode);
    }

    /** The upgrade dialog on the screen; an error alert shown beside it has the same tag. */
    private static DialogFragment upgradeDialog(FragmentActivity activity) {
        // Matching by class rather than by tag keeps an alert sharing the tag from being taken for
        // the upgrade dialog; null means none is attached yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpgradeFragmentDialog) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
