package com.bradarix.tlx;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.bean.api.accounts.LoginReq;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ApiResponseStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in backend on a free loopback port, the main looper run until the
 * backend's answers have arrived, the texts a screen shows, taps, the demo user's login and the
 * app's start.
 */
public final class AppTestSupport {
    private static BackendServer backend;

    private AppTestSupport() {
    }

    /**
     * Starts a stand-in backend from the seed (stopping the one before) and points the app and
     * its geocoder setting at it. Called from @BeforeClass, so the Application already talks to it
     * when it is created, and each test class starts from the seed.
     */
    public static BackendServer startBackend() {
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(0);
        BradarixApplication.routeApiHost = backend.url();
        ThirdPartyConfig.GoogleGeoCode.host = backend.url();
        return backend;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The texts of every shown TextView below the view, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Logs the demo user in as the password login does (LoginReq, whose answer stores the
     * account) and waits for the answer.
     */
    public static void login() throws Exception {
        LoginReq req = new LoginReq();
        req.mobile = "13800138000";
        req.password = "abc123456";
        final boolean[] done = {false};
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<LoginResp>() {
            @Override
            public void success(LoginResp data, String responseJson) {
                done[0] = true;
            }

            @Override
            public void failure(TError error) {
                fail("login: " + error.message);
            }
        });
        idleUntil("the login", () -> done[0]);
    }

    /** The first shown view below root whose text is text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * MainActivity as the launcher opens it in a new process of a fresh install, with its profile
     * tab tapped and shown.
     */
    public static ActivityController<MainActivity> openProfileTab() throws Exception {
        freshInstall();
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.rb_profile).performClick();
        View screen = main.get().getWindow().getDecorView();
        idleUntil("the profile tab", () -> texts(screen).contains("常用旅客"));
        return main;
    }

    /** MainActivity as the launcher opens it in a new process: no tab chosen yet (a static of it). */
    public static ActivityController<MainActivity> startMain() {
        MainActivity.currentTab = -1;
        Intent intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
    }

    /**
     * No answers stored yet, as on a fresh install: ApiResponseStore keeps the first test's
     * application, so its answers would outlive the test (e.g. a splash advert on every start).
     */
    public static void freshInstall() {
        ApiResponseStore.clear();
    }
}
